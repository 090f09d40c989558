/*
 * Animates an ocean surface by bobbing the height of each vertex in a shared float buffer around a
 * fixed floor. The buffer is read as packed x, y, z triples, and only every third float, the z
 * value, is changed. The constructor flattens all z values to 18, and onDrawNextFrame then nudges
 * each one at most once every 100 ms of wall-clock time.
 */
package com.alriria.engine.animation;

import java.nio.FloatBuffer;
import java.security.SecureRandom;
import java.util.Random;

public class OceanController {
	
	private Random random = new SecureRandom();
	private FloatBuffer oceanVertexBuffer;
	private float[] pointVelocity;
	private float[] pointAcceleration;
	private long lastUpdateTime;
	
	private static float MAX_POSITION = 2f;
	private static float MIN_POSITION = -2f;
	private static float OFFSET = -12f;
	private static float MAX_VELOCITY = 2f;
	/**
	 * Resting level the heights are pulled toward: 250/8 + (-12) = 19.25.
	 */
	private static final float FLOOR = 250f/8f + OFFSET;
	private static final float INITIAL_FLOOR = 18f;
	
	private static final long UPDATE_INTERVAL = 100;
	
	private static final String LOG_TAG = "Ocean Controller";
	
	public OceanController (FloatBuffer oceanVertexBuffer) {
		this.oceanVertexBuffer = oceanVertexBuffer;
		pointVelocity = new float[oceanVertexBuffer.capacity()/3];
		pointAcceleration = new float[oceanVertexBuffer.capacity()/3];
		lastUpdateTime = System.currentTimeMillis();
		
		for (int i=2; i<oceanVertexBuffer.capacity(); i+=3) {
			oceanVertexBuffer.put(i, INITIAL_FLOOR);
		}
	}
	
	public void onDrawNextFrame() {
		
		long currentTime = System.currentTimeMillis();
		
		if (currentTime - lastUpdateTime < UPDATE_INTERVAL) {
			return;
		}
		
		lastUpdateTime = currentTime;
		
		
		// Each step pulls a vertex back toward the floor with a fixed push of 0.4 and adds a
		// random velocity change. For example, z = 18 sits 1.25 below the floor, so acceleration
		// is +0.4. A velocity of 0 that draws +0.1 becomes 0.5, which moves z to 18.5.
		for (int i=0; i<pointAcceleration.length; i++) {
			float position = oceanVertexBuffer.get((i*3)+2);
			position-=FLOOR;
			
			if (position > 0) {
				pointAcceleration[i] = -.4f;
			} else {
				pointAcceleration[i] = .4f;
			}
			
			pointVelocity[i] = getRandomVelocity(pointVelocity[i]);
			
			pointVelocity[i] += pointAcceleration[i];
			
			position += pointVelocity[i];
			position+=FLOOR;
			
			oceanVertexBuffer.put((i*3)+2, position);
		}
	}
	
	protected float getRandomVelocity (float currentVelocity) {
		float newVelocity = currentVelocity + getRandomFloat (-0.2f, 0.2f);
		
		return newVelocity > MAX_VELOCITY ? MAX_VELOCITY : 
			newVelocity < MAX_VELOCITY*-1f ? MAX_VELOCITY*-1f : newVelocity;
	}
	
	protected float getRandomFloat (float minLinearMultiplier, float maxLinearMultiplier) {
		//a negative minimum widens the range by its size; otherwise the minimum is added as an offset
		float offset = 0;
		float range = maxLinearMultiplier;
		if (minLinearMultiplier < 0) {
			offset = minLinearMultiplier;
			range += Math.abs(minLinearMultiplier);
		} else {
			offset = minLinearMultiplier;
		}

		float randomRatio = random.nextFloat();

		return offset + randomRatio*range;
	}

}
