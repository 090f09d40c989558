/*
 * Manages the fish that swim around a fixed center point and their models in the scene. Fish are
 * built through FishFactory, or parsed from a colon-separated string in the layout
 * getFishListString writes, and are added to the list and the scene when they have a model. On
 * each update every fish is moved and hidden or shown by its distance from the center. About once
 * per CHANGE_MOVEMENT_INTERVAL, swimming fish choose a new action: wander, turn back, jump, or
 * head for the bait once setBaitPosition has been called. Bite queries pick fish inside a range
 * scaled by the bait's per-fish or "all" bite data.
 */
package com.alriria.engine.animation;

import android.util.Log;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.FishModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.Position;
import com.alriria.engine.scenegraph.Scene;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishFactory;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BiteData;
import com.alriria.fishing.levels.FishData;
import com.alriria.util.Util;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FishController extends AnimationController {
	private FishingController fishingController;
	private JumpingFishController jumpingFishController;
	
	/**
	 * Distances for visibility, turning back and jumping are measured from this origin;
	 * baitPosition stays null until setBaitPosition, and while it is null no fish is drawn toward
	 * a bait.
	 */
	private Position centerPosition = new Position(0, 0, 0), baitPosition;
	/**
	 * timeSinceLastMovementChange builds up across updates and is zeroed each time it passes
	 * CHANGE_MOVEMENT_INTERVAL, which sets the pace of movement decisions.
	 */
	private long elapsedTime, timeSinceLastMovementChange = 0;
	private boolean animationActive = false;
	private Random random = new SecureRandom();
	/**
	 * Cached "all" bite data of currentBait, used by changeMovement when the bait has no entry for
	 * a fish's id.
	 */
	private BiteData allBiteData;
	private Bait currentBait;

	private static final int MAX_JUMPING_FISH = 5;
	private static final float MAX_FISH_VELOCITY = 8;
	private static final float MIN_FISH_VELOCITY = 1;
	private static final float MIN_JUMP_DISTANCE = 10;
	private static final Vector gravityAcceleration = new Vector(0, -10, 0);

	/**
	 * Fish farther than this from the center are flagged hidden and, unless jumping, have their
	 * model hidden; it also caps the distance at which a jump plays a splash.
	 */
	public static final float MAX_FISH_VISIBLE_DISTANCE = 70;

	private static final float MIN_SPLASH_DISTANCE = 70;
	/**
	 * Past this distance from the center a wandering fish is turned back, but only while no bait
	 * position is set.
	 */
	private static final float MAX_FISH_DISTANCE = 150;
	/**
	 * Base bite range, multiplied by a BiteData range; with a range of 2 a fish must be within 3
	 * units of the bait.
	 */
	private static final float DEFAULT_RANGE = 1.5f;

	/**
	 * Depth used for fish placed at random, and the y value written for every fish by
	 * getFishListString.
	 */
	private static final float FISH_HEIGHT = -13;

	private ArrayList<Fish> fishList = new ArrayList<Fish>();
	/**
	 * Scratch list, cleared and refilled on each getRandomFishNearBait call.
	 */
	private ArrayList<Fish> bitingList = new ArrayList<Fish>();

	private final String LOG_TAG = "FishController";

	/**
	 * How often a fish considers changing what it's doing
	 */
	private static final int CHANGE_MOVEMENT_INTERVAL = 1000;

	/**
	 * Milliseconds per second.
	 */
	private static final int MSEC_PER_SECOND = 1000;

	public FishController(FishingController fishingController) {
		this.fishingController = fishingController;
		jumpingFishController = new JumpingFishController(fishingController,
				MAX_JUMPING_FISH);
	}

	/**
	 * Builds a leading ':' and then, for each fish, eight fields each followed by ':': id, size,
	 * weight, x, FISH_HEIGHT, z, velocity and direction in degrees. This is the order
	 * addFish(String, ModelLibrary) reads. The written y is always FISH_HEIGHT, whatever the
	 * fish's real height.
	 */
	public synchronized String getFishListString() {
		StringBuilder returnString = new StringBuilder();
		returnString.append(":");
		for (Fish fish : fishList) {
			returnString.append(fish.getId() + ":");
			returnString.append(fish.getSize() + ":");
			returnString.append(fish.getWeight() + ":");
			Position fishPosition = fish.getPosition();
			returnString.append(fishPosition.x + ":");
			returnString.append(FISH_HEIGHT + ":");
			returnString.append(fishPosition.z + ":");
			returnString.append(fish.getVelocity() + ":");
			returnString.append(Util.radiansToDegrees(fish.getDirection()) + ":");
		}
		return returnString.toString();
	}

	/**
	 * Reads eight-field records between successive ':' characters and builds a fish when the
	 * eighth field is read. For example, ":bass:1.0:3:5.0:-13.0:2.0:4.0:90.0:" adds one fish at
	 * (5, -13, 4). A trailing record with fewer than eight fields is ignored, and a string with no
	 * ':' adds nothing and returns true. On a number parse error it returns false, but fish from
	 * earlier complete records stay added.
	 */
	public synchronized boolean addFish(String fishListString, ModelLibrary modelLibrary) {
		int start = 0, end = 0;
		String fishId = "", part;
		int fishWeight = 0;
		float fishSize = 1.0f, x = 0, y = 0, z = 0, velocity = 0, direction = 0;
		int partCount = 0;

		try {
			start = fishListString.indexOf(':');
			end = fishListString.indexOf(':', start + 1);
			while (end >= 0) {
				part = fishListString.substring(start + 1, end);
				if (partCount == 0) {
					fishId = part;
				} else if (partCount == 1) {
					fishSize = Float.parseFloat(part);
				} else if (partCount == 2) {
					// The weight is parsed as an int, so a field such as "3.5" throws
					// NumberFormatException and ends the parse with false.
					fishWeight = Integer.parseInt(part);
				} else if (partCount == 3) {
					x = Float.parseFloat(part);
				} else if (partCount == 4) {
					y = Float.parseFloat(part);
				} else if (partCount == 5) {
					z = Float.parseFloat(part);
				} else if (partCount == 6) {
					velocity = Float.parseFloat(part);
				} else if (partCount == 7) {
					direction = Float.parseFloat(part);
					// Process split
					Fish fish = FishFactory.buildFish(modelLibrary, fishId, fishSize, fishWeight);
					if(fish != null){
						if(fish.getModel() != null){
							fish.setPosition(x, y, z);
							fish.setVelocity(velocity, direction);
							addFish(fish);
						}else{
							Log.e(LOG_TAG, "Fish Model Missing: " + fish.getName());
						}
					}
					// Set to -1 so the increment below starts the next record at field 0.
					partCount = -1;
				}
				// The closing ':' of this field becomes the opening one of the next, so fields are
				// never skipped.
				start = end;
				end = fishListString.indexOf(':', start + 1);
				partCount++;
			}
		} catch (NumberFormatException e) {
			Log.e(LOG_TAG, "Exception Parsing Fish List String", e);
			return false;
		}
		return true;
	}

	/**
	 * The model is added to the scene taken from fishingController; a fish without a model is
	 * logged and dropped.
	 */
	public synchronized void addFish(Fish fish) {
		Log.i(LOG_TAG, "Add Fish: " + fish.getName() + " Weight: "
				+ fish.getWeight() + " pounds");
		Model fishModel = fish.getModel();

		// Only fish with a model are added to the list and the scene
		if (fishModel != null) {
			fishList.add(fish);
			fishingController.getScene().addModel(fishModel);
		} else {
			Log.i(LOG_TAG, "Fish Model = null");
		}
	}

	public void addFishAtRandomLocation(Fish fish) {
		// getRandomFloat adds its minimum to a value scaled by its maximum, so this distance falls
		// in [20, 130), the speed below in [1, 7) and the angles in [0, 359).
		float distanceFromCenter = getRandomFloat(20, 110);
		float angleFromCenter = getRandomFloat(0, 359);

		fish.setPositionFromCenter(distanceFromCenter, angleFromCenter,
				FISH_HEIGHT);
		fish.setVelocity(getRandomFloat(MIN_FISH_VELOCITY, MAX_FISH_VELOCITY-2), getRandomFloat(0, 359));
		addFish(fish);
	}

	public void addFishAtRandomLocation(String name, int value,
			int fight, int weight, FishModel model, int count) {
		for (int i = 0; i < count; i++) {
			addFishAtRandomLocation(new Fish(name, value, fight, weight, model));

		}
	}

	public void addFishAtRandomLocation(ModelLibrary fishResource, int fishType, int count) {
		for (int i = 0; i < count; i++) {
			Fish fish = FishFactory.buildFish(fishResource, fishType);
			addFishAtRandomLocation(fish);
		}
	}

	/**
	 * Uses size 1.
	 */
	public void addFishAtRandomLocation(ModelLibrary fishModelResource, String fishId, int count) {
		addFishAtRandomLocation(fishModelResource, fishId, count, 1.f);
	}

	public void addFishAtRandomLocation(ModelLibrary fishModelResource, String fishId, int count,
			float fishSize) {
		for (int i = 0; i < count; i++) {
			Fish fish = FishFactory.buildFish(fishModelResource, fishId, fishSize);
			addFishAtRandomLocation(fish);
		}
	}
	/**
	 * A FishData without an id adds nothing; otherwise its count and size are passed on.
	 */
	public void addFishAtRandomLocation(ModelLibrary fishModelResource, FishData fishData) {
		String fishId = fishData.getId();
		if(fishId != null){
			int count = fishData.getCount();
			float fishSize = fishData.getSize();
			addFishAtRandomLocation(fishModelResource, fishId, count, fishSize);			
		}else Log.e(LOG_TAG, "FishData missing Fish Id");
	}

	/**
	 * Hides the fish and removes it from the list, but leaves its model in the scene; only clear
	 * removes models from the scene.
	 */
	public synchronized void removeFish(Fish fish) {
		fish.hideModel(true);
		fish.setHidden(true);
		fishList.remove(fish);
	}

	/**
	 * Only zeroes each fish's model-frame timer, so frames don't jump right after a start; the
	 * fish stay in the list.
	 */
	public synchronized void resetFishList() {
		for (Fish fish : fishList) {
			fish.timeSinceLastModelChange = 0;
		}
	}

	@Override
	public void startAnimation() {
		// Zeroing the movement timer means the first movement decision comes one full interval
		// after the start.
		elapsedTime = 0;
		timeSinceLastMovementChange = 0;
		resetFishList();
		animationActive = true;
		super.startAnimation();
	}

	@Override
	public void stopAnimation() {
		animationActive = false;
		// Jumps are run by jumpingFishController, so they must be stopped and resumed together
		// with this controller.
		jumpingFishController.stopJumpAnimations();
		super.stopAnimation();
	}

	@Override
	public void resumeAnimation() {
		animationActive = true;
		jumpingFishController.resumeJumpAnimations();
		super.resumeAnimation();
	}

	@Override
	public void update(long msSinceLastUpdate) {
		if (animationActive) {
			boolean changeMovement = false;
			elapsedTime += msSinceLastUpdate;
			timeSinceLastMovementChange += msSinceLastUpdate;

			// With 16 ms frames the timer reaches 1008 ms after 63 updates and then triggers one
			// movement change.
			if (timeSinceLastMovementChange > CHANGE_MOVEMENT_INTERVAL) {
				changeMovement = true;
				timeSinceLastMovementChange = 0;
			}
			updateFish(msSinceLastUpdate, changeMovement);
		}
	}

	public synchronized void updateFish(long msSinceLastUpdate, boolean changeMovement) {
		// Update fish position and velocity

		float distanceFromCenter;
		// Loops over a copy, because a fish in the DELETE state is removed from fishList during
		// this pass.
		for (Fish fish : new ArrayList<Fish>(fishList)) {
			distanceFromCenter = fish.distanceTo(centerPosition);

			if (changeMovement) {
				// Only swimming fish change their movement
				if (fish.fishState == Fish.SWIMMING) {
					changeMovement(fish, distanceFromCenter);
				}
			}
			updateFish(msSinceLastUpdate, fish, distanceFromCenter);
		}

	}

	/**
	 * The bait must not be null, since its "all" bite data is read here and cached for
	 * changeMovement.
	 */
	public void setBaitPosition(Position baitPosition, Bait bait) {
		this.baitPosition = baitPosition;
		currentBait = bait;
		allBiteData = currentBait.getBiteData("all");
	}

	/**
	 * Counts fish within the bait's range without any chance roll. It uses the bait passed in, not
	 * currentBait, and returns 0 while no bait position is set.
	 */
	public synchronized int numberOfFishNearBait(Bait bait) {
		int fishCount = 0;
		BiteData allBiteData = bait.getBiteData("all");

		if (baitPosition != null) {
			for (Fish fish : fishList) {
				float fishDetectRange = DEFAULT_RANGE;
				BiteData biteData = bait.getBiteData(fish.getId());
				if (biteData == null)
					biteData = allBiteData;
				if (biteData != null)
					fishDetectRange *= biteData.getRange();

				if (fish.isNear(baitPosition, fishDetectRange)) {
					fishCount++;
				}
			}
		}
		return fishCount;
	}

	/**
	 * Each fish within range joins the candidates with that fish's bite chance; for example, a
	 * chance of 0.25 admits about one in four nearby fish per call. One candidate is then drawn at
	 * random, or null comes back when there are none or no bait position is set.
	 */
	public synchronized Fish getRandomFishNearBait(Bait bait) {
		Fish fishNearBait = null;

		if (baitPosition != null) {
			Fish fish;
			bitingList.clear();
			BiteData allBiteData = bait.getBiteData("all");

			for(int i = 0 ; i < fishList.size() ; i++){
				fish = fishList.get(i);
				float fishDetectRange = DEFAULT_RANGE;
				float fishInterestProbability = 1.0f;
				BiteData biteData = bait.getBiteData(fish.getId());
				if (biteData == null)
					biteData = allBiteData;
				if (biteData != null) {
					fishDetectRange *= biteData.getRange();
					fishInterestProbability = biteData.getChance();
				}

				if (fish.isNear(baitPosition, fishDetectRange)) {
					// getRandomFloat(0, 1) yields [0, 1), so a chance of 1 always admits the fish
					// and a chance of 0 admits it only on an exact 0 draw.
					if (getRandomFloat(0.0f, 1.f) <= fishInterestProbability) {
						bitingList.add(fish);
					}
				}
			}

			int numberOfBitingFish = bitingList.size();
			if (numberOfBitingFish > 0) {
				int fishIndex = getRandomInt(0, numberOfBitingFish - 1);
				// getRandomInt(0, 0) widens its range to two values and can return 1, so the index
				// is clamped; with one candidate it is always 0.
				if (fishIndex >= numberOfBitingFish) {
					fishIndex = numberOfBitingFish - 1;
				}
				fishNearBait = bitingList.get(fishIndex);
			}
		}
		return fishNearBait;
	}

	/**
	 * Sets the REELING state, so updateFish will neither show the fish again nor run its swimming
	 * or jumping update.
	 */
	public void reelingFish(Fish fish) {
		fish.hideModel(true);
		fish.setHidden(true);
		// Reeling
		fish.fishState = Fish.REELING;
	}

	/**
	 * Decide the next movement of a swimming fish: head toward the bait,
	 * turn back when too far from the center, or pick a random action.
	 * 
	 * @param fish
	 *            - the fish to move
	 * @param distanceFromCenter
	 *            - the distance of the fish from the center
	 */
	protected void changeMovement(Fish fish, float distanceFromCenter) {
		// While a bait position is set, this branch replaces the turn-back and random actions: a
		// fish within the bite range only logs, one within 40 times that range turns toward the
		// bait, and others keep their course. With the default 1.5 range that is 60 units.
		if (baitPosition != null) {
			float fishDetectRange = DEFAULT_RANGE;

			if (currentBait != null) {
				BiteData biteData = currentBait.getBiteData(fish.getId());
				if (biteData == null)
					biteData = allBiteData;
				if (biteData != null)
					fishDetectRange *= biteData.getRange();
			}

			// Cleared here so the turn-back check starts fresh once the bait position is gone.
			fish.exceededRange = false;
			if (fish.isNear(baitPosition, fishDetectRange)) {
				Log.i(LOG_TAG, "Near Bait");
			} else
			if (fish.isNear(baitPosition, fishDetectRange * 40f)) {
				// Head toward the bait
				fish.turnToward(baitPosition.x, baitPosition.z);
			}
		} else if (distanceFromCenter > MAX_FISH_DISTANCE) {
			// exceededRange with a shrinking distance means an earlier turn already points the
			// fish inward, so it is left alone; otherwise it turns 90 to 180 degrees.
			if (fish.exceededRange && distanceFromCenter < fish.lastDistance) {
				// Already coming back toward the center
			} else {
				// Set new direction if not already coming back
				fish.exceededRange = true;
				fish.lastDistance = distanceFromCenter;
				fish.turn(getRandomInt(90, 180));
			}
			// Stored on every check, so the next check compares against this distance.
			fish.lastDistance = distanceFromCenter;
		} else {
			fish.exceededRange = false;
			// randValue takes 101 values from 0 to 100. Values 0 to 19 and 20 to 39 turn up to 90
			// degrees one way or the other, 40 to 49 and 50 to 59 change the speed by +1 or -1
			// within 1 to MAX_FISH_VELOCITY, and 60 to 62 jump, but only at least
			// MIN_JUMP_DISTANCE from the center. The other 38 values leave the fish unchanged.
			int randValue = getRandomInt(0, 100);

			if (randValue >= 0 && randValue < 20) {
				fish.turn(getRandomInt(0, 90));
			} else if (randValue >= 20 && randValue < 40) {
				fish.turn(getRandomInt(0, 90) * -1);
			} else if (randValue >= 40 && randValue < 50) {
				fish.changeVelocity(1, 1, MAX_FISH_VELOCITY);
			} else if (randValue >= 50 && randValue < 60) {
				fish.changeVelocity(-1, 1, MAX_FISH_VELOCITY);
			} else if (randValue >= 60 && randValue < 63
					&& distanceFromCenter >= MIN_JUMP_DISTANCE) {
				jumpFish(fish, distanceFromCenter);
			}
		}
	}

	/**
	 * Make the fish jump
	 * 
	 * @param fish
	 *            - the fish thats jumping
	 * @param distanceFromCenter
	 *            - the distance from the center of the screen
	 */
	protected void jumpFish(Fish fish, float distanceFromCenter) {
		// Shows the model first, so a jump is seen even if the fish was hidden.
		fish.hideModel(false);
		// Jumping
		fish.fishState = Fish.JUMPING;
		fish.startJump(getRandomInt(10, 20));
		// Clamping the distance to at least MIN_JUMP_DISTANCE keeps the value below finite and at
		// most 10 / 20 / 3 ≈ 0.167; at 70 units it is about 0.024, and farther jumps play no
		// splash.
		if (distanceFromCenter <= MIN_JUMP_DISTANCE)
			distanceFromCenter = MIN_JUMP_DISTANCE;
		if (distanceFromCenter <= MAX_FISH_VISIBLE_DISTANCE) {
			fishingController.playSplashSound2((MIN_JUMP_DISTANCE
					/ (2 * distanceFromCenter) / 3));
		}
	}

	/**
	 * Update the visibility and state of a fish based on the elapsed time
	 * since the last update.
	 * 
	 * @param msSinceLastUpdate
	 *            - the time in milliseconds since the last update.
	 * @param fish
	 *            - the fish to update
	 * @param distanceFromCenter
	 *            - the distance of the fish from the center
	 */
	protected void updateFish(long msSinceLastUpdate, Fish fish, float distanceFromCenter) {
		// Out of view, the hidden flag is set, but a jumping fish keeps its model shown. In view,
		// a reeling fish stays hidden because reelingFish hid it.
		if (distanceFromCenter > MAX_FISH_VISIBLE_DISTANCE) {
			fish.setHidden(true);
			if (!fish.isJumping()) {
				fish.hideModel(true);
			}

		} else if (fish.fishState != Fish.REELING) {
			fish.setHidden(false);
			fish.hideModel(false);
		}
		// For example, a 16 ms update becomes 0.016 seconds for the position updates.
		float secondsSinceLastUpdate = (float) msSinceLastUpdate / MSEC_PER_SECOND;
		switch (fish.fishState) {
		case Fish.SWIMMING: // swimming
			updateSwimming(secondsSinceLastUpdate, msSinceLastUpdate, fish);
			break;
		case Fish.JUMPING: // jumping
			updateJumping(secondsSinceLastUpdate, msSinceLastUpdate, fish);
			break;
		// Safe inside the outer loop, which walks a copy of fishList.
		case Fish.DELETE: // deleting
			removeFish(fish);
			break;
		default:
			break;
		}
	}

	/**
	 * Update the model for the fish
	 * 
	 * @param msSinceLastUpdate
	 *            - How much time since the last update
	 * @param fish
	 *            - The fish to animate
	 */
	protected void updateFishModel(long msSinceLastUpdate, Fish fish) {
		if (fish != null) {
			fish.timeSinceLastModelChange += msSinceLastUpdate;
			// Advances one frame each changeModelInterval ms and restarts the count, so any time
			// past the interval is dropped.
			if (fish.timeSinceLastModelChange >= fish.changeModelInterval) {
				FishModel fishModel = fish.getFishModel();
				if (fishModel != null) {
					fishModel.nextModel();
				}
				fish.timeSinceLastModelChange = 0;
			}
		}
	}

	/**
	 * Update a fish whos swimming
	 * 
	 * @param seconds
	 *            - how many seconds since last update
	 * @param msSinceLastUpdate
	 *            - how many milliseconds since the last update
	 * @param fish
	 *            - the fish to update
	 */
	protected void updateSwimming(float seconds, long msSinceLastUpdate,
			Fish fish) {
		if (fish != null) {
			// The position is advanced before it is copied to the model, so the model shows this
			// frame's position.
			fish.updatePosition(seconds);
			Model model = fish.getModel();
			if (model != null) {
				updateFishModel(msSinceLastUpdate, fish);
				model.setPosition(fish.getPosition());
				model.updateRotations();
			}
		}
	}

	/**
	 * Update the fish's jump animation.
	 * 
	 * @param seconds
	 *            - how many seconds since the last update
	 * @param msSinceLastUpdate
	 *            - how many milliseconds since the last update
	 * @param fish
	 *            - the fish whose jumping
	 */
	protected void updateJumping(float seconds, long msSinceLastUpdate,
			Fish fish) {
		if (fish != null) {
			Model model = fish.getModel();

			updateFishModel(msSinceLastUpdate, fish);
			// updateJumpPosition returning false marks the end of the jump, and the fish returns
			// to swimming on the next update.
			if (!fish.updateJumpPosition(seconds, gravityAcceleration)) {
				// Back to swimming
				fish.fishState = Fish.SWIMMING;
			}
			if (model != null) {
				model.setPosition(fish.getPosition());
				model.updateRotations();
			}
		}
	}

	@Override
	public void reset() {
		elapsedTime = 0;
		timeSinceLastMovementChange = 0;
		resetFishList();
		jumpingFishController.resetJumpAnimations();
	}

	/**
	 * Stops updates first, then removes each fish's model from the scene and empties the list.
	 */
	public synchronized void clear() {
		stopAnimation();
		reset();
		Scene scene = fishingController.getScene();
		// Remove the fish models from the scene
		for(int i = 0 ; i < fishList.size() ; i++){
			Fish fish = fishList.get(i);
			Model model = fish.getModel();
			scene.removeModel(model);
		}
		fishList.clear();
	}

	/**
	 * Both ends are included: (90, 180) gives 90 to 180. A range below 1 is widened to 1, so (0,
	 * 0) gives 0 or 1 and (0, -1) also gives 0 or 1.
	 */
	protected int getRandomInt(int minInt, int maxInt) {
		int range = maxInt - minInt;

		if (range < 1)
			range = 1;
		range++;
		int randomInt = random.nextInt(range);

		randomInt += minInt;
		return randomInt;
	}

	/**
	 * With a negative minimum the result spans [min, max); for (-2, 3): 0 + r*5 - 2. With a
	 * minimum of 0 or more it spans [min, min + max); for (20, 110): 20 + r*110.
	 */
	protected float getRandomFloat(float minFloat, float maxFloat) {
		float randomFloat, min = 0, max = maxFloat;

		if (minFloat < 0) {
			max += Math.abs(minFloat);
		} else
			min = minFloat;
		randomFloat = random.nextFloat();
		randomFloat *= max;
		randomFloat += min;
		if (minFloat < 0) {
			randomFloat += minFloat;
		}
		return randomFloat;
	}

	/**
	 * Averaging several draws pulls results toward the middle; integer division truncates, so
	 * draws of 3 and 8 give 5. A count of 0 or less falls back to a single draw.
	 */
	protected int getAveragedRandomInt(int minInt, int maxInt, int averageCount) {
		if (averageCount > 0) {
			int average = 0;

			for (int i = 0; i < averageCount; i++) {
				average += getRandomInt(minInt, maxInt);
			}
			average /= averageCount;
			return average;
		} else {
			return getRandomInt(minInt, maxInt);
		}
	}

	protected float getAveragedRandomFloat(float minFloat, float maxFloat,
			int averageCount) {
		if (averageCount > 0) {
			float average = 0;

			for (int i = 0; i < averageCount; i++) {
				average += getRandomFloat(minFloat, maxFloat);
			}
			average /= averageCount;
			return average;
		} else {
			return getRandomFloat(minFloat, maxFloat);
		}
	}

	/**
	 * Returns null when the list is empty.
	 */
	public synchronized Fish getFirstFish() {
		if (fishList.size() > 0)
			return fishList.get(0);
		else
			return null;
	}

	/**
	 * Logs each fish and the totals, then builds ten sample groups of up to fishAverage random
	 * fish and logs each group's summed fight and value and the averages over all ten.
	 */
	public synchronized void analyzeFish() {
		float totalFight = 0, fightTotal = 0, difficultyTotal = 0;
		int totalFish = 0, valueTotal = 0, earningsTotal = 0, fishAverage = 5;
		List<Fish> tempFishList = new ArrayList<Fish>();

		for(int i = 0 ; i < fishList.size() ; i++){
			Fish fish = fishList.get(i);
			Log.i(LOG_TAG, "Fish: " + fish.getName() + " " + fish.getWeight()
					+ " lbs, Value: $" + fish.getValue() + " Fight: "
					+ fish.getFight());
			totalFight += fish.getFight();
			valueTotal += fish.getValue();
			totalFish++;
		}
		Log.i(LOG_TAG, "Number Of Fish: " + totalFish + " Total Value: $"
				+ valueTotal + " Total Fight: " + totalFight);
		for (int i = 0; i < 10; i++) {
			float difficulty = 0;
			StringBuilder fishString = new StringBuilder();
			Fish fish;
			int earnings = 0;
			tempFishList.clear();
			// tempFishList grows by one each time round, so j <= size always holds and the loop
			// runs fishAverage times.
			for (int j = 0; j < fishAverage && j <= tempFishList.size(); j++) {
				fish = fishList.get(getRandomInt(0, fishList.size()-1));
				int count = 0;
				// Redraws up to 50 times to avoid repeating a fish in the group; once the retries
				// run out, the repeat is kept.
				while (tempFishList.indexOf(fish) >= 0 && count < 50) {
					fish = fishList.get(getRandomInt(0, fishList.size()-1));
					count++;
				}
				if (count >= 50) {
					Log.i(LOG_TAG, "Count Exceeded");
				}
				tempFishList.add(fish);
				earnings += fish.getValue();
				difficulty += fish.getFight();
			}
			for(int j = 0 ; j < tempFishList.size() ; j++){
				fish = tempFishList.get(j);
				fishString.append(fish.getName() + " " + fish.getWeight()
						+ " lbs $" + fish.getValue() + " (" + fish.getFight()
						+ ") ");
			}
			Log.i(LOG_TAG, fishString.toString());
			Log.i(LOG_TAG, "Difficulty: " + difficulty + " Earnings: $"
					+ earnings + " Average Fight: " + (difficulty / fishAverage));
			fightTotal += difficulty;
			difficultyTotal += difficulty;
			earningsTotal += earnings;
		}
		Log.i(LOG_TAG, "Average Difficulty: " + (difficultyTotal / 10.f)
				+ " Average Earnings: $" + (earningsTotal / 10) + " Average Fight: " + (fightTotal / (10*fishAverage)));
	}
}
