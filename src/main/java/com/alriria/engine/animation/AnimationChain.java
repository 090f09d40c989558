package com.alriria.engine.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * Chain multiple animations together.
 * Add the animations you want to chain together with add().
 *  
 */
public class AnimationChain extends AnimationController implements AnimationEventListener {

    private List<AnimationController> animationChain = new ArrayList<AnimationController>();
    private AnimationController currentAnimation;
    private boolean animationActive;
    private boolean repeat;
    
    public AnimationChain() {}
    
    public AnimationChain(boolean repeat) {
        this.repeat = repeat;
    }
    
    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }
    
    public void add(AnimationController animationController) {
        // The chain listens to each child, so a child finishing is what moves the chain on in
        // onAnimationComplete.
        animationController.addAnimationListener(this);
        animationChain.add(animationController);
    }
    
    public void remove(AnimationController animationController) {
        animationController.removeAnimationListener(this);
        animationChain.remove(animationController);
    }
    
    public AnimationController getFirstAnimation() {
        return animationChain.size() > 0 ? animationChain.get(0) : null;
    }
    
    public AnimationController getNextAnimation(AnimationController currentAnimationController) {
        int animationIndex = animationChain.indexOf(currentAnimationController);
        if (animationIndex >= 0) {
            animationIndex++;
            if (animationIndex < animationChain.size()) {
                return animationChain.get(animationIndex);
            }
        }
        return null;
    }
    
    @Override
    public void startAnimation() {
        // This always restarts from the first child. On an empty chain animationActive stays
        // false, but super still marks the chain active.
        currentAnimation = getFirstAnimation();
        if (currentAnimation != null) {
            animationActive = true;
            currentAnimation.startAnimation();
        }
        super.startAnimation();
    }
    
    @Override
    public void stopAnimation() {
        if (animationActive) {
            if (currentAnimation != null) {
                currentAnimation.stopAnimation();
                animationActive = false;
            }
        }
        super.stopAnimation();
    }
    
    @Override
    public void resumeAnimation() {
        if (currentAnimation != null) {
            animationActive = true;
            currentAnimation.resumeAnimation();
        }
        super.resumeAnimation();
    }
    
    /***
     * Called when ANY animation in the chain is completed.
     * We need to get the next animation and start it before
     * notifying our listeners that we are done.
     * When the final animation is complete, null will be returned for next.
     * @param animationCompleted The animation completed from the chain. Could be
     * any of the animations in the chain.
     */
    public void onAnimationComplete(AnimationController animationCompleted) {
        // indexOf finds the first match, so a controller added twice always advances to the entry
        // after its first position.
        AnimationController next = getNextAnimation(animationCompleted);
        // With repeat on, the last child wraps to the first. On an empty chain next stays null and
        // completion is reported at once.
        if (next == null && repeat) next = getFirstAnimation();
        if (next != null) {
            currentAnimation = next;
            currentAnimation.startAnimation();
        }
        else {
            animationActive = false;
            // Listeners of the chain hear only this one event, with the chain itself as the
            // argument, after the final child is done.
            onAnimationCompleted(this);
        }
    }
    
    public void update(long timeSinceLastUpdate) {
        if (animationActive) {
            // Only the current child is updated. The other children sit idle until they are
            // started.
            if (currentAnimation != null) currentAnimation.update(timeSinceLastUpdate);
        }
    }
    
    @Override
    public void reset() {
        // Every child is reset, but currentAnimation is kept.
        for (AnimationController animationController : animationChain) {
            animationController.reset();
        }
    }
}
