/*
 * Defines the mahimahi species as a Fish subclass. The constructor hands species constants, the
 * scale and a weight settled per instance to Fish, and the overrides supply the model's X and Z
 * offsets.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class MahiMahi extends Fish {

	public static final String ID = "mahimahi";
	public static final String MODEL_FOLDER = "models/fish/mahimahi";
	
	private static final String NAME = "Mahimahi";
	private static final int VALUE = 400;
	private static final float FIGHT = 2.8f;
	private static final int WEIGHT = 20;
	private static final String TEXTURE_IMAGE = "mahimahi_0256x0064.png";
	private static final float MODEL_OFFSET = 3.5f;
	private static final float MODEL_SCALE = 0.023f;
	private static final float MODEL_X_OFFSET = -0.2f;
	private static final float MODEL_Z_OFFSET = -0.3f;
	
	public MahiMahi(ModelLibrary library) {
		// Delegates with weight -1, which triggers the random roll, and scale 1.0.
		this(library, 1.0f, -1);
	}
	
	public MahiMahi(ModelLibrary library, float scale, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(scale, weight),
			  scale, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	private static int getFishWeight(float scale, int weight) {
		// Overwritten in both branches, so the initial 0 is never returned.
		int ret = 0;
		
		if (weight >= 0) {
			ret = weight;
		} else {
			ret = FishWeight.getRandomWeight(10, 6, 10, 0, 5);
			// The cast back to int truncates, so 9 at scale 1.5 gives 13.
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
