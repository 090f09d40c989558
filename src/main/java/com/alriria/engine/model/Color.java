/*
 * Holds a colour as one four-float array that every constructor fills and getRGBA hands out live,
 * so writes made through the setters or through that array are seen by every holder of this Color.
 */
package com.alriria.engine.model;

import com.alriria.x3d.X3DParser;

/**
 * A mutable RGBA colour of floats. The default is opaque black (0,0,0,1), so a parser that sets
 * only red, green and blue leaves it opaque.
 */
public class Color {
	private final float[] rgba = { 0f, 0f, 0f, 1f };

	public Color() { }

	public Color(float red, float green, float blue, float alpha) {
		rgba[0] = red;
		rgba[1] = green;
		rgba[2] = blue;
		rgba[3] = alpha;
	}

	/**
	 * Takes three or four components; null gives the default colour.
	 */
	public Color(float[] components) {
		if (components != null) {
			// At most four entries are copied: {1, 0, 0} gives opaque red with alpha still 1, and
			// a fifth entry is ignored.
			System.arraycopy(components, 0, rgba, 0, Math.min(components.length, 4));
		}
	}

	/**
	 * Copies the source's array, so the two colours never share storage.
	 */
	public Color(Color colorToCopy) { this(colorToCopy.rgba); }

	/**
	 * Parses an X3D colour such as "0.8 0.8 0.8"; an empty string gives the default colour.
	 */
	public Color(String colorEntries) { this(X3DParser.parseColor(colorEntries)); }

	/**
	 * Red, green and blue scaled by intensity; alpha is kept.
	 */
	public Color(Color base, float intensity) {
		this(base);
		for (int i = 0; i < 3; i++) {
			// For example, (0.5, 0.4, 0.2, 0.8) at intensity 0.5 becomes (0.25, 0.2, 0.1, 0.8).
			rgba[i] *= intensity;
		}
	}

	/**
	 * Returns the live array, as the GL material calls take it each frame.
	 */
	public float[] getRGBA() {
		return rgba;
	}

	public void setRed(float red) {
		rgba[0] = red;
	}
	public void setGreen(float green) {
		rgba[1] = green;
	}
	public void setBlue(float blue) {
		rgba[2] = blue;
	}
	public void setAlpha(float alpha) {
		rgba[3] = alpha;
	}
}
