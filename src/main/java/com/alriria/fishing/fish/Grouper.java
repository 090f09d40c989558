/*
 * Defines the grouper species as a Fish subclass. The constructor forwards species constants,
 * scale and a per-instance weight to Fish, and the overrides give the model's X and Z offsets.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Grouper extends Fish {

	public static final String ID = "grouper";
	public static final String MODEL_FOLDER = "models/fish/grouper";
	
	private static final String NAME = "Grouper";
	private static final int VALUE = 1000;
	private static final float FIGHT = 2.5f;
	private static final int WEIGHT = 250;
	private static final String TEXTURE_IMAGE = "grouper_0256x0128.png";
	private static final float MODEL_OFFSET = 4.2f;
	private static final float MODEL_SCALE = 0.03f;
	private static final float MODEL_X_OFFSET = -0.6f;
	private static final float MODEL_Z_OFFSET = -0.34f;
	
	public Grouper(ModelLibrary library) {
		// Uses weight -1, so the weight is rolled, and scale 1.0.
		this(library, 1.0f, -1);
	}
	
	public Grouper(ModelLibrary library, float scale, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(scale, weight),
			  scale, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	private static int getFishWeight(float scale, int weight) {
		int ret;
		
		// A weight of 0 or more is returned unchanged, and scale only affects rolled weights.
		if (weight >= 0) {
			ret = weight;
		} else {
			ret = FishWeight.getRandomWeight(150, 6, 20, 0, 20);
			// The product is truncated to int, so 151 at scale 0.5 gives 75.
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
