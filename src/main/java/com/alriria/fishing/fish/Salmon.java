/*
 * Defines the salmon species as a Fish subclass. The constructor passes species constants, the
 * scale and a per-instance weight to Fish, and the overrides return small negative X and Z model
 * offsets.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Salmon extends Fish {

	public static final String ID = "salmon";
	public static final String MODEL_FOLDER = "models/fish/salmon";
	
	private static final String NAME = "Salmon";
	private static final int VALUE = 200;
	private static final float FIGHT = 1.5f;
	private static final int WEIGHT = 20;
	private static final String TEXTURE_IMAGE = "salmon_0256x0064.png";
	private static final float MODEL_OFFSET = 3.0f;
	private static final float MODEL_SCALE = 0.02f;
	private static final float MODEL_X_OFFSET = -0.09f;
	private static final float MODEL_Z_OFFSET = -0.075f;
	
	public Salmon(ModelLibrary library) {
		// Uses weight -1 so a random weight is rolled, with scale 1.0.
		this(library, 1.0f, -1);
	}
	
	public Salmon(ModelLibrary library, float scale, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(scale, weight),
			  scale, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Static so it can be evaluated in the super argument list. Only a negative weight leads to
	 * the roll.
	 */
	private static int getFishWeight(float scale, int weight) {
		int ret = 0;
		
		if (weight >= 0) {
			ret = weight;
		} else {
			ret = FishWeight.getRandomWeight(10, 6, 10, 0, 5);
			// The int cast truncates, so 7 at scale 1.5 gives 10.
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
