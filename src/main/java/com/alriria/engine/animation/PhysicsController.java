/*
 * Moves a model by integrating velocity and acceleration each frame, with times measured from the
 * moment startAnimation zeroes the elapsed time. startTime acts as a delay and duration as an
 * optional cut-off. The model receives the controller's own position object every frame, and
 * listeners are told through onAnimationCompleted once the end time is passed.
 */
package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Position;

/**
 * Updates the position of the model based on velocity and acceleration vectors
 * @see Vector
 */
public class PhysicsController extends AnimationController {

	private boolean animationActive = false;

	private long startTime;
	private long endTime;
	private long duration;

	private Position startPosition;
	private Position currentPosition;	

	private Vector currentVelocity;
	private Vector currentAcceleration;
	
	private Vector initialVelocity;
	private Vector initialAcceleration;
	
	private long elapsedTime;
	private Model model;

	private static final int MSEC_PER_SECOND = 1000;
	
	private float time;
	private float percentComplete;
	
	private static final String LOG_TAG = "PhysicsController";
	
	public PhysicsController (long startTime, long duration, Model modelToUpdate) {
		this (startTime, null, duration, modelToUpdate, null, null);
	}
	
	public PhysicsController (long startTime, long duration, Model modelToUpdate, Vector initialVelocity) {
		this (startTime, null, duration, modelToUpdate, initialVelocity, null);
	}

	public PhysicsController (long startTime, long duration, Model modelToUpdate, Vector initialVelocity, Vector initialAcceleration) {
		this (startTime, null, duration, modelToUpdate, initialVelocity, initialAcceleration);
	}
	
	/**
	 * If the duration is 0 or less, the animation will continue indefinitely
	 * @param startTime
	 * @param startPosition
	 * @param duration
	 * @param modelToUpdate
	 * @param initialVelocity
	 * @param initialAcceleration
	 */
	public PhysicsController (long startTime, Position startPosition, long duration, Model modelToUpdate, Vector initialVelocity, Vector initialAcceleration) {
		this.startTime = startTime;
		this.duration = duration;
		this.startPosition = startPosition;
		this.initialVelocity = initialVelocity;
		this.initialAcceleration = initialAcceleration;
		this.model = modelToUpdate;
		
		//an end time of -1 marks an animation without end
		if (duration<=0) {
			this.endTime = -1;
		} else {
			this.endTime = startTime + duration;
		}
		
		currentPosition = new Position();
		
		// Working copies leave the caller's vectors untouched so reset can restore them.
		if (initialVelocity!=null) {
			currentVelocity = new Vector(initialVelocity);
		}

		
		if (initialAcceleration!=null) {
			currentAcceleration = new Vector(initialAcceleration);
			
			// Acceleration needs a velocity to act on, so one is created when only acceleration
			// was given; with neither vector, the model is never moved.
			if (currentVelocity==null) {
				currentVelocity = new Vector();
			}
		}
	}

	@Override
	public void startAnimation() {
		elapsedTime = 0;
		
		// Without a fixed start position, the animation continues from wherever the model
		// currently is.
		if (startPosition!=null) {
			currentPosition.set(startPosition);
		} else {
			currentPosition.set(model.getPosition());
		}
		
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

		// Passing the end time finishes the run without moving the model on that frame. With
		// startTime 0 and duration 1000, frames of 400 ms move it at 400 and 800, then the 1200
		// frame clamps elapsed time to 1000 and completes.
		if (endTime >= 0 && elapsedTime > endTime) {
			timeSinceLastUpdate = timeSinceLastUpdate - (elapsedTime-endTime);
			
			if (timeSinceLastUpdate < 0) {
			}
			
			elapsedTime = endTime;

			animationActive = false;

		} else {
			
			// Times are in milliseconds, so a 16 ms frame integrates with 0.016 s; velocity is
			// updated before position.
			time = (float)timeSinceLastUpdate / MSEC_PER_SECOND;
			
			if (currentAcceleration!=null && currentVelocity!=null) {
				currentVelocity.addAndMultiply(currentAcceleration,time);
			}
			
			if (currentVelocity!=null) {
				currentPosition.addAndMultiply(currentVelocity,time);
			}
			model.setPosition(currentPosition);
		}
		
		if (!this.animationActive) {
			onAnimationCompleted(this);
		}
	}
	
	/**
	 * Restores the initial vectors and clears elapsed time so the startTime delay applies again.
	 * It leaves the active flag unchanged, so a finished controller also needs startAnimation or
	 * resumeAnimation to run again. Without a fixed start position, the position stays as is until
	 * startAnimation copies it from the model.
	 */
	@Override
	public void reset() {
		if (startPosition!=null) {
			currentPosition.set(startPosition);
		}
		if (initialVelocity!=null) {
			currentVelocity.set(initialVelocity);
		} else if (currentVelocity!=null) {
			currentVelocity.set(0, 0, 0);
		}
		if (currentAcceleration!=null) {
			currentAcceleration.set(initialAcceleration);
		}
		elapsedTime=0;
	}
}
