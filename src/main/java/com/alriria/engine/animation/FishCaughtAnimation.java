package com.alriria.engine.animation;

import android.util.Log;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.CaughtFishModel;
import com.alriria.engine.model.FishModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;

/**
 * Implement specific animation for caught fish model.
 * 
 * @see AnimationController
 */
public class FishCaughtAnimation extends AnimationController {

	/** Log tag for this class */
	private static final String LOG_TAG = "FishCaughtAnimation";

	/** Length of line to reel when the animation starts. */
	private static final float LINE_TO_REEL_START = 8.0f;

	/** Delay before the animation begins */
	private long startTime;

	/** Animation start position */
	private Position startPosition;

	/** Position of the fish caught model */
	private Position fishPosition;

	/** The caught fish model to update when animating */
	private CaughtFishModel caughtFishModel;

	/** The model to use when animating */
	@SuppressWarnings("unused")
	private Model model;

	/** The animated fish model to use when animating */
	private FishModel fishModel;

	/** Need to reset angle for animation start/stop events */
	private boolean resetAngle = false;

	/** Starting angle of rotation */
	private float startAngle;

	/** Current swing step for rotating about z-axis */
	private float rotateAngle;

	/** Initial swing step for rotating about z-axis */
	private float initialRotateAngle;

	/** Second rotation angle step */
	private float rotateAngle2 = 0.5f;

	/** Initial second rotation angle step */
	private float initialRotateAngle2;

	/** Timer interval to rotate model */
	private long rotateInterval;

	/**
	 * Interval in which all models of the set are cycled through once
	 */
	private static long ANIMATE_INTERVAL = 500;

	/**
	 * The interval to change one model in the set, based on the number of
	 * models in the set
	 */
	private long changeModelInterval;

	/** Time since last model changed */
	private long timeSinceLastModelChange;

	/** Time since last rotation changed */
	private long timeSinceLastRotation;

	/** Whether animation is active */
	private boolean animationActive = false;

	/** Offset of the rotation anchor along the line */
	private Position lineOffset;

	/** Rotation about rotation anchor */
	private Rotation rotation;

	/** Second rotation about y-axis */
	private Rotation yRotation;

	/** Remaining length of line to reel */
	private volatile float lineToReel = LINE_TO_REEL_START;

	/** Amount of reeling not yet applied to the line */
	private volatile float reelChangeAmount = 0.0f;

	/** Amount of time elapsed since animation started */
	private long elapsedTime;

	/** y-offset between anchor and attached string start */
	private float fishOffset;

	/** Used for updating caught fish animation when animation needs to be stopped */
	private boolean stopAnimation = false;

	/**
	 * Constructor for fish caught animation
	 * 
	 * @param startTime
	 *            - initial start for animation
	 * @param startPosition
	 * @param startAngle
	 * @param rotateAngle
	 * @param rotateInterval
	 * @param modelToUpdate
	 * @param iterations
	 */
	public FishCaughtAnimation(long startTime, Position startPosition, float startAngle,
			float rotateAngle, long rotateInterval, CaughtFishModel modelToUpdate, int iterations) {
		// ANIMATE_INTERVAL is divided by the fish model count below, so a count of zero throws.
		// Five models give a frame change every 100 ms.
		this.startTime = startTime;
		this.startPosition = new Position(startPosition);
		this.fishPosition = new Position(0.0f, 0.0f, 0.0f);
		this.caughtFishModel = modelToUpdate;
		this.fishModel = caughtFishModel.getFishModel();
		fishPosition.x = fishModel.getModelXOffset();
		fishPosition.z = fishModel.getModelZOffset();
		this.model = fishModel.getModel();

		this.startAngle = startAngle;
		this.rotateAngle = rotateAngle;
		this.initialRotateAngle = rotateAngle;
		this.initialRotateAngle2 = rotateAngle2;
		this.rotateInterval = rotateInterval;

		this.lineToReel = LINE_TO_REEL_START;
		this.fishOffset = fishModel.getModelOffset();

		// Cycle through all models within ANIMATE_INTERVAL
		changeModelInterval = ANIMATE_INTERVAL / fishModel.getModelCount();

		lineOffset = new Position(0.0f, fishOffset + lineToReel, 0.0f);
		this.rotation = new Rotation(new Vector(0.0f, 0.0f, 1.0f), lineOffset, startAngle);// Rotate about z-axis

		this.yRotation = new Rotation(new Vector(0.0f, 1.0f, 0.0f), startAngle);// Rotate about y-axis

		fishModel.getModel().setPosition(fishPosition);
		fishModel.getModel().updateModel();

		caughtFishModel.setLineToReel(lineToReel);
		caughtFishModel.setPosition(startPosition);
		caughtFishModel.addRotation(rotation);
		caughtFishModel.addRotation(yRotation);
		caughtFishModel.updateModel();
	}

	/**
	 * Constructor for fish caught animation
	 * 
	 * @param startPosition
	 * @param startAngle
	 * @param rotateAngle
	 * @param rotateInterval
	 * @param modelToUpdate
	 * @param iterations
	 */
	public FishCaughtAnimation(Position startPosition, float startAngle, float rotateAngle,
			long rotateInterval, CaughtFishModel modelToUpdate, int iterations) {
		this(0L, startPosition, startAngle, rotateAngle, rotateInterval, modelToUpdate, iterations);
	}

	/**
	 * Start animation
	 */
	@Override
	public void startAnimation() {
		this.elapsedTime = 0;
		this.fishModel = caughtFishModel.getFishModel();
		fishOffset = fishModel.getModelOffset();
		Log.i(LOG_TAG, "Start Fish Caught Animation Offset: " + fishOffset);
		this.fishPosition.x = fishModel.getModelXOffset();
		this.fishPosition.z = fishModel.getModelZOffset();
		fishModel.getModel().setPosition(fishPosition);
		fishModel.getModel().updateModel();

		// Start reeling in
		this.lineToReel = LINE_TO_REEL_START;
		reelChangeAmount = 0.0f;
		this.timeSinceLastModelChange = 0;
		this.timeSinceLastRotation = 0;
		animationActive = true;
		this.resetAngle = true;
		super.startAnimation();
	}

	/**
	 * Stop animation
	 */
	@Override
	public void stopAnimation() {
		if (animationActive) {
			Log.i(LOG_TAG, "Stop Animation");
			animationActive = false;
			if (!isPaused()) {
				// A paused animation is not reset on stop, so its position stays as it was.
				stopAnimation = true;
			}
		}
		super.stopAnimation();
	}

	/**
	 * Resume the animation
	 */
	@Override
	public void resumeAnimation() {
		animationActive = true;
		super.resumeAnimation();
	}

	/**
	 * Update position of the caught fish model. Take the time since last update
	 * and apply a fraction of the pending reel amount. Move
	 * the model based on the line being reeled in and the angles rotated.
	 * 
	 * @param timeSinceLastUpdate
	 *            time since last update
	 */
	@Override
	public synchronized void update(long timeSinceLastUpdate) {

		if (animationActive) {
			// Reset to default angles when starting again
			if (resetAngle) {
				this.rotateAngle = initialRotateAngle;
				this.rotateAngle2 = initialRotateAngle2;
				this.rotation.angle = startAngle;
				this.yRotation.angle = 0.0f;
				resetAngle = false;
			}

			elapsedTime += timeSinceLastUpdate;
			// Delay until start time reached
			if (elapsedTime >= startTime) {

				// Check to change to next frame
				timeSinceLastModelChange += timeSinceLastUpdate;
				if (timeSinceLastModelChange >= changeModelInterval) {
					fishModel.nextModel();
					// Set to zero rather than reduced by the interval, so leftover time is dropped
					// and frames can run slower than changeModelInterval.
					timeSinceLastModelChange = 0;
				}

				timeSinceLastRotation += timeSinceLastUpdate;
				if (timeSinceLastRotation >= rotateInterval) {

					// Clamp elapsed rotation time
					if (timeSinceLastRotation > 200L) {
						// Caps the swing step after a long gap between updates. With
						// rotateInterval 50, a 1000 ms gap scales rotateAngle by 4 instead of 20.
						timeSinceLastRotation = 200L;
					}
					if (lineToReel > 0 && reelChangeAmount > 0) {
						float lineToReelDelta = reelChangeAmount / 20.0f;
						lineToReel -= lineToReelDelta;
						reelChangeAmount -= lineToReelDelta;
					}
					// The pivot sits fishOffset plus the remaining line above the fish, so reeling
					// shortens the arm. With an offset of 2 and 8 left to reel, the pivot is at
					// 10.
					lineOffset.y = fishOffset + lineToReel;

					// Check to swing rotation of string in other direction
					if ((rotation.angle > 190.0f && rotateAngle > 0)
							|| (rotation.angle < 170.0f && rotateAngle < 0)) {
						// The swing reverses once the angle leaves the 170 to 190 degree band
						// around 180. The check runs before the step is added, so the angle can
						// overshoot the band by up to one step.
						rotateAngle *= -1.0f;// Swing in opposite direction
					}
					rotation.angle += rotateAngle * ((float) timeSinceLastRotation / rotateInterval);
					// Keeps the y rotation relative to the hanging position. An angle of 185 gives
					// 5, and 180 gives 0.
					yRotation.angle = rotation.angle - 180.0f;// Always
																// reverse
																// direction

					caughtFishModel.setLineToReel(lineToReel);
					caughtFishModel.updateRotations();
					timeSinceLastRotation = 0;
				}
			}// End of delaying start until start time reached
		}// End of handling animation when active

		// This runs even while inactive, because stopAnimation clears animationActive before this
		// flag is handled on the next update.
		if (stopAnimation) {
			stopAnimation = false;
			resetAngle = true;
			Log.i(LOG_TAG, "Reset fish caught animation");
			// Must reset height, length, and position of the fish model
			this.lineToReel = LINE_TO_REEL_START;
			reelChangeAmount = 0.0f;
			this.fishPosition.x = fishModel.getModelXOffset();
			this.fishPosition.z = fishModel.getModelZOffset();
			fishModel.getModel().setPosition(fishPosition);
			// Reset the caught fish model position and line offset, and set to reel
			caughtFishModel.setPosition(startPosition);
			lineOffset.y = fishOffset + lineToReel;
			caughtFishModel.setLineToReel(lineToReel);
			caughtFishModel.updateRotations();
			caughtFishModel.updateModel();
		}
	}

	/**
	 * Update reeling amount
	 * 
	 * @param reelAmount
	 */
	public synchronized void updateReeling(float reelAmount) {
		// Reel input is ignored once no line is left. Input received before that still drains on
		// later ticks only while lineToReel stays above zero.
		if (lineToReel > 0) {
			reelChangeAmount += reelAmount;
		}
	}

	/**
	 * Check if line length from the caught fish to the reel
	 * 
	 * @return true if no line left to reel.
	 */
	public boolean isReelingComplete() {
		return (lineToReel <= 0);
	}

	/**
	 * @return the xPosition
	 */
	public float getXPosition() {
		return fishPosition.x;
	}

	/**
	 * @return the yPosition
	 */
	public float getYPosition() {
		// The y position is fishOffset, not fishPosition.y. It feeds the pivot height in update.
		return fishOffset;
	}

	/**
	 * @return the zPosition
	 */
	public float getZPosition() {
		return fishPosition.z;
	}

	public void setPosition(float x, float y, float z) {
		this.fishPosition.x = x;
		// y replaces fishOffset, so it moves the pivot on the next rotation tick rather than the
		// fish model directly.
		this.fishOffset = y;
		this.fishPosition.z = z;
		fishModel.getModel().setPosition(fishPosition);
		fishModel.getModel().updateModel();
	}

	
	/**
	 * Reset animation to its start state
	 */
	@Override
	public void reset() {
		this.fishPosition.x = fishModel.getModelXOffset();
		this.fishPosition.z = fishModel.getModelZOffset();
		fishModel.getModel().setPosition(fishPosition);
		caughtFishModel.setPosition(startPosition);
		this.lineToReel = LINE_TO_REEL_START;
		reelChangeAmount = 0.0f;
		lineOffset.y = fishOffset + lineToReel;
		caughtFishModel.setLineToReel(lineToReel);
		caughtFishModel.updateModel();
		elapsedTime = 0;
		timeSinceLastModelChange = 0;
		timeSinceLastRotation = 0;
		resetAngle = true;
	}

}
