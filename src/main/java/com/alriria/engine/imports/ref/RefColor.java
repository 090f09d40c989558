/*
 * Copies a Color's four components into plain float fields at construction, so later edits to the
 * source Color never reach the snapshot; getColor builds a fresh Color on each call.
 */
package com.alriria.engine.imports.ref;

import com.alriria.engine.model.Color;

import java.io.Serializable;

/**
 * Serializable snapshot of a Color, stored inside a RefMaterial.
 */
public class RefColor implements Serializable {
	public static final long serialVersionUID = 1L;

	private float red;
	private float green;
	private float blue;
	private float alpha;

	public RefColor(Color color) {
		float[] rgba = color.getRGBA();
		red = rgba[0];
		green = rgba[1];
		blue = rgba[2];
		alpha = rgba[3];
	}

	public Color getColor() {
		return new Color(red, green, blue, alpha);
	}
}
