/*
 * Models one fish's motion and rendering state: a position, a horizontal swim velocity, and two
 * rotations, a heading and a jump tilt, that init hands to the model together with the position.
 * While swimming, updatePosition moves the position by swimVelocity and steps the heading toward a
 * target set by turn or turnToward, with turnFish re-deriving swimVelocity from the speed and
 * angle after each step. A jump starts with startJump, which records the launch height and
 * vertical speed, and then advances through updateJumpPosition, which applies gravity and tilts
 * the model until the fish drops below that height and stopJump resets it. Headings are radians
 * measured by atan2(x, z), so 0 points along +z, while model rotations are degrees.
 */
package com.alriria.fishing;

import android.util.Log;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.FishModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.util.Util;

public class Fish {
	/**
	 * A turn is spread over this many steps; turn(30) moves 3 degrees per step.
	 */
	private static final int ROTATION_INCREMENTS = 10;
	/**
	 * Degrees added to every heading and jump tilt before it reaches the model; stopJump restores
	 * jumpRotation to this.
	 */
	private static final int BASE_JUMP_ROTATION = 90;
	public float lastDistance;
	private float size = 1;
	private Position fishPosition = new Position();
	/**
	 * Heading rotation about the vertical axis, in degrees, set by setRotation and turnFish.
	 */
	private Rotation fishRotation = new Rotation(0, 1, 0, 0);
	/**
	 * Tilt about the z axis, changed only while a jump is in progress.
	 */
	private Rotation jumpRotation = new Rotation(0, 0, 1, BASE_JUMP_ROTATION);
	private Vector swimVelocity = new Vector();
	/**
	 * Used only during a jump: horizontal part copied from swimVelocity, vertical part changed by
	 * gravity.
	 */
	private Vector jumpVelocity = new Vector();
	private Model model;
	private FishModel fishModel;
	public boolean hidden = false;
	/**
	 * Holds one of the state constants declared below.
	 */
	public int fishState = SWIMMING;
	private float velocity;
	/**
	 * init divides this by the model count, so 4 models give a changeModelInterval of 125.
	 */
	private static long ANIMATE_INTERVAL = 500;
	public long timeSinceLastModelChange;
	public long changeModelInterval;
	private float initialJumpVelocity;
	private float jumpStartY;
	private float currentAngle;
	/**
	 * Heading the current turn ends at; equal to currentAngle when no turn is in progress.
	 */
	private float targetAngle;
	/**
	 * Signed per-step heading change in radians, set by turn and turnToward.
	 */
	private float rotationIncrementSize; 
	private int value;
	private float fight;
	private String name;
	private int weight;
	private float baitOffset;
	private static final String LOG_TAG = "Fish";
	public boolean exceededRange = false;
	
	/**
	 * Type ids used by FishFactory's switch; COUNT is the number of them.
	 */
	public static final int BLUEFIN_TUNA = 0;
	public static final int DOGFISH = 1;
	public static final int FLOUNDER = 2;
	public static final int GUPPY = 3;
	public static final int MARLIN = 4;
	public static final int SWORDFISH = 5;
	public static final int WHITEFISH = 6;
	public static final int MACKREL = 7;
	public static final int TIGER_SHARK = 8;
	public static final int BARRACUDA = 9;
	public static final int COD = 10;
	public static final int GHOSTFISH = 11;
	public static final int GREATWHITE = 12;
	public static final int GROUPER = 13;
	public static final int HAMMERHEAD = 14;
	public static final int MAHIMAHI = 15;
	public static final int SALMON = 16;
	public static final int COELACANTH = 17;
	
	public static final int COUNT = 18;
	
	public static final int SWIMMING = 0;
	public static final int JUMPING = 1;
	public static final int REELING = 2;
	public static final int CAUGHT = 3;
	public static final int DELETE = 4;
	
	/**
	 * Scales the stats by weight relative to averageWeight, using the cube root for lengths.
	 * Weight 16 against average 2 gives proportion 8 and cube root 2: the model scale and bait
	 * offset double, and fight is multiplied by 8. The int value is truncated after scaling, so 5
	 * × 1.5 becomes 7. A weight or average of zero or less skips all scaling and leaves the cube
	 * root at 1.
	 */
	public Fish(String name, int value, float fight, int averageWeight, int weight, float size, ModelLibrary modelLibrary, String modelFolder, float modelScale, float baitOffset, String textureImage) {
		this.name = name;
		this.weight = weight;
		this.size = size;
		
		this.baitOffset = baitOffset/1.3f;
		float cuberoot = 1;
		if ((weight > 0) && (averageWeight > 0))
		{
			float proportion = (float)weight / averageWeight;
			cuberoot = (float)Math.cbrt(proportion); // Weight is equivalent to volume, cuberoot gives the difference in linear size
			modelScale *= cuberoot;
			value *= proportion;
			fight *= proportion;
			this.baitOffset *= cuberoot;
		}
		this.value = value;
		this.fight = fight;
		
		fishModel = createFishModel(modelLibrary, modelFolder, this, modelScale, cuberoot, baitOffset, textureImage);
		model = fishModel.getModel();
		Log.i(LOG_TAG,"Create Fish: " + name + ", Weight: " + weight + ", Scale: " + modelScale);
		// Runs after the model exists, because init reads fishModel and model.
		init(0,0,0,0,0,0);
	}
	
	public Fish(String name, int value, float fight, int weight, FishModel fishModel) {
		this.name = name;
		this.value = value;
		this.fight = fight;
		this.weight = weight;
		// With no fish model (the four-argument constructor) the fish gets an empty one and no model.
		this.fishModel = fishModel != null ? fishModel.copy() : new FishModel(null, null, 0, 0, 0);
		this.model = this.fishModel.getModel();
		init(0,0,0,0,0,0);
	}

	
	// Places the fish at the given distance and angle from the center, swimming in the given direction
	public Fish(String name, int value, float fight, FishModel fishModel, float radius, float angle, float y, float velocity, float velocityAngle) {
		this.name = name;
		this.value = value;
		this.fight = fight;
		this.fishModel = fishModel.copy();
		this.model = this.fishModel.getModel();
		this.velocity = velocity;
		// The angle is in degrees: speed 2 at 90 degrees gives x = 2 and z ≈ 0, and a heading
		// rotation of 180.
		currentAngle = Util.degreesToRadians(velocityAngle);
		targetAngle = currentAngle;
		float x = velocity * (float)Math.sin(currentAngle);
		float z = velocity * (float)Math.cos(currentAngle);
		float rotation = getSwimmingRotationAngle(x, z); 
		this.setRotation(rotation);
		// Same sine-for-x, cosine-for-z convention as the velocity, so angle 0 places the fish on
		// the +z axis.
		angle = Util.degreesToRadians(angle);
		float posX = radius * (float)Math.sin(angle);
		float posZ = radius * (float)Math.cos(angle);
		init(posX,y,posZ,x,0,z);
	}

	
	public Fish(String name, int value, float fight, FishModel fishModel, float x, float y, float z, float velocityX, float velocityY, float velocityZ) {
		this.name = name;
		this.value = value;
		this.fight = fight;
		this.fishModel = fishModel.copy();
		this.model = this.fishModel.getModel();
		// Speed comes from the horizontal components only: (3, y, 4) gives 5.
		this.velocity = calculateVelocity(velocityX, velocityZ); 
		float rotation = getSwimmingRotationAngle(velocityX, velocityZ);
		this.setRotation(rotation);
		init(x,y,z,velocityX,velocityY,velocityZ);
		// Taken from the stored swimVelocity after init, so it uses the same atan2(x, z)
		// convention as turn.
		currentAngle = (float)Math.atan2(this.swimVelocity.x, this.swimVelocity.z);
		targetAngle = currentAngle;
	}
	 
	public Fish(String name, int value, float fight, int weight) {
		this(name, value, fight, weight, null);
	}
	
	
	protected static FishModel createFishModel(ModelLibrary modelLibrary, String modelFolder, Fish fish, float modelScale, float weightRatio, float baitOffset) {
		return new FishModel(modelLibrary, modelFolder, fish, modelScale, weightRatio, baitOffset, null);
	}
	
	protected static FishModel createFishModel(ModelLibrary modelLibrary, String modelFolder, Fish fish, float modelScale, float weightRatio, float baitOffset, String textureImage) {
		return new FishModel(modelLibrary, modelFolder, fish, modelScale, weightRatio, baitOffset, textureImage);
	}


	public String getId() {
		return null;
	}
	

	public float getSize() {
		return size;
	}


	public float getVelocity() {
		return velocity;
	}
	

	public float getDirection() {
		return currentAngle;
	}
	

	/**
	 * positionAngle is in degrees, using the same convention as the constructor.
	 */
	public void setPositionFromCenter(float radius, float positionAngle, float y) {
		positionAngle = Util.degreesToRadians(positionAngle);
		float x = radius * (float)Math.sin(positionAngle);
		float z = radius * (float)Math.cos(positionAngle);
		setPosition(x,y,z);
	}
	

	/**
	 * Setting targetAngle equal to the new heading cancels any turn in progress, and the vertical
	 * swim velocity becomes 0.
	 */
	public void setVelocity(float velocity, float velocityAngle) {
		this.velocity = velocity;
		currentAngle = Util.degreesToRadians(velocityAngle);
		targetAngle = currentAngle;
		float vX = velocity * (float)Math.sin(currentAngle);
		float vZ = velocity * (float)Math.cos(currentAngle);
		float rotation = getSwimmingRotationAngle(vX, vZ);
		this.setRotation(rotation);
		setSwimVelocity(vX, 0, vZ);
	}
	
	
	public String getName() {
		return name;
	}
	

	public float getBaitOffset() {
		return baitOffset;
	}

	
	/**
	 * The model count is clamped to at least 1 so the interval division never divides by zero. The
	 * three rotations are added to the model in a fixed order: the 90-degree offset, then the jump
	 * tilt, then the heading.
	 */
	private void init(float x, float y, float z, float velocityX, float velocityY, float velocityZ) {
		int numModels = fishModel.getModelCount();
		if (numModels < 1)
			numModels = 1;
		changeModelInterval = ANIMATE_INTERVAL / numModels;
		setPosition(x, y, z);
		if (this.model != null) {
			this.model.hideModel(this.hidden);
			this.model.setPosition(fishPosition);
			this.model.addRotation(0, 1, 0, BASE_JUMP_ROTATION);
			this.model.addRotation(jumpRotation);
			this.model.addRotation(this.fishRotation);
		}
		setSwimVelocity(velocityX, velocityY, velocityZ);
	}
	
	
	/**
	 * Returns degrees: a velocity of (0, 1) gives 90, and (1, 0) gives 180.
	 */
	protected float getSwimmingRotationAngle(float velocityX, float velocityZ) {
		float angle = (float)Math.atan2(velocityX, velocityZ);
		return BASE_JUMP_ROTATION + 
			Util.radiansToDegrees(angle);
	}
	
	
	/**
	 * At launch vy equals the initial speed, giving -45; the apex gives 0; falling at the launch
	 * speed gives +45. updateJumpPosition then adds 90.
	 */
	protected float getJumpRotationAngle(float velocityY) {
		return -1 * Util.radiansToDegrees((float)Math.atan2(velocityY, initialJumpVelocity));
	}
	
	
	public int getValue() {
		return value;
	}
	

	public float getFight() {
		return fight;
	}
	
	
	public int getWeight() {
		return weight;
	}


	/**
	 * Changes visibility without updating the hidden field.
	 */
	public void hideModel(boolean hidden) {
		if (model != null)
			model.hideModel(hidden);	
	}
	
	
	/**
	 * Reapplies the stored hidden flag to the model.
	 */
	public void hideModel() {
		if (model != null){
			model.hideModel(hidden);	
		}
	}
	
	
	public boolean isHidden() {
		return hidden;
	}
	
	
	public Model getModel() {
		return model;
	}

	
	public FishModel getFishModel() {
		return fishModel;
	}
	
	
	public boolean isNear(Vector vector, float distance) {
		return fishPosition.isNear(vector, distance);
	}
	
	
	/**
	 * Only a jumping fish changes state here. The stored hidden flag is reapplied.
	 */
	public void onJumpComplete() {
		if (fishState == JUMPING) {
			fishState = SWIMMING;	
			hideModel();
		}
	}
	
	
	public boolean isJumping() {
		return fishState == JUMPING;
	}

	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	
	public Position getPosition() {
		return fishPosition;
	}
	
	
	/**
	 * Copies the values into the existing Position, so the object that init gave to the model
	 * stays the same.
	 */
	public void setPosition(Position position) {
		fishPosition.set(position);
	}

	
	public void setPosition(float x, float y, float z) {
		fishPosition.set(x, y, z);
	}
	
	
	public float getModelXOffset() {
		return 0;
	}
	
	
	public float getModelZOffset() {
		return 0;
	}


	/**
	 * time multiplies the velocity. After turn(30), each call adds 3 degrees and snaps to the
	 * target once the remaining difference is under one step.
	 */
	public void updatePosition(float time) {
		fishPosition.addAndMultiply(swimVelocity, time);
		// Step toward the target angle, snapping to it once within one increment
		if (currentAngle != targetAngle) {
			if (Math.abs(currentAngle - targetAngle) < Math.abs(rotationIncrementSize)) {
				currentAngle = targetAngle;
			}
			else {
				currentAngle += rotationIncrementSize; 	
			}
			turnFish(currentAngle);
		}
	}
	

	/**
	 * The horizontal jump speed matches the current swim speed. The start height is kept so
	 * updateJumpPosition can detect landing.
	 */
	public void startJump(float jumpVelocity) {
		initialJumpVelocity = jumpVelocity; 
		this.jumpVelocity.set(this.swimVelocity.x, initialJumpVelocity, this.swimVelocity.z);
		jumpStartY = this.fishPosition.y;
	}
	

	public void stopJump() {
		jumpVelocity.set(0,0,0);
		jumpRotation.setAngle(BASE_JUMP_ROTATION);
		this.fishPosition.y = jumpStartY; // make sure it doesn't go below where it's supposed to be.
	}


	/**
	 * Velocity is updated by gravity before the position, so each step moves the fish with the new
	 * velocity. Returns true while airborne and false on the update that lands.
	 */
	public boolean updateJumpPosition(float elapsedSeconds, Vector gravity) {
		jumpVelocity.addAndMultiply(gravity, elapsedSeconds);
		this.fishPosition.addAndMultiply(jumpVelocity, elapsedSeconds);
		jumpRotation.setAngle(getJumpRotationAngle(jumpVelocity.y) + BASE_JUMP_ROTATION);
		if (this.fishPosition.y < this.jumpStartY) {
			stopJump();
			return false;
		}
		return true;
	}
	

	/**
	 * rotation is in degrees and relative to the heading rebuilt from swimVelocity, so a turn
	 * started mid-turn begins from the actual heading. The first step is applied immediately.
	 */
	public void turn(float rotation) {
		rotation = Util.degreesToRadians(rotation);
		currentAngle = (float)Math.atan2(swimVelocity.x, swimVelocity.z);
		targetAngle = currentAngle + rotation;
		rotationIncrementSize = rotation / ROTATION_INCREMENTS;
		currentAngle += rotationIncrementSize; 	
		turnFish(currentAngle);
	}
	

	/**
	 * With a heading of 170 degrees and a target of -170, the raw difference of -340 degrees
	 * becomes +20, so the fish turns 2 degrees per step.
	 */
	public void turnToward(float targetX, float targetZ) {
		targetAngle = (float)Math.atan2(targetX - fishPosition.x, targetZ - fishPosition.z);
		currentAngle = (float)Math.atan2(swimVelocity.x, swimVelocity.z);
		// The target is taken within half a turn of the heading, so the fish turns the short way.
		targetAngle = currentAngle + (float)Math.IEEEremainder(targetAngle - currentAngle, 2 * Math.PI);
		rotationIncrementSize = (targetAngle - currentAngle) / ROTATION_INCREMENTS;
		currentAngle += rotationIncrementSize; 	
		turnFish(currentAngle);
	}
	
	
	/**
	 * Only x and z are rewritten, so any vertical swim velocity is kept.
	 */
	protected void turnFish(float angle) {
		swimVelocity.x = velocity * (float)Math.sin(angle);
		swimVelocity.z = velocity * (float)Math.cos(angle);
		fishRotation.setAngle(Util.radiansToDegrees(angle) + BASE_JUMP_ROTATION);
	}

	
	public float distanceTo(Vector target) {
		return fishPosition.distanceTo(target);
	}
	

	/**
	 * Keeps the heading and changes only the speed along it.
	 */
	public void setVelocity(float velocity) {
		this.velocity = velocity;
		swimVelocity.x = velocity * (float)Math.sin(currentAngle);
		swimVelocity.z = velocity * (float)Math.cos(currentAngle);
	}
	
	
	/**
	 * Clamps to [min, max]: a speed of 4 with increment 3 and max 5 becomes 5.
	 */
	public void changeVelocity(float increment, float min, float max) {
		float newVelocity = velocity;
		newVelocity += increment;
		if (newVelocity < min)
			newVelocity = min;
		else if (newVelocity > max)
			newVelocity = max;
		setVelocity(newVelocity);
	}
	

	private float calculateVelocity(float x, float z) {
		return (float)Math.sqrt(x*x + z*z);
	}
	
	
	/**
	 * Does not update velocity or currentAngle; the next turnFish call rebuilds x and z from those
	 * fields.
	 */
	public void setSwimVelocity(Vector v) {
		swimVelocity.set(v);
	}
	

	public void setSwimVelocity(float x, float y, float z) {
		swimVelocity.set(x, y, z);
	}

	
	public void setRotation(float angle) {
		fishRotation.setAngle(angle);
	}
}
