/*
 * Turns orientation-sensor readings into a calibrated pitch and runs a state machine on it to
 * recognise a cast or a pull. Each event may swap the pitch and roll axes, negate pitch and add an
 * angle offset, with these settings first loaded from stored calibration text, and then updates
 * the lowest and highest pitch seen since the last reset. A cast needs pitch to drop below -80 and
 * then rise above -45, and reports a velocity derived from the peak; a pull needs pitch to rise
 * above -30 and then fall below -50. Each reading is passed on to the OrientationInterface when
 * one is set.
 */
package com.alriria.fishing.motion;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;
import android.view.Surface;

import com.alriria.util.Util;

public class OrientationSensor implements SensorEventListener {
  private final static String LOG_TAG = "OrientationSensor";
  /**
   * Detection states; OFF matches no case in onSensorChanged, so pitch and its extremes keep
   * updating but nothing is detected.
   */
  private final static int OFF = 0;
  private final static int DETECT_CAST = 1;
  private final static int DETECTING_CAST = 2;
  private final static int DETECTED_CAST = 3;
  private final static int DETECT_PULL = 4;
  private final static int DETECTING_PULL = 5;
  private final static int DETECTED_PULL = 6;

  /**
   * Thresholds are in degrees of calibrated pitch; a detected cast's peak is capped at
   * MAX_CAST_PITCH before its velocity is computed.
   */
  private static float MAX_CAST_PITCH = 0;
  private static float CAST_START_PITCH = -80;
  private static float CAST_START_MIN_PITCH = -50;
  private static float CAST_DETECT_PITCH = -45;
  /**
   * Offset in the castVelocity formula rather than a threshold: velocity is (35 + maxPitch) / 14.
   */
  private static float MIN_CAST_PITCH = 35;

  private static float PULL_START_PITCH = -30;
  private static float PULL_DETECT_PITCH = -50;
  private static float PULL_CANCEL_PITCH = -15;

  /**
   * A pitch of 50 or more never becomes maxPitch, so such a reading leaves the recorded peak
   * unchanged.
   */
  private static float MAX_VALID_PITCH = 50;

  private Context context;
  private OrientationInterface orientationInterface;
  private MotionInterface motionInterface;
  private SensorManager sensorManager;
  private VelocityDetector velocityDetector;
  /**
   * Written by VelocityDetector on each accelerometer event and zeroed here whenever a cast starts
   * or detection is re-seeded.
   */
  public float zVel = 0;
  private float maxZVel = 0;

  private int detectState = DETECT_CAST;
  private long minPitchTimestamp;
  private long maxPitchTimestamp;
  private long lastTimestamp = 0;

  /**
   * When true, the next event re-seeds minPitch and maxPitch from its own pitch and zeroes every
   * velocity value before the state switch runs.
   */
  private boolean initDetect = true;
  private float minPitch = 0, maxPitch = 0;
  private boolean detectVelocity = false;
  private float castVelocity = 0;
  private volatile float orientation;
  private volatile float pitch;
  private volatile float roll;

  // Sensor Calibration Data
  private volatile int adjustAngle = 0;
  /**
   * With switchAxis, pitch comes from values[2] and roll from values[1]; reverseDirection negates
   * pitch, and adjustAngle is then added in degrees.
   */
  private volatile boolean switchAxis = false;
  private volatile boolean reverseDirection = false;
  private Integer screenRotation = new Integer(0);

  /**
   * Calibration is read before the orientation listener is registered, and then a VelocityDetector
   * is created that registers for the accelerometer; both run at the fastest rate until
   * unregisterListener.
   */
  public OrientationSensor(Context context, OrientationInterface orientationInterface, MotionInterface motionInterface, SensorManager sensorManager)
  {
    this.context = context;
    this.orientationInterface = orientationInterface;
    this.motionInterface = motionInterface;
    this.sensorManager = sensorManager;
    readSensorCalibrationData();

    Sensor orientation = this.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    this.sensorManager.registerListener(this, orientation, SensorManager.SENSOR_DELAY_FASTEST);

    velocityDetector = new VelocityDetector(this, this.sensorManager);
  }

  public OrientationSensor(Context context, OrientationInterface orientationInterface, SensorManager sensorManager)
  {
    this(context, orientationInterface, null, sensorManager);
  }

  public OrientationSensor(Context context, SensorManager sensorManager)
  {
    this(context, null, null, sensorManager);
  }

  public void readSensorCalibrationData()
  {
    screenRotation = Util.getScreenRotation(context);

    String sensorCalibrationData = Util.getSensorCalibrationData(context.getApplicationContext());
    parseSensorCalibrationDataString(sensorCalibrationData);
  }

  /**
   * Fields are the pieces between consecutive ':' characters, and text before the first or after
   * the last ':' is ignored. Field 0 sets switchAxis and field 1 sets reverseDirection, each true
   * only for "T"; field 2 is adjustAngle, and later fields are skipped. Example: "X:T:F:10:" gives
   * true, false and 10, while a string with fewer than two colons changes nothing. Null or empty
   * input keeps the current values.
   */
  public void parseSensorCalibrationDataString(String sensorCalibrationDataString) {
    if (sensorCalibrationDataString == null || sensorCalibrationDataString.length() == 0) {
      Log.i(LOG_TAG, "No Sensor Calibration Data found, using defaults");
      return;
    }
    Log.i(LOG_TAG, "Loading Sensor Calibration Data: " + sensorCalibrationDataString);

    try {
      int start = sensorCalibrationDataString.indexOf(':');
      int end;
      int indexCount = 0;
      end = sensorCalibrationDataString.indexOf(':', start + 1);
      while(end >= 0) {
        String nextData = sensorCalibrationDataString.substring(start + 1, end);

        if (indexCount == 0) {
          if (nextData.equals("T")) {
            switchAxis = true;
          } else {
            switchAxis = false;
          }
        } else if (indexCount == 1) {
          if (nextData.equals("T")) {
            reverseDirection = true;
          } else {
            reverseDirection = false;
          }
        } else if (indexCount == 2) {
          // An unparsable angle resets adjustAngle to 0, and parsing carries on with any later
          // fields.
          try {
            adjustAngle = Integer.parseInt(nextData);
          } catch (NumberFormatException e) {
            Log.e(LOG_TAG, "Exception reading adjustAngle", e);
            adjustAngle = 0;
          }
        }
        start = end;
        end = sensorCalibrationDataString.indexOf(':', start + 1);
        indexCount ++;
      }
    } catch (NumberFormatException e) {
      Log.e(LOG_TAG, "Exception Parsing Sensor Calibration String", e);
    }
    Log.i(LOG_TAG, "Switch Axis: " + switchAxis + ","
      + "Reverse Direction: " + reverseDirection + ", Adjust Angle: " + adjustAngle);


  }

  public void setInterface(OrientationInterface orientationInterface, MotionInterface motionInterface) {
    this.orientationInterface = orientationInterface;
    this.motionInterface = motionInterface;
  }

  public void unregisterListener()
  {
    sensorManager.unregisterListener(this);

    velocityDetector.unregisterListener();
  }

  public boolean getSwitchAxis() {
    return switchAxis;
  }

  public void setSwitchAxis(boolean switchAxis) {
    this.switchAxis = switchAxis;
  }

  public boolean getReverseDirection() {
    return reverseDirection;
  }

  public void setReverseDirection(boolean reverseDirection) {
    this.reverseDirection = reverseDirection;
  }

  public int getAdjustAngle() {
    return adjustAngle;
  }

  public void setAdjustAngle(int adjustAngle) {
    this.adjustAngle = adjustAngle;
  }

  public float getOrientation()
  {
    return this.orientation;
  }

  public float getPitch()
  {
    return this.pitch;
  }

  public float getRoll()
  {
    return this.roll;
  }

  public float getCastVelocity()
  {
    return this.castVelocity;
  }



  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  /**
   * The order is fixed: calibrate pitch, update or re-seed the extremes, run the current state,
   * then notify the listener with the calibrated values.
   */
  public void onSensorChanged(SensorEvent event) {
    final float[] values = event.values;
    final long timestamp = event.timestamp;

    this.orientation = values[0];

    if (switchAxis)
    {
      this.roll = values[1];
      this.pitch = values[2];

      // At 270-degree screen rotation, a roll beyond ±90 reflects pitch past ±90: roll -120 with
      // pitch -70 gives -110, and roll 120 with pitch 70 gives 110.
      if (screenRotation != null && screenRotation.intValue() == Surface.ROTATION_270)
      {
        if (this.roll < -90) {
          this.pitch = -90 - this.pitch + -90;
        } else if (this.roll > 90) {
          this.pitch = 90 + (90 - this.pitch);
        }
      }

    }
    else
    {
      this.pitch = values[1];
      this.roll = values[2];      
    }

    if (reverseDirection)
    {
      this.pitch = this.pitch * -1;
    }

    // The offset is added after any sign flip: a raw 30 reversed becomes -30, and adding an
    // adjustAngle of 10 gives -20.
    this.pitch = this.pitch + adjustAngle;


    if (initDetect)
    {
      initDetect = false;
      minPitch = pitch;
      maxPitch = pitch;

      minPitchTimestamp = timestamp;
      maxPitchTimestamp = timestamp;

      maxZVel = 0;
      zVel = 0;
      velocityDetector.currentVel = 0;
      detectVelocity = false;
      castVelocity = 0;
    }  else {
      if (this.pitch < minPitch) {
        minPitch = pitch;
        minPitchTimestamp = timestamp;
      }

      if (this.pitch > maxPitch && pitch < MAX_VALID_PITCH) {
        maxPitch = pitch;
        maxPitchTimestamp = timestamp;
      }
    }

    switch (detectState) {
      case (DETECT_CAST):
        // Once pitch has gone below -80, maxPitch is pulled down to that minimum so the upswing is
        // measured from the lowest point, and the velocity average is restarted.
        if (minPitch < CAST_START_PITCH)
        {
          maxPitch = minPitch;
          maxPitchTimestamp = minPitchTimestamp;
          detectState = DETECTING_CAST;
          maxZVel = 0;
          zVel = 0;
          velocityDetector.currentVel = 0;
          Log.i(LOG_TAG, "Detecting Cast");
          castVelocity = 0;
          detectVelocity = false;
          velocityDetector.startDetect();
        }
        break;
      case (DETECTING_CAST):
        // While pitch stays below -50 the start time keeps moving forward, so castTime runs from
        // the last reading below -50 to the peak.
        if (pitch < CAST_START_MIN_PITCH)
        {
          minPitchTimestamp = timestamp;
        }

        float absZVel = Math.abs(zVel);
        if (absZVel > maxZVel)
        {
          maxZVel = absZVel;
        }

        if (maxPitch > CAST_DETECT_PITCH) {

          detectState = DETECTED_CAST;
          if (maxPitch > MAX_CAST_PITCH) {
            maxPitch = MAX_CAST_PITCH;
          }
          long castTime = Util.nsToMs(maxPitchTimestamp - minPitchTimestamp);
          float castPitch = maxPitch - minPitch;
          Log.i(LOG_TAG, "MinPitch: " + minPitch + ", MaxPitch" + maxPitch);
          Log.i(LOG_TAG, "Cast Detected: " + castTime + ", " + castPitch + ", " + zVel);
          // With maxPitch in (-45, 0] after the cap, velocity falls in (-0.71, 2.5]; a peak of -10
          // gives 25 / 14 ≈ 1.79.
          castVelocity = (MIN_CAST_PITCH - (-1 * maxPitch)) / 14;
          if (motionInterface != null) {
            motionInterface.onCast(castVelocity);
          }
        }

        break;
      case (DETECTED_CAST):
        // One event after a detection the extremes are re-seeded and cast detection resumes, so
        // repeated casts need no new detectCast call; the pull states behave the same way.
        initDetect = true;
        detectState = DETECT_CAST;
        break;
      case (DETECT_PULL):
        // onPullStart fires once when pitch rises above -30, and onPull then waits for pitch to
        // drop below -50.
        if (pitch > PULL_START_PITCH)
        {
          detectState = DETECTING_PULL;

          if (motionInterface != null) {
            motionInterface.onPullStart();
          }

        }
        break;
      case (DETECTING_PULL):
        // **** Detect Pull
        if (pitch < PULL_DETECT_PITCH)
        {
          detectState = DETECTED_PULL;

          Log.i(LOG_TAG, "Pull Detected: " + pitch + "/" + PULL_DETECT_PITCH);
          if (motionInterface != null) {
            motionInterface.onPull();
          }

        }
        break;
      case (DETECTED_PULL):
        initDetect = true;
        detectState = DETECT_PULL;
        break;
    }

    lastTimestamp = timestamp;

    if (orientationInterface != null) {
      orientationInterface.onOrientationChange(orientation, pitch, roll);
    }

  }

  public void stopDetecting()
  {
    detectState = OFF;
  }

  /**
   * Setting initDetect makes the next event re-seed the extremes, so values from an earlier
   * gesture cannot trigger the new one at once.
   */
  public void detectCast()
  {
    detectState = DETECT_CAST;
    initDetect = true;
  }

  public void detectPull()
  {
    detectState = DETECT_PULL;
    initDetect = true;
  }

  public void tutorialDetectPull() {

    // Leaves every pull state as it is, so a pull already in progress is not restarted.
    if (detectState != DETECTING_PULL && detectState != DETECTED_PULL && detectState != DETECT_PULL) {
      detectState = DETECT_PULL;
      initDetect = true;
    }
  }

}
