/*
 * Classifies one touch gesture from its down and up points as a tap, a long tap or a swipe in one
 * of four directions, using margins that are shares of the screen size. postDownEvent must come
 * before postUpEvent, which stores the distance and elapsed time that getMotionVelocity turns into
 * a speed scaled to a 320-wide screen. reset zeroes the down timestamp, so an up with no new down
 * yields NO_MOTION.
 */
package com.alriria.util;

import android.util.Log;

public class MotionEventTracker {
	private static final String LOG_TAG = "MotionEventTracker";
	private static final float SWIPE_MARGIN = 0.20f;
	private static final float TAP_MARGIN = 0.03f;
	private static final float MIN_SWIPE_DISTANCE = 0.03f;
	private static final float STANDARD_WIDTH = 320f;
	private static final float STANDARD_HEIGHT = 480f;
	
	private boolean reset = false;
	private float tapMarginX;
	private float tapMarginY;
	private float swipeMarginX;
	private float swipeMarginY;
	private float minSwipeX;
	private float minSwipeY;
	private float screenWidth;
	private float screenHeight;
	private float yAdjustment;
	private float scaleAdjustment;
	private long downEventTimestamp;
	private long upEventTimestamp;
	private float downEventX;
	private float downEventY;
	private float upEventX;
	private float upEventY;
	private long motionTime;
	private float motionDistance;
	private int motionEventType;

	public static final int NO_MOTION = 0;
	public static final int MOTION_TAP = 1;
	public static final int MOTION_LONG_TAP = 2;
	public static final int MOTION_SWIPE_UP = 3;
	public static final int MOTION_SWIPE_DOWN = 4;
	public static final int MOTION_SWIPE_RIGHT = 5;
	public static final int MOTION_SWIPE_LEFT = 6;
	
	private final static long LONG_TAP_TIME = 2000; 
	
	/**
	 * On a 320x480 screen the tap margins are 9.6 and 14.4 px and the swipe margins 64 and 96 px;
	 * with no positive width, velocity uses the 320x480 ratio and no scaling.
	 */
	public MotionEventTracker(float screenWidth,float screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		tapMarginX = screenWidth * TAP_MARGIN;
		tapMarginY = screenHeight * TAP_MARGIN;
		swipeMarginX = screenWidth * SWIPE_MARGIN;
		swipeMarginY = screenHeight * SWIPE_MARGIN;
		minSwipeX = screenWidth * MIN_SWIPE_DISTANCE;
		minSwipeY = screenHeight * MIN_SWIPE_DISTANCE;
		if(screenWidth > 0) {
			yAdjustment = screenWidth / screenHeight;
			scaleAdjustment = STANDARD_WIDTH / screenWidth;
		}
		else {
			yAdjustment = STANDARD_WIDTH / STANDARD_HEIGHT;
			scaleAdjustment = 1;
		}
		Log.i(LOG_TAG,"Screen Width: " + screenWidth + ", Screen Height:" + screenHeight);
	}
	
	public void postDownEvent(float x,float y,long timestamp) {
		downEventTimestamp = timestamp;
		downEventX = x;
		downEventY = y;		
		motionEventType = NO_MOTION;
		reset = false;
	}

	public int postMoveEvent(float x,float y,long timestamp) {
		return NO_MOTION;
	}
	
	public int postUpEvent(float x,float y,long timestamp) {
		upEventTimestamp = timestamp;
		upEventX = x;
		upEventY = y;
		float xDistance = Math.abs(upEventX - downEventX);
		float yDistance = Math.abs(upEventY - downEventY);
		motionTime = upEventTimestamp - downEventTimestamp;
		motionEventType = NO_MOTION;
		// A down timestamp of zero, from reset or passed in, leaves the result NO_MOTION.
		if(downEventTimestamp > 0) {
			// Tap is tested first, so staying inside both tap margins is a tap however long it
			// lasts, and a long tap from 2000 timestamp units on.
			if(xDistance <= tapMarginX && yDistance <= tapMarginY) {
				motionDistance = 0;
				if(motionTime >= LONG_TAP_TIME) {
					motionEventType = MOTION_LONG_TAP;
				}
				else {
					motionEventType = MOTION_TAP;
				}				
			}
			else if(xDistance > minSwipeX && yDistance <= swipeMarginY && xDistance > yDistance) {
				motionDistance = xDistance;
				if(upEventX > downEventX) {
					motionEventType = MOTION_SWIPE_RIGHT;
				}
				else {
					motionEventType = MOTION_SWIPE_LEFT;
				}
			}
			else if(yDistance > minSwipeY && xDistance <= swipeMarginX) {
				motionDistance = yDistance;
				if(upEventY > downEventY) {
					motionEventType = MOTION_SWIPE_DOWN;
				}
				else {
					motionEventType = MOTION_SWIPE_UP;
				}				
			}
		}
		else {
			Log.i(LOG_TAG,"downEventTime=0");
		}
		return motionEventType;
	}
	
	/**
	 * On 480x800 a 300 px vertical swipe in 150 units gives 300 * 0.6 * 0.667 / 150 = 0.8; a zero
	 * time counts as 20 to avoid dividing by zero.
	 */
	public float getMotionVelocity() {
		float motionDistanceTemp = motionDistance;
		
		if((motionEventType == MOTION_SWIPE_UP || motionEventType == MOTION_SWIPE_DOWN) && yAdjustment != 0) {
			motionDistanceTemp *= yAdjustment;
		}
		if(scaleAdjustment != 1){
			motionDistanceTemp *= scaleAdjustment;
		}
		float motionTimeTemp = motionTime;
		if(motionTimeTemp == 0) {
			motionTimeTemp = 20;
		}
		
		return motionDistanceTemp / motionTimeTemp;
	}
	
	/**
	 * Leaves the stored points and distance as they are; isReset reports true until the next
	 * postDownEvent.
	 */
	public void reset() {
		upEventTimestamp = 0;
		motionTime = 0;
		downEventTimestamp = 0;
		upEventTimestamp = 0;
		motionEventType = NO_MOTION;
		reset = true;
	}
	
	public boolean isReset() {
		return reset;
	}
	
	public float getMotionDistance() {
		return motionDistance;
	}
	
	public float getDownEventX() {
		return downEventX;
	}
	
	public float getDownEventY() {
		return downEventY;
	}
	
	public float getUpEventX() {
		return upEventX;
	}

	public float getUpEventY() {
		return upEventY;
	}
	
	public long getMotionTime() {
		return motionTime;
	}
	
	public float getScreenWidth() {
		return screenWidth;
	}
	
	public float getScreenHeight() {
		return screenHeight;
	}
}
