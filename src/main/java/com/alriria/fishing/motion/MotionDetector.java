/*
 * Feeds three-axis sensor readings into per-axis one-second windows and periodically inspects the
 * Y window for a large swing, logging a cast or a pull and emptying all three windows when one
 * matches. onSensorChanged appends each sample with its event timestamp, and detectMotion trims
 * every window before reading the Y range, first value and span. Only the Y window decides; X and
 * Z are cleared in step with it.
 */
package com.alriria.fishing.motion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.Log;

import com.alriria.util.Util;

/**
 * Detects cast and pull motions from sensor data.
 *
 */
public class MotionDetector implements SensorEventListener {
  private final static String LOG_TAG = "MotionDetector";

  // Motion Detection thresholds
  private final static long MOTION_DETECT_INTERVAL = Util.msToNs(1000);
  private final static long CHECK_MOTION_INTERVAL = Util.msToNs(50);
  /**
   * Detection waits until the Y window spans at least 100 ms, so a window just emptied by a
   * detection cannot fire again on its first few samples.
   */
  private final static long MIN_SAMPLING_PERIOD = Util.msToNs(100);

  private MotionInterface motionInterface;

  private MotionQueue xQueue = new MotionQueue(MOTION_DETECT_INTERVAL);
  private MotionQueue yQueue = new MotionQueue(MOTION_DETECT_INTERVAL);
  private MotionQueue zQueue = new MotionQueue(MOTION_DETECT_INTERVAL);

  private long lastMotionCheckTime = 0;
  private long lastTimestamp = 0;

  public MotionDetector(MotionInterface motionInterface) {
    this.motionInterface = motionInterface;
  }


  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  /**
   * lastMotionCheckTime starts at 0, so the first event already triggers a check; after that, a
   * check runs on the first event more than 50 ms after the previous one.
   */
  public void onSensorChanged(SensorEvent event) {
    final int accuracy = event.accuracy;
    final Sensor sensor = event.sensor;
    final long timestamp = event.timestamp;

    final float[] values = event.values;

    xQueue.addData(values[0], timestamp);
    yQueue.addData(values[1], timestamp);
    zQueue.addData(values[2], timestamp);

    lastTimestamp = timestamp;

    if (lastMotionCheckTime + CHECK_MOTION_INTERVAL < timestamp)
    {
      detectMotion();
      lastMotionCheckTime = timestamp;
    }
  }

  /**
   * Example: a window whose first Y value is -8 and whose highest is 15 has a difference of 23, so
   * it counts as a cast.
   */
  private void detectMotion()
  {
    xQueue.updateQueue();
    yQueue.updateQueue();
    zQueue.updateQueue();

    MotionRange yMotionRange = yQueue.getMotionRange();
    float firstY = yQueue.getFirstMotionData();
    float lastY = yQueue.getLastMotionData();
    if (yQueue.getSamplingPeriod() >= MIN_SAMPLING_PERIOD) {
      float yDifference = yMotionRange.difference();
      long yTimeDifference = yMotionRange.timeDifference();

      // Both tests use values read before any clearing. They can't both fire, because firstY below
      // -6 and above 0 exclude each other.
      if (firstY < -6 && yDifference > 20.0)
      {
        clearMotionQueues();
        long msTimeDifference = Util.nsToMs(yTimeDifference);
        Log.i(LOG_TAG, "Cast Detected: " + msTimeDifference);

        // Math.abs is needed because the maximum may come before the minimum, making
        // timeDifference negative.
        long castScore = 20000 / Math.abs(Util.nsToMs(yTimeDifference));

      }

      if (firstY > 0 && yDifference > 10.0)
      {
        clearMotionQueues();
        Log.i(LOG_TAG, "Pull Detected");
      }

    }

  }

  private void clearMotionQueues()
  {
    xQueue.clear();
    yQueue.clear();
    zQueue.clear();
  }

}
