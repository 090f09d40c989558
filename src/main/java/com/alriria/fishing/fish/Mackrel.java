/*
 * Defines the mackerel species as a Fish subclass. Species constants and a per-instance weight go
 * to the Fish constructor, and the overrides return the model's X and Z offsets.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Mackrel extends Fish {

	/**
	 * Lookups by ID use this string, which is spelled differently from the class name.
	 */
	public static final String ID = "mackerel";
	public static final String MODEL_FOLDER = "models/fish/mackerel";
	
	private static final String NAME = "Mackerel";
	private static final int VALUE = 50;
	private static final float FIGHT = 1.0f;
	private static final int WEIGHT = 20;
	private static final String TEXTURE_IMAGE = "mackeral_0256x0128.png";
	private static final float MODEL_OFFSET = 3.0f;
	private static final float MODEL_SCALE = 0.0195f;
	private static final float MODEL_X_OFFSET = -0.15f;
	private static final float MODEL_Z_OFFSET = -0.2f;
	
	public Mackrel(ModelLibrary library) {
		// -1 as the weight selects the random roll, and scale is 1.0.
		this(library, 1.0f, -1);
	}
	
	public Mackrel(ModelLibrary library, float scale, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(scale, weight),
			  scale, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	private static int getFishWeight(float scale, int weight) {
		int ret = 0;
		
		// Weights of 0 and up are used as given, with no scaling.
		if (weight >= 0) {
			ret = weight;
		} else {
			ret = FishWeight.getRandomWeight(10, 6, 14, 0, 5);
			// The int cast truncates, so 11 at scale 0.5 gives 5.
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
