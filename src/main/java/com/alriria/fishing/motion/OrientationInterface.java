/*
 * Receives each calibrated orientation reading as azimuth, pitch and roll.
 */
package com.alriria.fishing.motion;

public interface OrientationInterface {
  public void onOrientationChange(float orientation, float pitch, float roll);

}
