/*
 * Slides a model in a straight line from a start to an end position over a duration, beginning
 * after a delay counted from startAnimation. Both positions are copied. The start components and
 * per-axis differences are cached, so each frame only scales the differences.
 */
package com.alriria.engine.animation;

import android.util.Log;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.Position;

/**
 * Updates the position of the model
 */
public class PositionController extends AnimationController {

	private boolean animationActive = false;
	private long elapsedTime;

	private long startTime;
	private long duration;

	private Position startPosition;
	private float startX;
	private float startY;
	private float startZ;

	private Position endPosition;
	private float xDiff;
	private float yDiff;
	private float zDiff;

	private long endTime;
	private float percentComplete;

	private Model model;

	private static final String LOG_TAG = "PositonController";

	public PositionController (long startTime, Position startPosition, long duration, Position endPosition, Model modelToUpdate) {
		this.startTime = startTime;
		this.duration = duration;

		if (startPosition!=null) {
			this.startPosition = new Position(startPosition);
		}

		startX = startPosition.x;
		startY = startPosition.y;
		startZ = startPosition.z;

		if (endPosition!=null) {
			this.endPosition = new Position(endPosition);
			xDiff = endPosition.x - startX;
			yDiff = endPosition.y - startY;
			zDiff = endPosition.z - startZ;
		}

		this.model = modelToUpdate;

		endTime = startTime + duration;
	}

	/**
	 * Zero delay, zero duration and equal start and end, so the first active update places the
	 * model at the position and completes.
	 */
	public PositionController (Position position, Model modelToUpdate) {
		this (0, position, 0, position, modelToUpdate);
	}

	@Override
	public void startAnimation() {
		elapsedTime = 0;
		animationActive = true;

		super.startAnimation();
	}

	@Override
	public void stopAnimation() {
		animationActive = false;

		super.stopAnimation();
	}

	@Override
	public void resumeAnimation() {
		animationActive = true;

		super.resumeAnimation();
	}

	@Override
	public void update(long timeSinceLastUpdate) {

		if (!animationActive) {
			return;
		}

		elapsedTime += timeSinceLastUpdate;

		if (elapsedTime < startTime) {
			return;
		}

		// Linear interpolation: with startTime 0, duration 500 and x going from 0 to 10, an
		// elapsed time of 250 gives 0.5 and x = 5. Once past the end, or at once when duration is
		// 0, the model snaps exactly to the end position and listeners are notified.
		if (elapsedTime <= endTime && duration > 0) {
			percentComplete = (float)(elapsedTime-startTime) / duration;
			model.setPosition(startX + xDiff * percentComplete, startY + yDiff * percentComplete, startZ + zDiff * percentComplete );

		} else {
			elapsedTime = endTime;

			animationActive = false;

			model.setPosition(endPosition);
			Log.i(LOG_TAG, "AnimationCompleted");
			onAnimationCompleted(this);
		}
	}

	@Override
	public void reset() {
		startX = startPosition.x;
		startY = startPosition.y;
		startZ = startPosition.z;
		elapsedTime=0;
	}
}
