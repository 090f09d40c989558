package com.alriria.engine.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * The base class to manage (or control) a model animation (or game logic control)
 * that is part of a game.
 *
 * Call the pauseAnimation() method when the game is paused or loses focus.
 * Call the resumeAnimation() method to resume animation when the game is running.
 *
 */
public class AnimationController {
    
  // Animation thread state
  private volatile boolean isActive;
  /**
   * The flags are volatile so changes made on other threads are seen by the animation thread.
   */
  private volatile boolean isPaused;
  private List<AnimationEventListener> animationListeners = new ArrayList<AnimationEventListener>();
    
  public void onThreadStart() {}
  
  public void onThreadStop() {}
  
  public void setPaused(boolean isPaused) {
      this.isPaused = isPaused;
  }
  
  public void update(long timeSinceLastUpdate) {}
  
  public void startAnimation() {
      // Animation is active.
      isActive = true;
  }
  
  public void stopAnimation() {
      isActive = false;
  }
  
  public void pauseAnimation() {
      isPaused = true;
      // Pause goes through stopAnimation, so subclass overrides run. It leaves isActive false and
      // isPaused true. AnimationManager.pauseAnimations(false) uses that to pick what to resume.
      stopAnimation();
  }
  
  public void resumeAnimation() {
      isPaused = false; // Resume animation
      // Both flags are set even if the animation was never paused.
      isActive = true;
  }
  
  /***
   * Returns true if the animation has started.
   * An animation is active from the time startAnimation is called until
   * stopAnimation is called.
   * @return True if animation is active. 
   */
  public boolean isActive() {
    return isActive;
  }
  
  /***
   * Returns true if the animation has been paused.
   * This is useful to temporarily stop the animation and then resume it later. For example, when the
   * game pauses or loses focus.
   * An animation is in the paused state from the time pauseAnimation is called until
   * resumeAnimation is called.
   * @return True if animation is in the paused state. 
   */
  public boolean isPaused() {
    return isPaused;
  }
  
  /***
   * Subclasses can implement this method to reset the animation.
   */
  public void reset() {}
  
  public void addAnimationListener(AnimationEventListener animationListener) {
      // Duplicates are kept, so a listener added twice is called twice.
      animationListeners.add(animationListener);
  }
  
  public void removeAnimationListener(AnimationEventListener animationListener) {
      animationListeners.remove(animationListener);
  }
  
  /***
   * Call this method when the animation is completed.
   * This can be called multiple times (for each occurrence of the animation).
   * This method simply notifies any registered objects by calling the registered
   * AnimationEventListener objects onAnimationComplete method.
   * @param animationCompleted The AnimationController who completed it's animation.
   *                           Usually pass in this.
   */
  public void onAnimationCompleted(AnimationController animationCompleted) {
      // Listeners run synchronously, in the order they were added, on the calling thread. The list
      // is iterated directly, so a callback must not add or remove listeners on this controller.
      for (AnimationEventListener animationListener : animationListeners) {
          animationListener.onAnimationComplete(animationCompleted);
      }
  }
    
}
