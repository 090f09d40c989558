/*
 * Spins a model about a fixed tilted axis at a speed that falls by a drag amount at each rotation
 * step, until the speed is no longer positive. The constructor attaches one rotation about axis
 * (1, 0, 0.3) through point (0, 1.3, 0) to the model. Each update then lowers that rotation's
 * angle and asks the model to refresh its rotations.
 */
package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;

/**
 * Rotates the model based on a rotation speed that decreases by a drag value
 */
public class PoleHandleAnimation extends AnimationController {

	private boolean animationActive = false;
	private long elapsedTime;

	private int iterations;
	private long startTime;

	private float currentAngle;
	private float targetAngle;

	private long timeSinceLastRotation;
	private float rotateAngle = 0f;
	private long rotateInterval = 20;
	private float drag = .3f;
	private int iterationCount;
	
	private Model model;
	private Rotation rotation;

	private float x, y, z;

	private final static String LOG_TAG = "RotationController";

	public PoleHandleAnimation (Model modelToRotate) {
		model = modelToRotate;
				
		Vector axis = new Vector (1f, 0f, .3f);
		Position rotationPoint = new Position (0f, 1.3f, 0f);
		
		rotation = new Rotation (axis, rotationPoint, currentAngle);
		model.addRotation(rotation);
	}

	@Override
	public void update (long timeSinceLastUpdate) {

		if (!animationActive) {
			return;
		}

		elapsedTime += timeSinceLastUpdate;
		
		timeSinceLastRotation += timeSinceLastUpdate;
		
		// A step happens only after at least 20 ms and scales with the time actually waited. With
		// speed 3 and drag 0.3, a 40 ms gap lowers the angle by 3 × 40/20 = 6 and leaves the speed
		// at 2.7.
		if (timeSinceLastRotation >= rotateInterval && rotateAngle > 0) {
			rotation.angle -= (rotateAngle * ((float)timeSinceLastRotation / rotateInterval));
			rotateAngle -= drag;
			model.updateRotations();
			timeSinceLastRotation = 0;
			iterationCount++;
		}
	}
	
	@Override
	public void startAnimation() { 
		elapsedTime = 0;
		timeSinceLastRotation=0;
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

	public void setRotationSpeed (float angle) {
		rotateAngle = angle;
	}
	
	public void setDrag (float dragValue) {
		drag = dragValue;
	}
	
	/**
	 * Returns the angle to zero but leaves the speed as it is, so setRotationSpeed must be called
	 * before another spin.
	 */
	@Override
	public void reset() {
		this.elapsedTime = 0;
		this.timeSinceLastRotation = 0;
		this.iterationCount = 0;
		rotation.angle = 0f;
		model.updateRotations();
	}
}
