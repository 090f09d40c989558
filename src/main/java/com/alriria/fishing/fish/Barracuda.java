/*
 * Defines the barracuda species as a Fish subclass. Fixed species constants and a per-instance
 * weight are passed to the Fish constructor, and the overrides report the model's X and Z offsets.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Barracuda extends Fish {

	public static final String ID = "barracuda";
	public static final String MODEL_FOLDER = "models/fish/barracuda";
	
	private static final String NAME = "Barracuda";
	private static final int VALUE = 700;
	private static final float FIGHT = 3.0f;
	private static final int WEIGHT = 50;
	private static final String TEXTURE_IMAGE = "barracuda_0256x0064.png";
	private static final float MODEL_OFFSET = 4.9f;
	private static final float MODEL_SCALE = 0.035f;
	private static final float MODEL_X_OFFSET = 0.0f;
	private static final float MODEL_Z_OFFSET = -0.4f;
	
	public Barracuda(ModelLibrary library) {
		// Weight -1 selects the random path in getFishWeight, at scale 1.0.
		this(library, 1.0f, -1);
	}
	
	public Barracuda(ModelLibrary library, float scale, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(scale, weight),
			  scale, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	private static int getFishWeight(float scale, int weight) {
		int ret = 0;
		
		// A given weight of 0 or more is kept as is, and scale is then ignored.
		if (weight >= 0) {
			ret = weight;
		} else {
			ret = FishWeight.getRandomWeight(30, 6, 14, 0, 5);
			// Compound assignment truncates back to int, so a result of 31 at scale 0.5 becomes
			// 15.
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
