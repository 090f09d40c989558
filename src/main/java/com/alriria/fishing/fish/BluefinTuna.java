/*
 * Defines the bluefin tuna species as a Fish subclass. Its constants and a weight chosen per
 * instance go to the Fish constructor, and both model offsets are returned as 0.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class BluefinTuna extends Fish {

	public static final String ID = "bluefin_tuna";
	public static final String MODEL_FOLDER = "models/fish/bluefin_tuna";
	
	private static final String NAME = "Bluefin Tuna";
	private static final int VALUE = 1000;
	private static final float FIGHT = 3.0f;
	private static final int WEIGHT = 500;
	private static final String TEXTURE_IMAGE = "tuna_0256x0128.png";
	private static final float MODEL_OFFSET = 5.4f;
	private static final float MODEL_SCALE = 0.035f;
	private static final float MODEL_X_OFFSET = 0.0f;
	private static final float MODEL_Z_OFFSET = 0.0f;
	
	public BluefinTuna(ModelLibrary library) {
		// -1 is below zero, so the weight is rolled randomly, and scale stays 1.0.
		this(library, 1.0f, -1);
	}
	
	public BluefinTuna(ModelLibrary library, float scale, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(scale, weight),
			  scale, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Must be static since it runs as an argument to super, where instance methods cannot be
	 * called.
	 */
	private static int getFishWeight(float scale, int weight) {
		int ret = 0;
		
		if (weight >= 0) {
			ret = weight;
		} else {
			ret = FishWeight.getRandomWeight(200, 6, 20, 0, 90);
			// The compound operator casts the product to int, so 201 at scale 0.5 gives 100.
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
