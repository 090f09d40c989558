/*
 * Callbacks for a detected cast with its velocity, a pull starting, and a completed pull.
 */
package com.alriria.fishing.motion;

public interface MotionInterface
{
  public void onCast(float velocity);
  public void onPullStart();
  public void onPull();
}
