/*
 * Defines the great white shark species as a Fish subclass. Constants and a weight computed per
 * instance go to the Fish constructor along with the scale, and the overrides return the model's X
 * and Z offsets.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class GreatWhite extends Fish {

	public static final String ID = "greatwhite";
	public static final String MODEL_FOLDER = "models/fish/greatwhite";
	
	private static final String NAME = "Great White Shark";
	private static final int VALUE = 1600;
	private static final float FIGHT = 4.0f;
	private static final int WEIGHT = 1000;
	private static final String TEXTURE_IMAGE = "greatwhite_0256x128.png";
	private static final float MODEL_OFFSET = 8.0f;
	private static final float MODEL_SCALE = 0.06f;
	private static final float MODEL_X_OFFSET = 0.084f;
	private static final float MODEL_Z_OFFSET = -0.7f;
	
	public GreatWhite(ModelLibrary library) {
		// The -1 weight routes to the random roll in getFishWeight, and scale is 1.0.
		this(library, 1.0f, -1);
	}
	
	public GreatWhite(ModelLibrary library, float scale, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(scale, weight),
			  scale, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Static, since it is called in the super argument list before the instance exists.
	 */
	private static int getFishWeight(float scale, int weight) {
		int ret;
		
		if (weight >= 0) {
			ret = weight;
		} else {
			ret = FishWeight.getRandomWeight(500, 6, 25, 0, 200);
			// The int cast truncates, so 501 at scale 0.5 gives 250.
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
