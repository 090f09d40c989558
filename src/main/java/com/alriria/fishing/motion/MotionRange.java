/*
 * Holds a window's minimum and maximum with the timestamp of each, and derives the value spread
 * and the signed time between them.
 */
package com.alriria.fishing.motion;

public class MotionRange {

  private float min;
  private float max;
  private long minTimestamp;
  private long maxTimestamp;

  public MotionRange(float max, float min, long maxTimestamp, long minTimestamp) {
    this.max = max;
    this.min = min;
    this.maxTimestamp = maxTimestamp;
    this.minTimestamp = minTimestamp;
  }

  /**
   * @return the max
   */
  public float getMax() {
    return max;
  }

  /**
   * @return the min
   */
  public float getMin() {
    return min;
  }

  /**
   * @return max - min;
   */
  public float difference()
  {
    return this.max - this.min;
  }

  /**
   * Positive when the maximum came after the minimum; for example, a max at 300 and a min at 100
   * give 200.
   */
  public long timeDifference()
  {
      return maxTimestamp - minTimestamp;
  }

  public long getMaxTimestamp() {
    return maxTimestamp;
  }

  public long getMinTimestamp() {
    return minTimestamp;
  }

}
