/*
 * A plain mutable 3D vector: the setters, the Euler step and inversion all write the public x, y
 * and z fields in place, and only getTuple and the copy constructor hand out new storage.
 */
package com.alriria.engine.math;

/**
 * A mutable x, y, z vector. Position and Scale extend it; the animations read and write the
 * public fields directly.
 */
public class Vector {
	public float x;
	public float y;
	public float z;

	public Vector() { }
	public Vector(float x, float y, float z) { set(x, y, z); }

	/**
	 * Copies the values, so the new vector never aliases the source.
	 */
	public Vector(Vector vectorToCopy) { set(vectorToCopy); }

	/**
	 * All three values are read before any is written, so passing this vector itself leaves it
	 * unchanged.
	 */
	public void set(Vector vector) { set(vector.x, vector.y, vector.z); }

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float getY() {
		return y;
	}
	public void setX(float x) {
		this.x = x;
	}
	public void setY(float y) {
		this.y = y;
	}
	public void setZ(float z) {
		this.z = z;
	}

	/**
	 * In place: this += vector * scalar, one Euler step when scalar is the time in seconds.
	 */
	public void addAndMultiply(Vector vector, float scalar) {
		x += vector.x * scalar;
		y += vector.y * scalar;
		z += vector.z * scalar;
	}

	public float[] getTuple() {
		// Returns a new array on each call, so writing into it does not change the vector.
		return new float[] { x, y, z };
	}

	public float distanceTo(Vector vector) {
		float dx = x - vector.x;
		float dy = y - vector.y;
		float dz = z - vector.z;
		// Euclidean distance: from (0, 0, 0) to (3, 4, 0) it is 5.
		return MathUtil.sqrt(dx * dx + dy * dy + dz * dz);
	}

	public boolean isNear(Vector vector, float distance) {
		// The test is inclusive, so a vector exactly that distance away counts as near.
		return distanceTo(vector) <= distance;
	}

	/**
	 * Negates the values now. Unlike Rotation.invert() it leaves no flag, so a later set is taken
	 * as given.
	 */
	public void invert() { set(-x, -y, -z); }

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
