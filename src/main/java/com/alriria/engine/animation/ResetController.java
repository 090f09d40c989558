package com.alriria.engine.animation;

/**
 * A controller used to reset all of the animation controllers associated to one or more models
 * in an animation chain and then stop itself.
 *
 */
public class ResetController extends AnimationController {

	private boolean animationActive;
	private long elapsedTime;
	private AnimationChain animationChain;
	private int startTime;
	
	public ResetController (AnimationChain animationChain) {
		this.animationChain = animationChain;
		this.startTime = 0;
	}
	
	public ResetController (int startTime, AnimationChain animationChain) {
		this.animationChain = animationChain;
		this.startTime = startTime;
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
		if (!animationActive) {
			return;
		}
		
		elapsedTime += timeSinceLastUpdate;
		
		// The first update at or after startTime ms resets the whole chain and then completes, so
		// this runs once per start.
		if (elapsedTime >= startTime) {
			// With no chain it still completes.
			if (animationChain != null) {
				animationChain.reset();
			}
			
			animationActive = false;
			
			onAnimationCompleted(this);
		}
	}
}
