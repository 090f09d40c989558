/*
 * Defines one fish species through fixed name, value, fight, weight, model and texture constants.
 * It passes them to Fish together with a per-catch weight that is either given by the caller or
 * drawn at random and scaled.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class Swordfish extends Fish {

	public static final String ID = "swordfish";
	public static final String MODEL_FOLDER = "models/fish/swordfish";
	
	private static final String NAME = "Swordfish";
	private static final int VALUE = 700;
	private static final float FIGHT = 2.8f;
	private static final int WEIGHT = 300;
	private static final String TEXTURE_IMAGE = "swordfish_0256x0128.png";
	private static final float MODEL_OFFSET = 5.3f;
	private static final float MODEL_SCALE = 0.045f;
	private static final float MODEL_X_OFFSET = 0.0f;
	private static final float MODEL_Z_OFFSET = -0.4f;
	
	/**
	 * Delegates with scale 1.0 and weight -1, so the weight is random.
	 */
	public Swordfish(ModelLibrary library) {
		this(library, 1.0f, -1);
	}
	
	public Swordfish(ModelLibrary library, float scale, int weight) {
		// getFishWeight has to be static because it runs in the super call's argument list, before
		// this object exists.
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(scale, weight),
			  scale, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * A weight of zero or more is used directly, and scale is ignored. A negative weight draws a
	 * random weight.
	 */
	private static int getFishWeight(float scale, int weight) {
		int ret = 0;
		
		// A weight of 0 counts as given rather than random, so it reaches Fish unchanged.
		if (weight >= 0) {
			ret = weight;
		} else {
			ret = FishWeight.getRandomWeight(120, 6, 14, 0, 50);
			// The result is truncated toward zero: a draw of 135 at scale 1.1 gives 148.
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
		// The x and z offsets reach Fish through these overrides, while MODEL_OFFSET and
		// MODEL_SCALE go through the constructor.
		return MODEL_X_OFFSET;
	}

	@Override
	public float getModelZOffset() {
		return MODEL_Z_OFFSET;
	}
}
