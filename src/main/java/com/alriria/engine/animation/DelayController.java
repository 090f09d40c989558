/*
 * Acts as a pure timer animation. After startAnimation it adds each update interval to
 * elapsedTime, and once the total reaches delayTime ms it deactivates itself and reports
 * completion once. stopAnimation pauses the count without clearing it, and resumeAnimation
 * continues it. A delay of zero or less completes on the first update after start.
 */
package com.alriria.engine.animation;

public class DelayController extends AnimationController {
	
	private int delayTime;
	
	private long elapsedTime;

	private boolean animationActive;

	public DelayController() {
		delayTime = 0;
	}
	
	public DelayController(int delayTime) {
		this.delayTime = delayTime;
	}
	
	public int getDelayTime() {
		return delayTime;
	}

	public void setDelayTime(int delayTime) {
		this.delayTime = delayTime;
	}

	@Override
	public void startAnimation() {
		elapsedTime = 0;
		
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

	@Override
	public void update(long timeSinceLastUpdate) {
		if (!animationActive)
			return;
		
		elapsedTime += timeSinceLastUpdate;
		
		if (elapsedTime >= delayTime) {
			animationActive = false;
			onAnimationCompleted(this);
		}
	}
}
