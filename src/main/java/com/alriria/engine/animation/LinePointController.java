/*
 * Moves one point of a line with simple per-frame physics: each update clamps the frame time,
 * advances velocity by acceleration and position by velocity, then notifies an optional callback.
 * Position, velocity and acceleration are public and held by reference, so outside code can change
 * them between updates.
 */
package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;

public class LinePointController {

	public Vector pointPosition;
	public Vector pointVelocity;
	public Vector pointAcceleration;
	
	private LinePointCallback linePointCallback;

	private static final int MSEC_PER_SECOND = 1000;
	private static final int MAX_UPDATE_TIME = 100;	
	private int elapsedTime;
	private float time;

	public LinePointController (Vector pointPosition) {
		this (pointPosition, new Vector(0,0,0), new Vector(0,0,0));
	} 

	public LinePointController (Vector pointPosition, LinePointCallback linePointCallback) {
		this (pointPosition, new Vector(0,0,0), new Vector(0,0,0), linePointCallback);
	}
	
	public LinePointController (Vector pointPosition, Vector initialVelocity, Vector initialAcceleration) {
		this (pointPosition, initialVelocity, initialAcceleration, null);
	}
		
	public LinePointController (Vector pointPosition, Vector initialVelocity, Vector initialAcceleration, LinePointCallback linePointCallback) {
		this.pointPosition = pointPosition;
		this.pointVelocity = initialVelocity;
		this.pointAcceleration = initialAcceleration;
		this.linePointCallback = linePointCallback;
	}

	/**
	 * Clamping to 100 ms keeps a long frame from flinging the point: a 250 ms frame is treated as
	 * 100 ms, giving a step of 0.1 s. Velocity is advanced before position, so the new velocity
	 * already moves the point in the same step.
	 */
	public void update (long timeSinceLastUpdate) {

		if (timeSinceLastUpdate >= MAX_UPDATE_TIME) {
			timeSinceLastUpdate = MAX_UPDATE_TIME;
		}

		elapsedTime += timeSinceLastUpdate;

		time = (float)timeSinceLastUpdate / MSEC_PER_SECOND;

		if (pointAcceleration!=null && pointVelocity!=null) {
			pointVelocity.addAndMultiply(pointAcceleration,time);
		}
		
		if (pointVelocity!=null) {
			pointPosition.addAndMultiply(pointVelocity,time);
		}
		
		if (linePointCallback!=null) {
			linePointCallback.onLinePointUpdate(this);
		}
	}
	
	public void setLinePointCallback (LinePointCallback linePointCallback) {
		this.linePointCallback = linePointCallback;
	}
}
