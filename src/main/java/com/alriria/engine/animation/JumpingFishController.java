package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.fishing.Fish;

/**
 * Holds up to numberOfFish jumps at once. Slot i of jumpingFish pairs with animation i of
 * fishJumpAnimations, and a slot is freed when its animation reports completion.
 */
public class JumpingFishController implements AnimationEventListener {

	private static final float CAMERA_DISTANCE = -12f;

	private FishingController fishingController;

	public Fish[] jumpingFish;

	public FishJumpAnimation[] fishJumpAnimations;
	
	private int numberOfFish;

	public JumpingFishController (FishingController fishingController, int numberOfFish) {
		this.fishingController = fishingController;

		this.numberOfFish = numberOfFish;
		this.jumpingFish = new Fish[numberOfFish];
		this.fishJumpAnimations = new FishJumpAnimation[numberOfFish];
	}

	/**
	 * Attempts to add fish to the jumping fish array.  If there is an open slot and the fish
	 * is not already in the array.  Returns true if the add was successful.  Returns false if
	 * either there is no open slot or the fish is already in the array.  
	 * @param fishToAdd
	 * @return
	 */
	public boolean jump (Fish fishToAdd) {
		// A fish already in a slot is refused, so it never runs two jumps at once. The first empty
		// slot wins.
		if (!isJumping(fishToAdd)) {
			for (int i=0; i<numberOfFish; i++) {
				if (null==jumpingFish[i]) {
					jumpingFish[i] = fishToAdd;
					startJumpAnimation(i);
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Returns true if any jumping fish slot is occupied.
	 * @return
	 */
	public boolean isFull() {
		for (int i=0; i<numberOfFish; i++) {
			if (null!=jumpingFish[i]) {
				return true;
			}
		}

		return false;
	}
	
	/**
	 * Returns true if the target fish is in the jumping fish
	 * array.
	 * @param targetFish
	 * @return
	 */
	public boolean isJumping (Fish targetFish) {
		for (int i=0; i<numberOfFish; i++) {
			if (jumpingFish[i]==targetFish) {
				return true;
			}
		}
		
		return false;
	}
		
	/**
	 * Each slot's animation is created on first use and only then registered with the fishing
	 * controller. Later jumps in that slot reuse it with the new fish's model.
	 */
	protected void startJumpAnimation (int jumpItem) {
		Fish fishToJump = jumpingFish[jumpItem];

		if (fishToJump!=null) {
			FishJumpAnimation fishJump = fishJumpAnimations[jumpItem];

			if (fishJump == null) {
				// Starts with no delay and a fixed launch velocity of (-5, 10, 0).
				fishJump = new FishJumpAnimation(0, new Vector(5f*-1,10f,0), fishToJump.getFishModel());
				fishJumpAnimations[jumpItem] = fishJump;
				fishJump.addAnimationListener(this);
				fishingController.addAnimation(fishJump);
			} else {
				fishJump.setFishModel(fishToJump.getFishModel());
				fishJump.reset();
			}
			fishJump.startAnimation();
		}
	}

	public void stopJumpAnimations () {
		for (int jumpItem=0; jumpItem<numberOfFish; jumpItem++) {
			FishJumpAnimation fishJump = fishJumpAnimations[jumpItem];
			if (fishJump!=null) {
				fishJump.stopAnimation();
			}
		}
	}

	public void resumeJumpAnimations () {
		for (int jumpItem=0; jumpItem<numberOfFish; jumpItem++) {
			FishJumpAnimation fishJump = fishJumpAnimations[jumpItem];
			if (fishJump!=null) {
				fishJump.resumeAnimation();
			}
		}
	}
	
	public void resetJumpAnimations () {
		for (int jumpItem=0; jumpItem<numberOfFish; jumpItem++) {
			FishJumpAnimation fishJump = fishJumpAnimations[jumpItem];
			if (fishJump!=null) {
				fishJump.reset();
			}
		}
	}

	/**
	 * Matches by reference and returns -1 for any controller this object did not create.
	 */
	protected int getAnimationIndex (AnimationController animationController) {
		for (int jumpItem=0; jumpItem<numberOfFish; jumpItem++) {
			if (fishJumpAnimations[jumpItem]==animationController) {
				return jumpItem;
			}
		}

		return -1;
	}

	@Override
	public void onAnimationComplete(AnimationController animationCompleted) {
		int jumpItem = getAnimationIndex(animationCompleted);
		
		// Completions from other controllers are ignored. The fish is notified before its slot is
		// cleared for reuse by jump().
		if (jumpItem>=0) {
			Fish fish = jumpingFish[jumpItem];
			fish.onJumpComplete();
			
			jumpingFish[jumpItem] = null;
		}
	}
}
