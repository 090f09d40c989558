/*
 * Integrates the accelerometer's Z reading, less the share of gravity implied by
 * OrientationSensor's current pitch and roll, into a velocity that it keeps in currentVel and
 * copies into the owning sensor's zVel on each event. An acceleration of 0.3 or less resets the
 * velocity to 0 instead of being integrated. A running sum and count since startDetect feed
 * getAverageVelocity.
 */
package com.alriria.fishing.motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class VelocityDetector implements SensorEventListener {
  private final static String LOG_TAG = "VelocityDetector";

  private long lastTimestamp = 0;
  private OrientationSensor orientationSensor;
  private SensorManager sensorManager;

  private float zAcceleration;
  private float[] zVel = new float[VEL_BUFFER_SIZE];
  private int zVelIndex = 0;
  private final static int VEL_BUFFER_SIZE = 5;
  public float currentVel = 0;
  private float velocityTotal = 0;
  private int velocityCount = 0;

  private static float GRAVITY_EARTH = SensorManager.GRAVITY_EARTH;

  public VelocityDetector(OrientationSensor orientationSensor, SensorManager sensorManager)
  {
    this.orientationSensor = orientationSensor;
    this.sensorManager = sensorManager;
    Sensor accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    this.sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
  }

  public void unregisterListener()
  {
    sensorManager.unregisterListener(this);
  }

  public void startDetect()
  {
    velocityTotal = 0;
    velocityCount = 0;
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }


  public void onSensorChanged(SensorEvent event) {
    float pitch = (float) Math.toRadians(this.orientationSensor.getPitch());
    float roll = (float) Math.toRadians(this.orientationSensor.getRoll());
    final int accuracy = event.accuracy;
    final Sensor sensor = event.sensor;
    final long timestamp = event.timestamp;
    long timeDelta = 0;

    // The first event only records its timestamp: timeDelta stays 0, so nothing is integrated.
    if (lastTimestamp > 0)
    {
      timeDelta = (timestamp - lastTimestamp);
    }
    lastTimestamp = timestamp;

    final float[] values = event.values;

    // Example of the gravity removal below: pitch 60° and roll 0° subtract 9.81 × 0.5 ≈ 4.9.
    zAcceleration = values[2];

    // Subtract cosine of current angle, to account for g force from earth
    zAcceleration = zAcceleration - (float)(GRAVITY_EARTH * Math.cos(roll) * Math.cos(pitch));

    if (timeDelta > 0) {
      // Converts nanoseconds to seconds: a 5 ms gap with 2 m/s² adds 0.01 to the velocity.
      float seconds = timeDelta / 1000000000f;

      if (Math.abs(zAcceleration) > 0.3) {
        currentVel = currentVel + zAcceleration * seconds;
      } else {
        currentVel = 0;
      }

      velocityTotal += currentVel;
      velocityCount++;

      // Five-slot ring buffer; slots not yet written count as 0 in the mean below.
      zVel[zVelIndex] = currentVel;
      zVelIndex++;
      if (zVelIndex >= VEL_BUFFER_SIZE)
      {
        zVelIndex = 0;
      }

      float sum = 0;
      for (int i=0; i<VEL_BUFFER_SIZE; i++) {
        sum += zVel[i];
      }
      float avgSum = sum / VEL_BUFFER_SIZE;

      orientationSensor.zVel = currentVel;
    }

  }

  /**
   * Mean of every velocity computed since startDetect, or 0 before the first one.
   */
  public float getAverageVelocity()
  {
    if (velocityCount > 0)
    {
      return velocityTotal / velocityCount;
    }
    return 0;
  }

}
