/*
 * Runs a three-model horizontal carousel for picking a bait: a current model and its next and
 * previous neighbours move along x using simple velocity and acceleration steps each frame.
 * Velocity, acceleration and stop requests are stored in volatile fields with flags, and update()
 * applies them only on its next run. When stopping, the model nearest the start position is
 * snapped into place and its bait is passed to the BaitSelector. A model that wraps past a screen
 * edge is reshaped to the bait beyond the furthest one already loaded on that side of the
 * BaitList. startAnimation must run before update so that the positions and spacing are captured
 * first.
 */
package com.alriria.engine.animation;

import android.util.Log;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.Position;
import com.alriria.fishing.BaitSelector;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;

public class BaitScrollAnimation extends AnimationController {
	private static final String LOG_TAG = "BaitScrollAnimation";

	private static final int MSEC_PER_SECOND = 1000;

	/**
	 * The two edges span 15 units, and half of that span (7.5) is the jump size that
	 * updatePosition treats as a wrap.
	 */
	private static float SCREEN_LEFT_EDGE = -7.5f;
	private static float SCREEN_RIGHT_EDGE = 7.5f;

	private static float MIN_STOP_DISTANCE = 0.5f;
	private static float MAX_VELOCITY = 10.0f;
	/**
	 * Any nonzero speed below this magnitude is raised to it and also starts stopping, so
	 * deceleration alone never brings the carousel to rest.
	 */
	private static float MIN_VELOCITY = 5.0f;
	private static float DECELERATION = 8.0f;

	/**
	 * A pending velocity change, used at most once per update; only the last value set before that
	 * update counts.
	 */
	private volatile float addVelocity;
	private volatile float newAcceleration;

	private volatile boolean accelerationSet;
	private volatile boolean velocitySet;
	private volatile boolean stopScrolling;

	private boolean animationActive;
	/**
	 * Starts true, so a rightward (positive) push is ignored until a wrap has loaded a higher
	 * bait; atEnd blocks leftward pushes in the same way.
	 */
	private boolean atBeginning = true;
	private boolean atEnd = false;

	private float time;
	private long elapsedTime;

	// Model references
	private Model currentBaitModel;
	private Model nextBaitModel;
	private Model previousBaitModel;

	// Physics Engine stuff
	private Vector currentVelocity;
	private Vector currentAcceleration;

	/**
	 * Copied from the current model at construction; every snap distance is measured in x from
	 * here, and reset returns to it.
	 */
	private Position startPosition;

	private Position currentPosition;
	private Position nextPosition;
	private Position previousPosition;

	// Distance between different baits
	private float baitDistance;

	// Bait Data
	private Bait previousBait;
	private Bait currentBait;
	private Bait nextBait;
	private Bait selectedBait;

	/**
	 * The furthest bait loaded on each side; a wrap loads the bait one step beyond it.
	 */
	private Bait lastLoadedHigh;
	private Bait lastLoadedLow;

	// Object references
	private BaitList baitList;
	private ModelLibrary modelLibrary;
	private BaitSelector baitSelector;

	public BaitScrollAnimation(BaitSelector baitSelector, Model currentBaitModel, Model nextBaitModel, Model previousBaitModel,
			Bait currentBait, BaitList baitList, ModelLibrary modelLibrary) {
		this.currentBaitModel = currentBaitModel;
		this.nextBaitModel = nextBaitModel;
		this.previousBaitModel = previousBaitModel;
		this.currentBait = currentBait;
		this.modelLibrary = modelLibrary;
		this.baitList = baitList;
		this.baitSelector = baitSelector;

		this.selectedBait = currentBait;
		this.nextBait = baitList.getNextBait(currentBait);
		this.previousBait = baitList.getPreviousBait(currentBait);

		this.lastLoadedHigh = nextBait;
		this.lastLoadedLow = previousBait;

		// A copy, so later moves of the model do not shift the reference point.
		this.startPosition = new Position(currentBaitModel.getPosition());

		this.currentVelocity = new Vector();
		this.currentAcceleration = new Vector();
		this.currentPosition = new Position();
		this.nextPosition = new Position();
		this.previousPosition = new Position();
	}

	public void addVelocity(float velocity) {
		this.addVelocity = velocity;
		velocitySet = true;
	}

	/**
	 * Applied after the velocity clamps in update, so it replaces the deceleration that
	 * addVelocity set in the same frame.
	 */
	public void setAcceleration(float acceleration) {
		this.newAcceleration = acceleration;
		accelerationSet = true;
	}

	public void stopScrolling() {
		this.stopScrolling = true;
	}

	@Override
	public void startAnimation() {
		elapsedTime = 0;
		currentPosition.set(currentBaitModel.getPosition());
		nextPosition.set(nextBaitModel.getPosition());
		previousPosition.set(previousBaitModel.getPosition());

		// Spacing is the signed x gap from current to next; every later frame rebuilds next and
		// previous from current at this offset.
		baitDistance = nextPosition.x - currentPosition.x;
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
	public void update(long timeInMsec) {
		if (animationActive) {
			elapsedTime += timeInMsec;

			if (velocitySet) {
				velocitySet = false;
				// At a list end, a push further that way is dropped; if the velocity is also zero,
				// the sum is zero and the branch below starts stopping.
				if ((addVelocity > 0 && atBeginning) || (addVelocity < 0 && atEnd)) {
					addVelocity = 0;
				}
				float newVelocity = currentVelocity.x + addVelocity;

				// An exact zero sum starts stopping and clears acceleration but leaves the current
				// velocity as it was.
				if (newVelocity == 0) {
					stopScrolling = true;
					currentAcceleration.x = 0;
				} else {
					currentVelocity.x = newVelocity;

					// Acceleration always opposes motion. For example, starting at rest with a
					// push of 3 gives velocity 3 and acceleration -8; the clamp below then raises
					// it to 5 and starts stopping.
					if (currentVelocity.x < 0) {
						currentAcceleration.x = DECELERATION;
					} else if (currentVelocity.x > 0) {
						currentAcceleration.x = DECELERATION * -1.0f;
					}
				}
			}

			// Caps speed at 10 in either direction, so a push of 20 becomes 10.
			if (currentVelocity.x > MAX_VELOCITY) {
				currentVelocity.x = MAX_VELOCITY;
			} else if (currentVelocity.x < MAX_VELOCITY * -1.0f) {
				currentVelocity.x = MAX_VELOCITY * -1.0f;
			}

			// Example: velocity 5 with acceleration -8 over 16 ms drops to 4.872, which the next
			// frame lifts back to 5 while setting stopScrolling.
			if (currentVelocity.x < 0 && currentVelocity.x > MIN_VELOCITY * -1.0f) {
				stopScrolling = true;
				currentVelocity.x = MIN_VELOCITY * -1.0f;
			} else if (currentVelocity.x > 0 && currentVelocity.x < MIN_VELOCITY) {
				stopScrolling = true;
				currentVelocity.x = MIN_VELOCITY;
			}

			if (accelerationSet) {
				accelerationSet = false;
				currentAcceleration.set(newAcceleration, 0, 0);
			}

			// Frame time in seconds; 16 ms gives 0.016.
			time = (float) timeInMsec / MSEC_PER_SECOND;

			if (!(currentVelocity.x == 0.0f) && currentAcceleration != null && currentVelocity != null) {
				currentVelocity.addAndMultiply(currentAcceleration, time);
			}
			if (currentVelocity != null) {
				currentPosition.addAndMultiply(currentVelocity, time);
			}

			// Picks whichever model lies closest to the start position, checked in the order
			// current, next, previous when distances tie. Within 0.5 it snaps; farther away, it
			// turns back at minimum speed if it is moving away.
			if (stopScrolling) {
				float currentDistance = calculateDistance(currentPosition);
				float nextDistance = calculateDistance(nextPosition);
				float previousDistance = calculateDistance(previousPosition);

				if (currentDistance <= nextDistance && currentDistance <= previousDistance) {
					if (currentDistance <= MIN_STOP_DISTANCE) {
						selectedBait = currentBait;
						stopScrolling = false;
						currentPosition.x = 0.0f;
						currentVelocity.set(0f, 0f, 0f);
						baitSelector.setBait(selectedBait);
					} else {
						float directionDistance = startPosition.x - currentPosition.x;

						if (directionDistance < 0 && currentVelocity.x > 0) {
							currentVelocity.x = MIN_VELOCITY * -1.0f;
						} else if (directionDistance > 0 && currentVelocity.x < 0) {
							currentVelocity.x = MIN_VELOCITY;
						}
					}
				} else if (nextDistance <= currentDistance && nextDistance <= previousDistance) {
					if (nextDistance <= MIN_STOP_DISTANCE) {
						selectedBait = nextBait;
						stopScrolling = false;
						// Places current one spacing to the left so that the rebuilt next position
						// is exactly 0; with a spacing of 5, current goes to -5 and next to 0.
						currentPosition.x = -1.0f * baitDistance;
						currentVelocity.set(0f, 0f, 0f);
						baitSelector.setBait(selectedBait);
					} else {
						float directionDistance = startPosition.x - nextPosition.x;

						if (directionDistance < 0 && currentVelocity.x > 0) {
							currentVelocity.x = MIN_VELOCITY * -1.0f;
						} else if (directionDistance > 0 && currentVelocity.x < 0) {
							currentVelocity.x = MIN_VELOCITY;
						}
					}
				} else if (previousDistance <= currentDistance && previousDistance <= nextDistance) {
					if (previousDistance <= MIN_STOP_DISTANCE) {
						selectedBait = previousBait;
						stopScrolling = false;
						// Mirror of the next case: current goes one spacing to the right so that
						// previous lands on 0.
						currentPosition.x = baitDistance;
						currentVelocity.set(0f, 0f, 0f);
						baitSelector.setBait(selectedBait);
					} else {
						float directionDistance = startPosition.x - previousPosition.x;

						if (directionDistance < 0 && currentVelocity.x > 0) {
							currentVelocity.x = MIN_VELOCITY * -1.0f;
						} else if (directionDistance > 0 && currentVelocity.x < 0) {
							currentVelocity.x = MIN_VELOCITY;
						}
					}
				}
			}

			// lastX holds each model's x from before this frame so updatePosition can see a sign
			// change. Next and previous are rebuilt from current, so spacing stays exactly
			// baitDistance.
			float lastX;
			currentBait = updatePosition(currentPosition, currentPosition.x, currentBait, currentBaitModel);

			lastX = nextPosition.x;
			nextPosition.x = currentPosition.x + baitDistance;
			nextBait = updatePosition(nextPosition, lastX, nextBait, nextBaitModel);

			lastX = this.previousPosition.x;
			this.previousPosition.x = currentPosition.x - baitDistance;
			previousBait = updatePosition(this.previousPosition, lastX, previousBait, previousBaitModel);
			
			currentBaitModel.setPosition(currentPosition);
			nextBaitModel.setPosition(nextPosition);
			previousBaitModel.setPosition(this.previousPosition);

			if (!animationActive) {
				onAnimationCompleted(this);
			}
		}
	}

	/**
	 * Measures distance along x only; with the start at 0, x -4.8 gives 4.8.
	 */
	protected float calculateDistance(Position position) {
		return Math.abs(startPosition.x - position.x);
	}

	/**
	 * The bait from the last snap, or the constructor's bait until a snap occurs.
	 */
	public Bait getSelectedBait() {
		return selectedBait;
	}

	public float getVelocity() {
		return currentVelocity.x;
	}

	/**
	 * Wraps x into [-7.5, 7.5]. For example, -7.7 becomes 7.3, since the span is 15 wide. A sign
	 * change from the prior x caused by wrapping (a jump of more than half the span) loads a new
	 * bait into the model; an ordinary crossing of 0 does not. A null neighbour marks a list end
	 * and forces a snap.
	 */
	protected Bait updatePosition(Position positionToUpdate, float lastX, Bait baitToUpdate, Model modelToUpdate) {
		Bait returnBait = baitToUpdate;

		if (positionToUpdate.x < SCREEN_LEFT_EDGE) {
			positionToUpdate.x = SCREEN_RIGHT_EDGE - (SCREEN_LEFT_EDGE - positionToUpdate.x);
		} else if (positionToUpdate.x > SCREEN_RIGHT_EDGE) {
			positionToUpdate.x = SCREEN_LEFT_EDGE - (SCREEN_RIGHT_EDGE - positionToUpdate.x);
		}

		// The model left past the left edge and reappeared on the right. For example, lastX -7.7
		// wraps to 7.3, a jump of 15, while an ordinary crossing from -0.1 to 0.1 jumps only 0.2
		// and loads nothing.
		if (positionToUpdate.x > 0 && lastX < 0 && positionToUpdate.x - lastX > SCREEN_RIGHT_EDGE) {
			Log.i(LOG_TAG, "Set Position: " + positionToUpdate.x);
			
			returnBait = baitList.getNextBait(lastLoadedHigh);
			if (returnBait != null) {
				atBeginning = false;
				Log.i(LOG_TAG, "Not At Beginning");
				Log.i(LOG_TAG, "Last Loaded High: " + lastLoadedHigh.getName() + " Next: " + returnBait.getName());
				lastLoadedHigh = returnBait;
				modelToUpdate.changeShape(modelLibrary.getModel(returnBait.getModel()));
			} else {
				stopScrolling = true;
				Log.i(LOG_TAG, "At End");
				atEnd = true;
			}

			// The bait this model showed has left the low side, so the lowest loaded bait becomes
			// the one after it; a null bait falls back to the list's first bait.
			if (baitToUpdate != null) {
				lastLoadedLow = baitList.getNextBait(baitToUpdate);
			} else {
				lastLoadedLow = baitList.getFirstBait();
			}

			Log.i(LOG_TAG, " Set Low: " + lastLoadedLow.getName());
		} else if (positionToUpdate.x < 0 && lastX > 0 && lastX - positionToUpdate.x > SCREEN_RIGHT_EDGE) {
			Log.i(LOG_TAG, "Set Position: " + positionToUpdate.x);
			
			returnBait = baitList.getPreviousBait(lastLoadedLow);
			if (returnBait != null) {
				if (atEnd) {
					atEnd = false;
					Log.i(LOG_TAG, "Not At End");
				}
				Log.i(LOG_TAG, "Last Loaded Low: " + lastLoadedLow.getName() + " Next: " + returnBait.getName());
				lastLoadedLow = returnBait;
				modelToUpdate.changeShape(modelLibrary.getModel(returnBait.getModel()));
			} else {
				stopScrolling = true;
				Log.i(LOG_TAG, "At Beginning");
				atBeginning = true;
			}

			// Unlike the branch above, this has no fallback for a null bait, so lastLoadedHigh
			// keeps its old value.
			if (baitToUpdate != null) {
				lastLoadedHigh = baitList.getPreviousBait(baitToUpdate);
			}

			Log.i(LOG_TAG, " Set High: " + lastLoadedHigh.getName());
		}

		return returnBait;
	}

	@Override
	public void reset() {
		if (startPosition != null) {
			currentPosition.set(startPosition);
		}
		currentVelocity.set(0f, 0f, 0f);
		currentAcceleration.set(0f, 0f, 0f);
		elapsedTime = 0;
	}
}
