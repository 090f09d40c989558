/*
 * Float square root: Math.sqrt works in double and the result is narrowed to float, so a negative
 * input gives NaN.
 */
package com.alriria.engine.math;

public class MathUtil {

	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}
}
