/*
 * A three-float Vectorf with named getters for tuple indices 0 to 2 and an add that works in place
 * and can be chained.
 */
package com.alriria.engine.math;

/**
 * A Vectorf of length 3, as Matrix3f is a Matrixf of size 3.
 */
public class Vector3f extends Vectorf {

	public Vector3f() {
		super(3);
	}

	public Vector3f(float x, float y, float z) {
		super(new float[] { x, y, z });
	}

	public float getX() {
		return tuple[0];
	}

	public float getY() {
		return tuple[1];
	}

	public float getZ() {
		return tuple[2];
	}

	/**
	 * In place, and public, unlike Vectorf.add(Vectorf).
	 */
	public Vector3f add(Vector3f vectorToAdd) {
		super.add(vectorToAdd);
		// Returning this lets adds chain, as in a.add(b).add(c).
		return this;
	}
}
