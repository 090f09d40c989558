/*
 * A Vector used as a 3D point, with helpers that read one xyz triple out of a packed float array.
 */
package com.alriria.engine.model;

import com.alriria.engine.math.Vector;

public class Position extends Vector {
	public Position() { super(); }
	public Position(float x, float y, float z) { super(x, y, z); }
	public Position(float[] data) { set(data, 0); }
	public Position(float[] data, int i) { set(data, i); }
	public Position(Position positionToCopy) { set(positionToCopy); }

	public void set(float[] data) { set(data, 0); }

	/**
	 * i counts triples, not floats: i = 2 reads elements 6, 7 and 8.
	 */
	public void set(float[] data, int i) {
		int vertexStart = i * 3;
		x = data[vertexStart++];
		y = data[vertexStart++];
		z = data[vertexStart];
	}

	public void set(Position position) { super.set(position); }
}
