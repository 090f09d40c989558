/*
 * A Vector of per-axis scale factors; the default of 1, 1, 1 leaves size unchanged.
 */
package com.alriria.engine.model;

import com.alriria.engine.math.Vector;

public class Scale extends Vector {
	public Scale() { super(1,1,1); }
	public Scale(float x, float y, float z) { super(x, y, z); }
	public Scale(Scale scaleToCopy) { set(scaleToCopy); }

	public void set(Scale scale) { super.set(scale); }
}
