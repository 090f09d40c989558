/*
 * Sets up the whitefish species from fixed name, value, fight, weight, model and texture values.
 * These go to Fish along with a catch weight that comes either from the caller or from a random
 * draw scaled by scale.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Whitefish extends Fish {

	public static final String ID = "whitefish";
	public static final String MODEL_FOLDER = "models/fish/whitefish";
	
	private static final String NAME = "Whitefish";
	private static final int VALUE = 200;
	private static final float FIGHT = 1.5f;
	private static final int WEIGHT = 20;
	private static final String TEXTURE_IMAGE = "whitefish_0256x0128.png";
	private static final float MODEL_OFFSET = 2.5f;
	private static final float MODEL_SCALE = 0.017f;
	private static final float MODEL_X_OFFSET = -0.075f;
	private static final float MODEL_Z_OFFSET = -0.085f;
	
	/**
	 * Uses a default scale of 1.0 and -1 as the weight, which requests a random weight.
	 */
	public Whitefish(ModelLibrary library) {
		this(library, 1.0f, -1);
	}
	
	public Whitefish(ModelLibrary library, float scale, int weight) {
		// A static helper is needed here because it runs within the super call's arguments, before
		// the object is constructed.
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(scale, weight),
			  scale, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * A non-negative weight is returned as-is, and scale is ignored. A negative weight means "pick
	 * one".
	 */
	private static int getFishWeight(float scale, int weight) {
		int ret = 0;
		
		if (weight >= 0) {
			// A weight of exactly 0 takes this branch, so it is kept as is and is not replaced by
			// a random draw.
			ret = weight;
		} else {
			ret = FishWeight.getRandomWeight(10, 6, 10, 0, 5);
			// Compound assignment casts back to int and drops the fraction: a draw of 9 at scale
			// 1.5 gives 13.
			ret *= scale;
		}
		
		return ret;
	}

	/**
	 * Get the text ID of this fish
	 */
	@Override
	public String getId() {
		return ID;
	}

	@Override
	public float getModelXOffset() {
		// These overrides supply the x and z model offsets to Fish; the model scale and
		// MODEL_OFFSET are instead passed through the super call.
		return MODEL_X_OFFSET;
	}

	@Override
	public float getModelZOffset() {
		return MODEL_Z_OFFSET;
	}
}
