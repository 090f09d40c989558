package com.alriria.engine.animation;

/**
 * The interface that must be implemented by classes that want to get callbacks on AnimationController
 * status.
 *  
 */
public interface AnimationEventListener {

    /***
     * This method will be called when an AnimationController (or a subclass) finishes
     * its animation/event sequence.
     * @param animationCompleted The AnimationController who completed it's animation.
     *                           Usually pass in this.
     */
    public void onAnimationComplete(AnimationController animationCompleted);
}
