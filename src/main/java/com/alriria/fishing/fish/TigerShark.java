/*
 * Describes the tiger shark species through constant name, value, fight, weight, model and texture
 * settings. Fish receives them together with a per-catch weight that is either supplied by the
 * caller or drawn at random and multiplied by scale.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishWeight;

public class TigerShark extends Fish {

	public static final String ID = "tiger_shark";
	public static final String MODEL_FOLDER = "models/fish/tiger_shark";
	
	private static final String NAME = "Tiger Shark";
	private static final int VALUE = 1200;
	private static final float FIGHT = 3.5f;
	private static final int WEIGHT = 700;
	private static final String TEXTURE_IMAGE = "tigershark_0256x0128.png";
	private static final float MODEL_OFFSET = 7.5f;
	private static final float MODEL_SCALE = 0.055f;
	private static final float MODEL_X_OFFSET = -0.45f;
	private static final float MODEL_Z_OFFSET = -0.7f;
	
	/**
	 * Delegates with scale 1.0 and weight -1, so the weight is drawn at random.
	 */
	public TigerShark(ModelLibrary library) {
		this(library, 1.0f, -1);
	}
	
	public TigerShark(ModelLibrary library, float scale, int weight) {
		// The weight helper must be static because it is evaluated inside the super call, before
		// the instance exists.
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(scale, weight),
			  scale, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * An explicit weight of zero or more is used unscaled. A negative weight requests a random
	 * one.
	 */
	private static int getFishWeight(float scale, int weight) {
		// No initializer is needed, since each branch assigns ret.
		int ret;
		
		// Zero is a supplied weight, not a request for a random one, so it passes through
		// unchanged.
		if (weight >= 0) {
			ret = weight;
		} else {
			ret = FishWeight.getRandomWeight(300, 6, 20, 0, 100);
			// The float product is truncated toward zero: a draw of 333 at scale 0.5 gives 166.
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
