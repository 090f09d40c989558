/*
 * Defines the coelacanth species as a Fish subclass. Species constants and a per-instance weight
 * are passed up to Fish, and the X and Z model offsets are supplied by overrides.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Coelacanth extends Fish {

	public static final String ID = "coelacanth";
	public static final String MODEL_FOLDER = "models/fish/coelacanth";
	
	private static final String NAME = "Coelacanth";
	private static final int VALUE = 11000;
	private static final float FIGHT = 5.0f;
	private static final int WEIGHT = 100;
	private static final String TEXTURE_IMAGE = "coelacanth_0256x0128.png";
	private static final float MODEL_OFFSET = 4.8f;
	private static final float MODEL_SCALE = 0.032f;
	private static final float MODEL_X_OFFSET = 0.1f;
	private static final float MODEL_Z_OFFSET = -0.4f;
	
	public Coelacanth(ModelLibrary library) {
		// Delegates with scale 1.0 and weight -1, the marker for a random weight.
		this(library, 1.0f, -1);
	}
	
	public Coelacanth(ModelLibrary library, float scale, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(scale, weight),
			  scale, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Static so it can be called inside the super argument list.
	 */
	private static int getFishWeight(float scale, int weight) {
		int ret = 0;
		
		if (weight >= 0) {
			ret = weight;
		} else {
			ret = FishWeight.getRandomWeight(50, 6, 14, 0, 10);
			// The result is truncated to int, so 51 at scale 0.5 gives 25.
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
		return MODEL_X_OFFSET;
	}

	@Override
	public float getModelZOffset() {
		return MODEL_Z_OFFSET;
	}
}
