/*
 * Plays one fish jump by driving a PhysicsController, with the given initial velocity, gravity of
 * -10 on y and a duration of 3000, together with a RotationController on the same model. It also
 * cycles the FishModel's frames. update does nothing until the elapsed time reaches startTime.
 * When the physics controller reports completion, this animation turns off and notifies its own
 * listeners. setFishModel rebuilds both controllers for a new model from its current position,
 * which lets one instance be reused.
 */
package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.FishModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Position;

public class FishJumpAnimation extends AnimationController implements AnimationEventListener {

	private boolean animationActive = false;
	private RotationController rotationController;
	private PhysicsController physicsAnimation;
	private long elapsedTime, timeSinceLastModelChange, startTime, changeModelInterval;
	private static final String LOG_TAG = "FishJumpAnimation";
	private Model model;
	private FishModel fishModel;
	private Position startPosition;
	private Vector initialVelocity;
	private float rotationAngle;
	/**
	 * Time for one full cycle through the fish model's frames.
	 */
	private static long ANIMATE_INTERVAL = 200;
	
	public FishJumpAnimation(Position startPosition, float rotationAngle, Vector initialVelocity, FishModel modelToUpdate){
		this(0, startPosition, rotationAngle, initialVelocity, modelToUpdate);
	}
		
	public FishJumpAnimation(long startTime, float rotationAngle, Vector initialVelocity, FishModel modelToUpdate){
		this(startTime, modelToUpdate.getModel().getPosition(), rotationAngle, initialVelocity, modelToUpdate);
	}

	public FishJumpAnimation( float rotationAngle,
			Vector initialVelocity, FishModel modelToUpdate) {
		this(0, modelToUpdate.getModel().getPosition(), rotationAngle, initialVelocity, modelToUpdate);
	}
	
	public FishJumpAnimation(long startTime, Position startPosition, float rotationAngle,
			Vector initialVelocity, FishModel modelToUpdate) {
		this.startTime = startTime;
		this.startPosition = new Position(startPosition);
		this.rotationAngle = rotationAngle;
		this.initialVelocity = initialVelocity;
		
		fishModel = modelToUpdate;
		model = fishModel.getModel();
		
		// Splits one cycle evenly across the frames; with 4 frames each is shown for 50 ms, since
		// the division is integer division.
		changeModelInterval = ANIMATE_INTERVAL / modelToUpdate.getModelCount();
		
		physicsAnimation = new PhysicsController(this.startTime, this.startPosition, 3000, 
				model, initialVelocity, new Vector(0, -10, 0));
		rotationController = new RotationController(0, new Vector(0,0.5f,1), rotationAngle, 1, 40, model);
		
		// Only the physics controller is listened to, so its completion alone ends the jump.
		physicsAnimation.addAnimationListener(this);
	}

	public void setFishModel(FishModel newFishModel){
		fishModel = newFishModel;
		model = fishModel.getModel();
		// The jump restarts from wherever the new model currently is.
		startPosition.set(model.getPosition());
		
		physicsAnimation = new PhysicsController(startTime, startPosition, 3000, 
				model, initialVelocity, new Vector(0, -10, 0));
		rotationController = new RotationController(0, new Vector(0,0.5f,1), rotationAngle, 1, 40, model);
		
		physicsAnimation.addAnimationListener(this);
	}
	
	/**
	 * Resets the old controllers before replacing them, then starts the new ones.
	 */
	public void startAnimation(FishModel newFishModel){
		reset();
		setFishModel(newFishModel);
		startAnimation();
	}
	@Override
	public void startAnimation() {
		elapsedTime = 0;
		timeSinceLastModelChange = 0;
		
		animationActive = true;
		physicsAnimation.startAnimation();
		rotationController.startAnimation();
		super.startAnimation();
	}

	@Override
	public void stopAnimation() {
		// The guard stops the controllers only while active, so repeat calls don't stop them
		// again.
		if (animationActive){ 
			physicsAnimation.stopAnimation();
			rotationController.stopAnimation();
			animationActive = false;
		}
		super.stopAnimation();
	}

	@Override
	public void resumeAnimation() {
		animationActive = true;
		physicsAnimation.resumeAnimation();
		rotationController.resumeAnimation();
		super.resumeAnimation();
	}
	
	@Override
	public void update(long msSinceLastUpdate){
		if(animationActive){
			elapsedTime += msSinceLastUpdate;
			
			// startTime delays the jump; for example, with startTime 500 nothing moves for the
			// first 500 ms of updates.
			if(elapsedTime >= startTime){
				timeSinceLastModelChange += msSinceLastUpdate;
				if(timeSinceLastModelChange >= changeModelInterval){
					fishModel.nextModel();
					timeSinceLastModelChange = 0;
				}
				physicsAnimation.update(msSinceLastUpdate);
				rotationController.update(msSinceLastUpdate);
			}
		}		
	}

	@Override
	public void reset() {
		physicsAnimation.reset();
		rotationController.reset();
		elapsedTime = 0;
		timeSinceLastModelChange = 0;
	}
	
	@Override
	public void onAnimationComplete(AnimationController animationCompleted) {
		// Ending on physics completion also stops the rotation, because update skips both
		// controllers once inactive.
		if(animationCompleted == physicsAnimation){
			animationActive = false;
			onAnimationCompleted(this);
		}
	}
}
