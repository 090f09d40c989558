/*
 * An immutable pairing of one float sample with its timestamp, both fixed at construction.
 */
package com.alriria.fishing.motion;

/**
 * One sensor sample and its timestamp (sensor nanoseconds).
 */
public class MotionQueueEntry {
  private final float data;
  private final long timestamp;

  public MotionQueueEntry(float data, long timestamp) {
    this.data = data;
    this.timestamp = timestamp;
  }

  public float getData() {
    return data;
  }

  public long getTimestamp() {
    return timestamp;
  }

  /**
   * True when this sample was taken before the cutoff.
   */
  public boolean older(long cutoff) {
    // The comparison is strict, so a sample stamped exactly at the cutoff is not older.
    return timestamp < cutoff;
  }
}
