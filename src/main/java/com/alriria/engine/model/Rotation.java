/*
 * An axis-angle rotation (axis x, y, z plus angle) with an optional offset Position for its
 * centre. Once invert has been called the rotation stays inverted, so every later set and setAngle
 * negates the incoming angle. Values streamed in from arrays therefore keep the reversed
 * direction. The array readers expect four floats per rotation and three per offset, which is the
 * layout ModelTransformation.setRotations writes.
 */
package com.alriria.engine.model;

import com.alriria.engine.math.Vector;

public class Rotation {
	public float x;
	public float y;
	public float z;
	public float angle;
	public Position offset;
	private boolean inverted = false;
	
	// Constructors
	public Rotation() { super(); }
	public Rotation(float x, float y, float z, float angle) { 
		this.x = x;
		this.y = y;
		this.z = z;
		this.angle = angle;
	}
	public Rotation(float x, float y, float z, float angle, Position offset) { 
		this.x = x;
		this.y = y;
		this.z = z;
		this.angle = angle;
		this.offset = offset;
	}
	public Rotation(Vector v, float angle) {
		this.x = v.x;
		this.y = v.y;
		this.z = v.z;
		this.angle = angle;
	}
	public Rotation(Vector v, Position offset, float angle) {
		this.x = v.x;
		this.y = v.y;
		this.z = v.z;
		this.angle = angle;
		this.offset = offset;
	}
	public Rotation(Rotation rotationToCopy) { set(rotationToCopy); }
	public Rotation(float[] rotationArray) { set(rotationArray, null, 0); }
	public Rotation(float[] rotationArray, int i) { set(rotationArray, null, i); }
	public Rotation(float[] rotationArray, float[] rotationOffsetArray) { set(rotationArray, rotationOffsetArray, 0); }
	public Rotation(float[] rotationArray, float[] rotationOffsetArray, int i) { set(rotationArray, rotationOffsetArray, i); }
	/**
	 * Constructors that take only a Vector use an angle of 0.
	 */
	public Rotation(Vector rotationVector) { this(rotationVector, 0); }
	public Rotation(Vector rotationVector, Position offset) { this(rotationVector, offset, 0); }
	
	/**
	 * Example: angle 30 becomes -30, and a later setAngle(45) stores -45. A second invert flips
	 * the current angle back but leaves the flag set.
	 */
	public void invert() { this.angle = this.angle * -1; this.inverted = true; }
	
	/**
	 * Copies the offset reference, so both rotations share one Position.
	 */
	public void set(Rotation rotationToSet) {
		x = rotationToSet.x;
		y = rotationToSet.y;
		z = rotationToSet.z;
		angle = rotationToSet.angle;
		offset = rotationToSet.offset;
		inverted = rotationToSet.inverted;
	}

	/**
	 * Leaves any existing offset unchanged.
	 */
	public void set(float x, float y, float z, float angle) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.angle = angle;
		if (inverted) { this.angle = this.angle * -1;}
	}
	
	public void set(float x, float y, float z, float angle, Position offset) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.angle = angle;
		this.offset = offset;
		if (inverted) { this.angle = this.angle * -1;}
	}

	//TODO - I know this method with the optional offset array is not clean - but couldn't figure out a better
	//way to do it
	public void set(float[] rotationArray) {
		set(rotationArray, null, 0);
	}

	public void set(float[] rotationArray, float[] rotationOffsetArray) {
		set(rotationArray, rotationOffsetArray, 0);
	}

	public void set(float[] rotationArray, int i) {
		set(rotationArray, null, i);
	}
	
	/**
	 * i indexes rotations: i = 2 reads elements 8 to 11 of rotationArray and elements 6 to 8 of
	 * the offset array. An all-zero offset sets offset to null, and otherwise an existing Position
	 * is reused. A null offset array leaves offset as it was.
	 */
	public void set(float[] rotationArray, float[]rotationOffsetArray, int i) {
		int rotationIndex = i*4;
		x = rotationArray[rotationIndex++];
		y = rotationArray[rotationIndex++];
		z = rotationArray[rotationIndex++];
		angle = rotationArray[rotationIndex];
		if (inverted) { this.angle = this.angle * -1; }
		
		// Set the offset for the rotation center (if it exists)
		// TODO - I think we are wasting cycles by checking 3 offsets every time, why not a boolean?
		if (rotationOffsetArray != null) {
			int rotationOffsetIndex = i*3;
			if (rotationOffsetArray[rotationOffsetIndex] == 0 && 
				rotationOffsetArray[rotationOffsetIndex+1] == 0 && 
				rotationOffsetArray[rotationOffsetIndex+2] == 0) {
				offset = null;
			}
			else if (offset == null) {
				offset = new Position(rotationOffsetArray, i);
			}
			else {
				offset.set(rotationOffsetArray, i);
			}
		}
	}
	
	public float getX() {
		return x;
	}
	public void setX(float x) {
		this.x = x;
	}
	public float getY() {
		return y;
	}
	public void setY(float y) {
		this.y = y;
	}
	public float getZ() {
		return z;
	}
	public void setZ(float z) {
		this.z = z;
	}
	public float getAngle() {
		return angle;
	}
	public void setAngle(float angle) {
		this.angle = angle;
		if (inverted) { this.angle = this.angle * -1;}
	}
	public Position getOffset() {
		return offset;
	}
	public void setOffset(Position offset) {
		this.offset = offset;
	}
	
	
}
