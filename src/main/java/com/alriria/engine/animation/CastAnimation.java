/*
 * Animates a thrown bait and its fishing line. During flight, update moves the model by simple
 * kinematics and spins it, while a LineController simulates line points that are launched from
 * lineStart at a fixed interval. Once the bait's height drops to the floor, the cast lands at the
 * line's last point and listeners get onCastComplete. From then on, reel calls queue units that
 * first remove line points and then pull the bait toward the origin along lineAngle while easing
 * its heading. Nothing moves until startAnimation sets animationActive, and setFishModel and
 * setBaitModel change the same rotations and offsets that update relies on.
 */
package com.alriria.engine.animation;

import android.util.Log;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.FishModel;
import com.alriria.engine.model.LineModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CastAnimation extends AnimationController implements LinePointCallback {
	
	/**
	 * Cap on queued reel units. Each unit is spent only after more than REEL_UPDATE_TIME ms, so a
	 * full queue of 20 takes over a second to drain.
	 */
	private static final int MAX_REEL_AMOUNT = 20;

	private static final int REEL_UPDATE_TIME = 50;

	/**
	 * Z shift between the landing point and the model position, applied wherever currentPosition
	 * is rebuilt from castPoint.
	 */
	private static final float BAIT_Z_OFFSET = -12.5f;
	
	private static final int MSEC_PER_SECOND = 1000;
	
	private static final String LOG_TAG = "CastAnimation";
	
	/**
	 * Added to the floor to give baitDepth, so the bait sinks to 5 units below the floor.
	 */
	public static final float BAIT_SINK_DEPTH = -5;
	
	private static final float BAIT_SINK_AMOUNT = 0.1f;
	
	private static final float CAST_X_ROTATION_ANGLE = 90f;
	
	private static final float INITIAL_Z_ROTATION_ANGLE = 90f;
	
	/**
	 * Remaining horizontal distance at or below which reeling ends the animation.
	 */
	private static final float MIN_REEL_DISTANCE = 4f;
	
	private static final float LINE_DRAG = 4f;
	
	private static final float INITIAL_BAIT_DIRECTION_ANGLE = -90f;

	private long startTime;
	
	private Position startPosition;
	
	private Vector initialVelocity;
	
	private Vector initialAcceleration;
	
	private long duration;
	
	private long endTime;
	
	private Model model;
	
	private Position currentPosition;
	
	private Vector currentVelocity;
	
	private long timeSinceLastRotation;
	
	private Rotation baitRotation;
	
	private float startAngle;
	
	private float rotateAngle;
	
	private long rotateInterval;
	
	private LineController lineController;
	
	private LineModel lineModel;
	
	private Vector lineStart;
	
	private Vector currentAcceleration;
	
	private float floor;
	
	private float baitDepth;
	
	private float time;
	
	private Vector lastAcceleration;
	
	private Vector lastVelocity;
	
	private List<Vector> linePointVelocities = new ArrayList<Vector>();
	
	private List<Float> linePointDistance = new ArrayList<Float>();
	
	private Vector linePointCurrentAcceleration = new Vector(0, 0, 0);
	
	private Vector linePointAcceleration = new Vector(0, -1, 0);
	
	private Rotation zRotation;
	
	private Rotation xRotation;

	private long elapsedTime;
	
	private float percentComplete;
	
	private boolean animationActive = false;
	
	private long timeSinceLastFishModelChange = 0;
	
	private FishModel fishModel;
	
	private static final int MAX_UPDATE_TIME = 100;
	
	private float fishVelocity;
	
	private int nextVelocityChangeTime = 100;
	
	private Random random = new SecureRandom();
	
	/**
	 * Milliseconds that must be exceeded between line points added in flight; also sets the size
	 * of lineSlowdown.
	 */
	private int addPointInterval = 100;
	
	private Vector lastLinePoint = new Vector(0, 0, 0);
	
	private int timeSinceLastLinePoint;
	
	private int timeSinceLastVelocityChange = 0;
	
	private float minAngle;
	
	/**
	 * Amount subtracted from the line's launch y-velocity for each new point: initialVelocity.y /
	 * 25, so the 25th point launches with no upward speed (y = 8 gives 0.32 per point).
	 */
	private float lineSlowdown;

	/**
	 * Fish model offset added to currentPosition, kept so setBaitModel can subtract exactly what
	 * was added.
	 */
	private Position currentPositionOffset = new Position(0, 0, 0);

	private float baitDirectionAngle;

	private float baitDirectionAngleTarget;

	private Rotation baitDirection;

	private float zRotationAngle;

	private float addDirectionAngle;
	
	private float castDistance = 0;

	private Vector initialLineVelocity;
	
	private Position baitRotationOffset;

	private boolean castComplete = false;

	private Position baitPosition;

	private List<CastListener> castListeners = new ArrayList<CastListener>();

	private float castAngle;

	private boolean reelingStarted = false;

	private boolean reelComplete = false;

	private Vector castPoint;

	private float lineAngle;

	/**
	 * Volatile so that a write from reel on any thread is seen by the next read in update.
	 */
	private volatile int reelAmount = 0;

	private long timeSinceLastReel;

	public CastAnimation(long startTime, long duration, Model model, LineModel lineModel, Vector lineStart,
			Position baitRotationOffset, float startAngle, float rotateAngle, long rotateInterval, float floor) {
		// The shorter constructors pass a null startPosition, which startAnimation later takes
		// from the model, and zero vectors for missing velocity or acceleration.
		this(startTime, null, duration, model, lineModel, lineStart, new Vector(), new Vector(), baitRotationOffset,
				startAngle, rotateAngle, rotateInterval, floor);
	}

	public CastAnimation(long startTime, long duration, Model model, LineModel lineModel, Vector lineStart,
			Vector initialVelocity, Position baitRotationOffset, float startAngle, float rotateAngle, long rotateInterval,
			float floor) {
		this(startTime, null, duration, model, lineModel, lineStart, initialVelocity, new Vector(), baitRotationOffset,
				startAngle, rotateAngle, rotateInterval, floor);
	}

	public CastAnimation(long startTime, long duration, Model model, LineModel lineModel, Vector lineStart,
			Vector initialVelocity, Vector initialAcceleration, Position baitRotationOffset, float startAngle,
			float rotateAngle, long rotateInterval, float floor) {
		this(startTime, null, duration, model, lineModel, lineStart, initialVelocity, initialAcceleration,
				baitRotationOffset, startAngle, rotateAngle, rotateInterval, floor);
	}

	public CastAnimation(long startTime, Position startPosition, long duration, Model model, LineModel lineModel,
			Vector lineStart, Vector initialVelocity, Vector initialAcceleration, Position baitRotationOffset,
			float startAngle, float rotateAngle, long rotateInterval, float floor) {
		this.startTime = startTime;
		this.duration = duration;
		this.startPosition = startPosition;
		this.initialVelocity = initialVelocity;
		this.initialAcceleration = initialAcceleration;
		this.lineModel = lineModel;
		this.lineStart = lineStart;
		this.startAngle = startAngle;
		this.rotateAngle = rotateAngle;
		this.minAngle = 0;
		this.rotateInterval = rotateInterval;
		this.floor = floor;
		this.baitDepth = floor + BAIT_SINK_DEPTH;
		this.baitDirectionAngle = INITIAL_BAIT_DIRECTION_ANGLE;
		this.baitDirectionAngleTarget = INITIAL_BAIT_DIRECTION_ANGLE;
		this.baitRotationOffset = baitRotationOffset;

		// zRotationAngle is still 0 here; startAnimation sets the real starting angle.
		this.zRotation = new Rotation(0, 0, 1, zRotationAngle);
		this.xRotation = new Rotation(1, 0, 0, CAST_X_ROTATION_ANGLE);
		this.baitDirection = new Rotation(0, 1, 0, baitDirectionAngle);
		this.baitRotation = new Rotation(0, 0, 1, startAngle, baitRotationOffset);

		this.baitPosition = new Position();
		
		lastAcceleration = new Vector(initialAcceleration);
		lastVelocity = new Vector(initialVelocity);
		initialLineVelocity = new Vector(initialVelocity);
		
		// Passing this as the callback lets onLinePointUpdate clamp every simulated line point.
		lineController = new LineController(lineModel, this);
		
		// Computed once from the constructor's velocity; setCastVelocity does not recompute it.
		lineSlowdown = initialVelocity.y / (addPointInterval * 0.25f);
		
		// Index 0 is the fixed anchor at the rod end; flight points are inserted after it at index
		// 1.
		lineController.addPoint(0, lineStart);
		
		this.model = model;
		
		// Rotations are registered once and afterwards only their angles and offsets change, so
		// later changes need only model.updateRotations.
		this.model.addRotation(xRotation);
		this.model.addRotation(baitRotation);
		this.model.addRotation(zRotation);
		this.model.addRotation(baitDirection);
		
		// A duration of zero or less gives endTime -1, which completeAnimation copies into
		// elapsedTime.
		if (duration <= 0)
			this.endTime = -1;
		else
			this.endTime = startTime + duration;

		currentPosition = new Position();

		if (this.initialVelocity != null)
			currentVelocity = new Vector(this.initialVelocity);

		if (this.initialAcceleration != null) {
			currentAcceleration = new Vector(this.initialAcceleration);

			if (currentVelocity == null)
				currentVelocity = new Vector();
		}
	}

	@Override
	public void startAnimation() {
		Log.i(LOG_TAG, "Start Animation");
		
		elapsedTime = 0;
		timeSinceLastRotation = 0;
		timeSinceLastReel = 0;
		castDistance = 0;
		lineAngle = 0;
		castAngle = 0;
		addDirectionAngle = 0;
		minAngle = 0;
		fishVelocity = 0;
		timeSinceLastVelocityChange = 0;
		nextVelocityChangeTime = 100;
		
		baitRotation.setAngle(startAngle);
		baitRotation.setOffset(baitRotationOffset);
		
		baitDirectionAngle = INITIAL_BAIT_DIRECTION_ANGLE;
		baitDirectionAngleTarget = INITIAL_BAIT_DIRECTION_ANGLE;
		baitDirection.setAngle(baitDirectionAngle);
		
		zRotationAngle = INITIAL_Z_ROTATION_ANGLE;
		zRotation.setAngle(zRotationAngle);
		xRotation.setAngle(CAST_X_ROTATION_ANGLE);
		
		model.updateRotations();
		model.hideModel(false);

		// Captured from the model on the first start only; later starts and reset reuse the same
		// position.
		if (startPosition == null)
			startPosition = new Position(model.getPosition());

		currentPosition.set(startPosition);

		// Launches the first flight point at once rather than after addPointInterval.
		addLinePoint();
		
		animationActive = true;
		
		reelComplete = false;
		castComplete = false;
		reelingStarted = false;
		reelAmount = 0;
		
		super.startAnimation();
	}

	public void setCastVelocity(float castVelocity) {
		// Values at or below 0.1 become 0.1, so a cast never has zero or backward speed.
		if (castVelocity <= 0.1f)
			castVelocity = 0.1f;
		
		// Velocity scales a fixed direction, for example castVelocity 2 gives (3, 16, -26):
		// sideways, upward and toward negative z.
		initialVelocity = new Vector(1.5f * castVelocity, 8f * castVelocity, -13.0f * castVelocity);

		currentVelocity = new Vector(initialVelocity);
		// A separate vector, because addLinePoint lowers its y for every point and that must not
		// slow the bait itself.
		initialLineVelocity = new Vector(1.5f * castVelocity, 8f * castVelocity, -13.0f * castVelocity);

		Log.i(LOG_TAG, "Cast Velocity: " + castVelocity + ", " + (8.0f * castVelocity) + ", " + (-13.0f * castVelocity));
	}

	@Override
	public void stopAnimation() {
		Log.i(LOG_TAG, "Stop Animation");
		
		// Pauses without clearing any timers, so resumeAnimation continues from the same elapsed
		// times.
		animationActive = false;

		super.stopAnimation();
	}

	@Override
	public void resumeAnimation() {
		Log.i(LOG_TAG, "Resume Animation");
		
		animationActive = true;

		super.resumeAnimation();
	}

	@Override
	public void update(long timeSinceLastUpdate) {
		if (!animationActive)
			return;

		// Limit the time since the last update.
		if (timeSinceLastUpdate > MAX_UPDATE_TIME) {
			timeSinceLastUpdate = MAX_UPDATE_TIME;
		}

		elapsedTime += timeSinceLastUpdate;
		timeSinceLastLinePoint += timeSinceLastUpdate;

		// startTime is measured against elapsedTime, so it acts as a delay in ms after
		// startAnimation; until then only the model position is reapplied.
		if (elapsedTime >= startTime) {
			if (!castComplete) {
				timeSinceLastRotation += timeSinceLastUpdate;

				if (timeSinceLastRotation >= rotateInterval) {
					// The spin scales with how far the timer overshot: rotateInterval 50 with 60
					// ms accumulated adds 1.2 × rotateAngle.
					baitRotation.angle += rotateAngle * ((float) timeSinceLastRotation / rotateInterval);
					model.updateRotations();

					timeSinceLastRotation = 0;
				}
	
				// Converts milliseconds to seconds for the kinematics, for example 16 ms gives
				// 0.016.
				time = (float) timeSinceLastUpdate / MSEC_PER_SECOND;
	
				// Use kinematics to calculate new velocity and position values.
				if (currentAcceleration != null && currentVelocity != null)
					currentVelocity.addAndMultiply(currentAcceleration, time);

				if (currentVelocity != null)
					currentPosition.addAndMultiply(currentVelocity, time);
			}

			// See if the vertical component of the position is less than
			// or equal to the floor.
			if (currentPosition.y <= floor && !castComplete) {
				// The vertical component reached the floor so the
				// cast is complete.
				castComplete = true;
				
				// The landing spot is the line's last point snapped to the floor, not the bait
				// model's own position.
				castPoint = lineModel.getLastPoint();
				castPoint.y = floor;

				if (castPoint != null) {
					baitPosition.set(castPoint);
					Log.i(LOG_TAG, "Set Bait Position: " + baitPosition);
				}

				// atan2(x, z) in radians; the sin and cos used while reeling rebuild the same x
				// and z from this angle and castDistance.
				castAngle = (float) Math.atan2(castPoint.x, castPoint.z);
				lineAngle = castAngle;
				
				baitRotation.angle = 90;
				addDirectionAngle = 180;
				zRotationAngle = 0;
		
				fishVelocity = 0.001f;
				baitDirectionAngle = -90 - lineAngle + addDirectionAngle;
				baitDirectionAngleTarget = baitDirectionAngle;
				baitDirection.setAngle(baitDirectionAngle);
				
				model.updateRotations();
				
				currentPosition.set(castPoint.x, castPoint.y, castPoint.z + BAIT_Z_OFFSET);

				// Horizontal distance from the origin, for example a landing at x 3, z 4 gives 5.
				castDistance = calculateCastDistance(castPoint.x, castPoint.z);
				
				signalCastComplete();
			}

			// Line physics runs only during the first 9000 ms and stops once reeling begins.
			if (elapsedTime <= 9000 && !reelingStarted)
				lineController.update(timeSinceLastUpdate);

			if (reelingStarted) {
				// While the line has more than the anchor and one point, each reel unit removes
				// point 1 next to the anchor, one per more than 50 ms, and the bait stays put.
				if (lineModel.getNumberOfPoints() > 2) {
					timeSinceLastReel += timeSinceLastUpdate;
					
					if (reelAmount > 0 && timeSinceLastReel > REEL_UPDATE_TIME) {
						timeSinceLastReel = 0;
						
						lineModel.removePoint(1);
						reelAmount -= 1;
					}
				} else {
					// The first update with two or fewer points fires onReelComplete once; later
					// updates take the sinking branch.
					if (!reelComplete) {
						reelComplete = true;
						addDirectionAngle = -90;
						
						signalReelComplete();
					} else {
						// Sinks the bait 0.1 per update until baitDepth, keeping castPoint and
						// baitPosition at the same height.
						if (currentPosition.y > baitDepth) {
							currentPosition.y -= BAIT_SINK_AMOUNT;

							if (castPoint != null) {
								castPoint.y = currentPosition.y;
								baitPosition.set(castPoint);
							}
						}
						
					}

					if (castDistance > MIN_REEL_DISTANCE) {
						timeSinceLastReel += timeSinceLastUpdate;
						
						if (reelAmount > 0 && timeSinceLastReel > REEL_UPDATE_TIME) {
							timeSinceLastReel = 0;
							
							// Each reel unit pulls the bait 0.6 units closer to the origin.
							castDistance -= 0.6;
							reelAmount -= 1;
						} else if (reelAmount <= 0) {
							// With no reel queued, the target swings out to 80 degrees on
							// whichever side it already was.
							if (baitDirectionAngleTarget < 0)
								baitDirectionAngleTarget = -80;
							else
								baitDirectionAngleTarget = 80;
						}

						float angleDiff = baitDirectionAngleTarget - baitDirectionAngle;
						
						// Keeps the target's magnitude at least minAngle, preserving its sign.
						if (baitDirectionAngleTarget < 0 && baitDirectionAngleTarget > -1 * minAngle)
							baitDirectionAngleTarget = -1 * minAngle;
						else if (baitDirectionAngleTarget >= 0 && baitDirectionAngleTarget < minAngle)
							baitDirectionAngleTarget = minAngle;
						
						// Eases toward the target by 10% of the gap per update: current -90 with
						// target -80 becomes -89.
						baitDirectionAngle += angleDiff * 0.1f;
						baitDirection.setAngle(baitDirectionAngle + addDirectionAngle);
						
						model.updateRotations();
						
						// Places the bait on a circle of radius castDistance around the origin, so
						// setLineAngle steers where reeling pulls it.
						float lineX = (float) Math.sin(lineAngle) * castDistance;
						float lineZ = (float) Math.cos(lineAngle) * castDistance;
						
						castPoint.x = lineX;
						castPoint.z = lineZ;
						
						currentPosition.set(castPoint.x, castPoint.y, castPoint.z + BAIT_Z_OFFSET);
						baitPosition.set(castPoint);
						
						// If bait is too far in the distance then hide it
						if (castDistance > 50) {
							model.hideModel(true);
						} else {
							model.hideModel(false);
							
							if (fishModel != null) {
								long changeModelInterval = fishModel.getFish().changeModelInterval;
								timeSinceLastFishModelChange += timeSinceLastUpdate;
								
								// Cycles the fish model's frames every changeModelInterval ms
								// while it is visible.
								if (timeSinceLastFishModelChange >= changeModelInterval) {
									fishModel.nextModel();
									model.changeShape(fishModel.getModel());
									
									timeSinceLastFishModelChange = 0;
								}
							}
						}
					} else {
						// If the cast is at the starting point then complete the animation.
						model.hideModel(true);
						completeAnimation();
					}
				}
				
				// While reeling, the line geometry is refreshed on every update.
				lineModel.updatePoints();
			} else if (elapsedTime < 9000) {
				// In flight, a new point is launched each time more than 100 ms has passed, until
				// 9000 ms.
				if (timeSinceLastLinePoint > addPointInterval) {
					timeSinceLastLinePoint = 0;
					addLinePoint();
				}
			}
		}

		// Runs on every active update, including before startTime and after landing, so the model
		// follows currentPosition.
		model.setPosition(currentPosition);
	}

	private float calculateCastDistance(float x, float z) {
		// Ignores y, so it measures distance along the ground only.
		return (float) Math.sqrt(x * x + z * z);
	}

	public void setFishVelocity(float velocity) {
		fishVelocity = velocity;
	}
	
	public float getFishVelocity() {
		return fishVelocity;
	}

	public void setLineAngle(float angle) {
		lineAngle = angle;
	}
	
	public float getLineAngle() {
		return lineAngle;
	}
	
	public void setBaitDirectionAngle(float angle) {
		// While reel units are queued, steering input is halved.
		if (reelAmount > 0)
			baitDirectionAngleTarget = angle * 0.5f;
		else
			baitDirectionAngleTarget = angle;
	}

	public float getBaitDirectionAngle() {
		// Returns the target, not the eased angle currently shown.
		return baitDirectionAngleTarget;
	}

	public float getBaitDistance() {
		return castDistance;
	}

	private void completeAnimation() {
		elapsedTime = endTime;
		
		Log.i(LOG_TAG, "Number of line vertices: " + linePointDistance.size());
		
		linePointVelocities.clear();
		linePointDistance.clear();
		
		animationActive = false;
		
		// The final bait position is the line's last point at floor height.
		Vector lastPoint = lineModel.getLastPoint();
		
		if (lastPoint != null) {
			baitPosition.set(lastPoint.x, floor, lastPoint.z);
			Log.i(LOG_TAG, "Set Bait Position: " + baitPosition);
		}

		onAnimationCompleted(this);
	}

	public void reel(int rotations) {
		// Ignored until the cast has landed.
		if (castComplete) {
			reelingStarted = true;
			
			reelAmount += rotations;
			
			// For example, 15 queued plus 10 gives 20, not 25.
			if (reelAmount > MAX_REEL_AMOUNT)
				reelAmount = MAX_REEL_AMOUNT;

			// Each reel call halves the target, pulling the heading toward 0.
			baitDirectionAngleTarget *= 0.5f;
		}
	}

	private void addLinePoint() {
		Vector newLinePoint = new Vector(lineStart);
		
		// Every launch is weaker vertically than the one before, so later points fall shorter.
		initialLineVelocity.y -= lineSlowdown; 
		
		lineController.addPoint(1, newLinePoint, initialLineVelocity, currentAcceleration);
		
		lastLinePoint = newLinePoint;
	}

	@Override
	public void onLinePointUpdate(LinePointController controller) {
		// Points that fall below the floor are pinned to it and stopped, so the line lies on the
		// floor and does not pass through it.
		if (controller.pointPosition.y < floor) {
			controller.pointPosition.y = floor;
			controller.pointVelocity.set(0, 0, 0);
			controller.pointAcceleration.set(0, 0, 0);
		}
	}

	@Override
	public void reset() {
		// Resets position, motion and reel state but leaves rotations and model shape;
		// startAnimation sets those again.
		if (startPosition != null)
			currentPosition.set(startPosition);

		castDistance = 0;
		lineController.clear();
		lineModel.clearPoints();
		// Clearing removed the anchor, so it is added again at index 0 before any flight point.
		lineController.addPoint(0, lineStart);
		
		initialLineVelocity.set(initialVelocity);
		currentVelocity.set(initialVelocity);
		currentAcceleration.set(initialAcceleration);
		
		timeSinceLastRotation = 0;
		timeSinceLastReel = 0;
		elapsedTime = 0;
		castComplete = false;
		reelComplete = false;
		reelingStarted = false;
		reelAmount = 0;
		lineAngle = 0;
		castAngle = 0;
		minAngle = 0;
		addDirectionAngle = 0;
	}

	public int getCastDistance() {
		// Truncates and then halves the distance, for example 25.7 gives 25, then 12.
		return Math.abs((int) castDistance) / 2;
	}
	
	public Position getCurrentPosition() {
		return currentPosition;
	}
	
	public Position getBaitPosition() {
		return baitPosition;
	}
	
	public void setMinAngle(float angle) {
		minAngle = angle;
	}

	public void addCastListener(CastListener listener) {
		castListeners.add(listener);
	}
	
	public void signalCastComplete() {
		// Listeners are called synchronously in the order they were added.
		for (CastListener listener : castListeners) {
			listener.onCastComplete();
		}
	}
	
	public void signalReelComplete() {
		for (CastListener listener : castListeners) {
			listener.onReelComplete();
		}
	}

	public float getCastAngle() {
		return castAngle;
	}

	public void setBaitModel(Model model, float modelSize, int castModelNumber) {
		// Passing -1 makes the private overload restore the constructor's baitRotationOffset.
		setBaitModel(model, modelSize, -1, castModelNumber);
	}
	
	public void setFishModel(FishModel fishModel, float modelSize, float modelRotationOffset) {
		this.fishModel = fishModel;
		
		// Starts with the centre model; update then steps through the fish's frames with
		// nextModel.
		model.changeShape(fishModel.getCenterModel());
		model.setScale(modelSize, modelSize, modelSize);
		
		// A negative offset leaves the current rotation pivot unchanged.
		if (modelRotationOffset >= 0) {
			baitRotation.setOffset(new Position(fishModel.getModelXOffset() * -1, -1 * modelRotationOffset, fishModel.getModelZOffset()));
			
			Log.i(LOG_TAG, "Z Model Offset: " + fishModel.getModelZOffset());
		}
		
		// The offsets are recorded so that setBaitModel can remove exactly this shift later.
		currentPositionOffset.x = fishModel.getModelXOffset();
		currentPositionOffset.z = fishModel.getModelZOffset();
		currentPosition.x += currentPositionOffset.x;
		currentPosition.z += currentPositionOffset.z;
		
		zRotationAngle = 0;
		zRotation.setAngle(zRotationAngle);
		xRotation.setAngle(0);
		addDirectionAngle = 90;
		baitDirectionAngleTarget = -80;
		
		model.updateRotations();
	}
	
	private void setBaitModel(Model model, float modelSize, float modelRotationOffset, int castModelNumber) {
		this.model.changeShape(model);
		this.model.setScale(modelSize, modelSize, modelSize);
		
		this.fishModel = null;
		
		// Undoes the fish offset before zeroing it, so switching back returns the bait to its
		// earlier spot.
		currentPosition.x -= currentPositionOffset.x;
		currentPosition.z -= currentPositionOffset.z;
		currentPositionOffset.x = 0;
		currentPositionOffset.z = 0;
		
		if (modelRotationOffset >= 0)
			baitRotation.setOffset(new Position(0, -1 * modelRotationOffset, 0));
		else
			baitRotation.setOffset(baitRotationOffset);

		baitDirectionAngle = INITIAL_BAIT_DIRECTION_ANGLE;
		baitDirectionAngleTarget = INITIAL_BAIT_DIRECTION_ANGLE;
		baitDirection.setAngle(baitDirectionAngle);
		
		zRotationAngle = INITIAL_Z_ROTATION_ANGLE;
		zRotation.setAngle(zRotationAngle);
		xRotation.setAngle(CAST_X_ROTATION_ANGLE);
		
		addDirectionAngle = -90;

		this.model.updateRotations();
	}
	
	protected int getRandomInt(int min, int max) {
		// Returns a value from min to max inclusive, but when max is not greater than min the
		// interval becomes 1, so min 3 and max 3 give 3 or 4.
		int interval = max - min;
		
		if (interval < 1) {
			interval = 1;
		}
		
		int modInterval = interval + 1;
		
		int val = random.nextInt(modInterval);
		val += min;
		
		return val;
	}
	
	protected float getRandomFloat(float min, float max) {
		float start = 0;
		
		// A negative min is handled by shifting the range up and back down: min -2, max 3 makes
		// max 5, draws from [0, 5) and then adds -2, giving [-2, 3).
		if (min < 0)
			max += Math.abs(min);
		else
			start = min;
		
		float val = random.nextFloat();
		val = val * (max - start) + start;
		
		if (min < 0)
			val += min;
		
		return val;
	}

	public float getReelAmount() {
		return reelAmount;
	}

}
