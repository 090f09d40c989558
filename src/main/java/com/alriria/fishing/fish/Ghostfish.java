/*
 * Defines the ghostfish species as a Fish subclass. The constructor passes species constants, the
 * scale and a per-instance weight to Fish, and the overrides return the model's X and Z offsets.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Ghostfish extends Fish {

	public static final String ID = "ghostfish";
	public static final String MODEL_FOLDER = "models/fish/ghostfish";
	
	private static final String NAME = "Ghostfish";
	private static final int VALUE = 8000;
	private static final float FIGHT = 4.5f;
	private static final int WEIGHT = 100;
	private static final String TEXTURE_IMAGE = "ghostfish_128x064.png";
	private static final float MODEL_OFFSET = 5.7f;
	private static final float MODEL_SCALE = 0.045f;
	private static final float MODEL_X_OFFSET = -0.2f;
	private static final float MODEL_Z_OFFSET = 0.1f;
	
	public Ghostfish(ModelLibrary library) {
		this(library, 1.0f, -1);
	}
	
	public Ghostfish(ModelLibrary library, float scale, int weight) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(scale, weight),
			  scale, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	private static int getFishWeight(float scale, int weight) {
		// No initial value is needed because both branches assign ret.
		int ret;
		
		// Zero counts as a given weight, so only a negative value leads to the random roll.
		if (weight >= 0) {
			ret = weight;
		} else {
			ret = FishWeight.getRandomWeight(50, 6, 14, 0, 10);
			// The cast back to int truncates, so 51 at scale 0.5 gives 25.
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
