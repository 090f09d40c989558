/*
 * Breaks a touch gesture into a list of per-axis segments, each a TouchMotion with a direction and
 * a velocity. postDownEvent opens one horizontal and one vertical segment and must come first, as
 * both are null until then; each later move or up event either extends the open segment on an axis
 * or appends it to the shared list and opens another. Velocity is distance from the segment's
 * start over time since that start, scaled to a 320-wide screen. getMotions returns the live list,
 * which grows until clearMotions.
 */
package com.alriria.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MotionTracker {
	private static final String LOG_TAG = "MotionTracker";
	private static final float SWIPE_MARGIN = 0.20f;
	private static final float TAP_MARGIN = 0.03f;
	private static final float MIN_SWIPE_DISTANCE = 0.03f;
	private static final float STANDARD_WIDTH = 320f;
	private static final float STANDARD_HEIGHT = 480f;
	
	private List<TouchMotion> motionList = new ArrayList<TouchMotion>();
	
	private long startTimeX;
	private long startTimeY;
	private long lastTimeX;
	private long lastTimeY;
	private float startX;
	private float startY;
	private float lastX;
	private float lastY;
	private float screenWidth;
	private float screenHeight;
	private float yAdjustment;
	private float scaleAdjustment;
	private float minXSwipe;
	private float minYSwipe;
	private TouchMotion lastVerticalMotion;
	private TouchMotion lastHorizontalMotion;
	
	public MotionTracker(float screenWidth,float screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		if(screenWidth > 0) {
			yAdjustment = screenWidth / screenHeight;
			scaleAdjustment = STANDARD_WIDTH / screenWidth;
		}
		else {
			yAdjustment = STANDARD_WIDTH / STANDARD_HEIGHT;
			scaleAdjustment = 1;
		}
		// The margin is a share of the standard width turned into screen pixels, as raw pixel
		// distances are compared with it: 0.03 * 320 / (320/480) = 14.4 px on a 480-wide screen,
		// and 3% of the height vertically.
		minXSwipe = TAP_MARGIN * STANDARD_WIDTH / scaleAdjustment;
		minYSwipe = TAP_MARGIN * STANDARD_WIDTH / (scaleAdjustment * yAdjustment);
		Log.i(LOG_TAG,"Screen Width: " + screenWidth + ", Screen Height:" + screenHeight);
	}
	
	public void postDownEvent(float x,float y,long timestamp) {
		lastVerticalMotion = new TouchMotion();
		lastHorizontalMotion = new TouchMotion();
		startX = x;
		startY = y;
		lastX = x;
		lastY = y;
		lastTimeX = timestamp;
		startTimeX = timestamp;
		lastTimeY = timestamp;
		startTimeY = timestamp;
	}

	public void postUpEvent(float x,float y,long timestamp) {
		postMotionEvent(x,y,timestamp,true);
	}
	
	public void postMotionEvent(float x,float y,long timestamp) {
		postMotionEvent(x,y,timestamp,false);
	}

	private void postMotionEvent(float x,float y,long timestamp,boolean isUp) {
		// Direction compares with the last accepted point, while distance and velocity are
		// measured from the segment's start.
		int motionHorizontalDirection = TouchMotion.getMotionHorizontalDirection(x, lastX);
		int motionVerticalDirection = TouchMotion.getMotionVerticalDirection(y, lastY);
		float xDistance = Math.abs(x - startX);
		float yDistance = Math.abs(y - startY);
		float xVelocity = getHorizontalVelocity(xDistance,(timestamp - startTimeX));
		float yVelocity = getVerticalVelocity(yDistance,(timestamp - startTimeY));
		// Skipped on an up event, so both open segments are always appended to the list when the
		// gesture ends.
		if(lastHorizontalMotion.isNoMotion() && !isUp) {
			lastHorizontalMotion.setDirection(motionHorizontalDirection);
			lastHorizontalMotion.setVelocity(xVelocity);
			lastX = x;
		}
		else if(lastHorizontalMotion.getDirection() == motionHorizontalDirection) {
			// A segment stays open only while it keeps its direction and has moved at least
			// minXSwipe from its start, 14.4 px on a 480-wide screen; a shorter move closes it.
			if(xDistance >= minXSwipe && !isUp) {
				lastHorizontalMotion.setVelocity(xVelocity);
				lastX = x;
			}
			else {
				motionList.add(lastHorizontalMotion);
				if(!isUp) {
					lastHorizontalMotion = new TouchMotion(motionHorizontalDirection,xVelocity);
				}
				else {
					lastHorizontalMotion = new TouchMotion();
				}
				startX = x;
				lastX = x;
				lastTimeX = timestamp;
				startTimeX = timestamp;
			}
		}
		else {
			// Reversing direction closes the segment; the next one starts here with this move's
			// direction and velocity, or empty after an up event.
			motionList.add(lastHorizontalMotion);
			if(!isUp) {
				lastHorizontalMotion = new TouchMotion(motionHorizontalDirection,xVelocity);
			}
			else {
				lastHorizontalMotion = new TouchMotion();
			}
			startX = x;
			lastX = x;
			lastTimeX = timestamp;
			startTimeX = timestamp;
		}
		if(lastVerticalMotion.isNoMotion() && !isUp) {
			lastVerticalMotion.setDirection(motionVerticalDirection);
			lastVerticalMotion.setVelocity(yVelocity);
			lastY = y;
		}
		else if(lastVerticalMotion.getDirection() == motionVerticalDirection) {
			if(yDistance >= minYSwipe && !isUp) {
				lastVerticalMotion.setVelocity(yVelocity);
				lastY = y;
			}
			else {
				motionList.add(lastVerticalMotion);
				// Unlike the horizontal axis, a new vertical segment starts from the no-argument
				// TouchMotion, so its direction and velocity come only from later events.
				lastVerticalMotion = new TouchMotion();
				startY = y;
				lastY = y;
				lastTimeY = timestamp;
				startTimeY = timestamp;
			}
		}
		else {
			motionList.add(lastVerticalMotion);
			lastVerticalMotion = new TouchMotion();
			startY = y;
			lastY = y;
			lastTimeY = timestamp;
			startTimeY = timestamp;
		}
	}
	
	/**
	 * On a 480-wide screen, 96 px in 100 units scales to 64 and gives 0.64; a zero time counts as
	 * 20.
	 */
	private float getHorizontalVelocity(float distance,long time) {
		float distanceTemp = distance;
		if(scaleAdjustment != 1){
			distanceTemp *= scaleAdjustment;
		}
		if(time == 0) {
			time = 20;
		}
		return distanceTemp / (float)time;
	}

	/**
	 * Distance is first multiplied by width over height, so on 480x800 a 200 px move becomes 200 *
	 * 0.6 * 0.667 = 80 before dividing by time.
	 */
	private float getVerticalVelocity(float distance,long time) {
		float distanceTemp = distance;
		if(yAdjustment != 0) {
			distanceTemp *= yAdjustment;
		}
		if(scaleAdjustment != 1){
			distanceTemp *= scaleAdjustment;
		}
		if(time == 0) {
			time = 20;
		}
		return distanceTemp / (float)time;
	}
	
	public List<TouchMotion> getMotions() {
		return motionList;
	}
	
	public void clearMotions() {
		motionList.clear();
	}
}
