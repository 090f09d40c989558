/*
 * Defines the flounder species as a Fish subclass whose constants and per-instance weight go to
 * the Fish constructor. It passes a null texture image and overrides neither model offset, so the
 * offsets are inherited from Fish.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Flounder extends Fish {

	public static final String ID = "flounder";
	public static final String MODEL_FOLDER = "models/fish/flounder";
	
	private static final String NAME = "Flounder";
	private static final int VALUE = 10;
	private static final float FIGHT = 0.5f;
	private static final int WEIGHT = 5;
	private static final String TEXTURE_IMAGE = null;
	private static final float MODEL_OFFSET = 2.5f;
	private static final float MODEL_SCALE = 0.5f;
	
	public Flounder(ModelLibrary library) {
		// -1 forces a random weight at scale 1.0.
		this(library, 1.0f, -1);
	}
	
	public Flounder(ModelLibrary library, float scale, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(scale, weight),
			  scale, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	private static int getFishWeight(float scale, int weight) {
		int ret = 0;
		
		if (weight >= 0) {
			ret = weight;
		} else {
			ret = FishWeight.getRandomWeight(1, 6, 10, 0, 2);
			// The int result is truncated after scaling, so a roll of 3 at scale 0.5 yields 1.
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
}
