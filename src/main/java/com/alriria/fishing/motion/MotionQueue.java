/*
 * Keeps one axis's samples as (value, timestamp) entries in arrival order and answers questions
 * about that window: its time span, its first and last value, and its minimum and maximum with
 * their timestamps. Callers append with addData, call updateQueue to drop entries older than the
 * tracking interval measured back from the newest added timestamp, then read. Each reader returns
 * 0 on an empty queue, except getMotionRange, which returns its seed bounds.
 */
package com.alriria.fishing.motion;

import com.alriria.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MotionQueue {
  private final static String LOG_TAG = "MotionQueue";
  private final static int MOTION_QUEUE_INITIAL_SIZE = 100;

  List<MotionQueueEntry> motionQueue = new ArrayList<MotionQueueEntry>(MOTION_QUEUE_INITIAL_SIZE);
  private long motionTrackingInterval;
  private long currentTimestamp = 0;

  /**
   * Seed bounds for the scan in getMotionRange; an empty queue returns them unchanged, so
   * difference() is -2000 and both timestamps are 0.
   */
  private static final int MIN_VALUE = -1000;
  private static final int MAX_VALUE = 1000;

  public MotionQueue(long motionTrackingInterval) {
    this.motionTrackingInterval = motionTrackingInterval;
  }

  public void addData(float data, long timestamp)
  {
    currentTimestamp = timestamp;
    MotionQueueEntry queueEntry = new MotionQueueEntry(data, timestamp);
    motionQueue.add(queueEntry);
  }

  public void clear()
  {
    motionQueue.clear();
  }

  /**
   * Time between the oldest and newest entry, and 0 when the queue holds fewer than two entries.
   */
  long getSamplingPeriod()
  {
    try {
      if (!motionQueue.isEmpty()) {
        MotionQueueEntry firstEntry = motionQueue.get(0);
        MotionQueueEntry lastEntry = motionQueue.get(motionQueue.size() - 1);

        return (lastEntry.getTimestamp() - firstEntry.getTimestamp());
      }
    } catch (ArrayIndexOutOfBoundsException e) {
    } catch (IndexOutOfBoundsException e) {
    }

    return 0L;
  }

  /**
   * Remove any entries in the queue that are older than the motion tracking interval.
   */
  public void updateQueue()
  {
    long currentTime = Util.getCurrentTimestamp();
    // The window is anchored at the newest added sample's timestamp; this assignment replaces the
    // clock reading taken on the previous line.
    currentTime = currentTimestamp;

    try {
      // Example: a newest sample at 5.0 s with a 1 s interval gives a cut-off of 4.0 s.
      long oldEntryTime = currentTime - motionTrackingInterval;

      if (!motionQueue.isEmpty()) {

        MotionQueueEntry entry = motionQueue.get(0);
        // Only the front is examined, so trimming relies on entries arriving in timestamp order;
        // once the last entry is removed, the isEmpty test ends the loop.
        while (entry.older(oldEntryTime) && !motionQueue.isEmpty()) {

          motionQueue.remove(0);

          if (!motionQueue.isEmpty()) {
            entry = motionQueue.get(0);
          }

        }
      }
    } catch (ArrayIndexOutOfBoundsException e) {
    } catch (IndexOutOfBoundsException e) {
    }
  }

  /**
   * Strict comparisons keep the earliest timestamp on ties: for values 2, 5, 5, -1 the max is the
   * first 5 and the min is -1.
   */
  public MotionRange getMotionRange()
  {
    float min = MAX_VALUE;
    float max =MIN_VALUE;
    long minTimestamp = 0, maxTimestamp =0;

    try {
      for (int i = 0; i < motionQueue.size(); i++) {
        MotionQueueEntry entry = motionQueue.get(i);
        float entryData = entry.getData();
        if (entryData > max) {
          max = entryData;
          maxTimestamp = entry.getTimestamp();
        }

        if (entryData < min) {
          min = entryData;
          minTimestamp = entry.getTimestamp();
        }
      }
    } catch (ArrayIndexOutOfBoundsException e) {
    } catch (IndexOutOfBoundsException e) {
    }

    return new MotionRange(max, min, maxTimestamp, minTimestamp);
  }

  public float getFirstMotionData()
  {
    float result = 0;

    try {
      if (!motionQueue.isEmpty()) {
        MotionQueueEntry entry = motionQueue.get(0);
        result = entry.getData();
      }
    } catch (ArrayIndexOutOfBoundsException e) {
    } catch (IndexOutOfBoundsException e) {
    }
    return result;
  }

  public float getLastMotionData()
  {
    float result = 0;
    try {
      if (!motionQueue.isEmpty()) {
        MotionQueueEntry entry = motionQueue.get(motionQueue.size() - 1);
        result = entry.getData();
      }
    } catch (ArrayIndexOutOfBoundsException e) {
    } catch (IndexOutOfBoundsException e) {
    }
    return result;
  }

  public long getMotionTrackingInterval() {
    return motionTrackingInterval;
  }

  public void setMotionTrackingInterval(long motionTrackingInterval) {
    this.motionTrackingInterval = motionTrackingInterval;
  }

}
