/*
 * Defines the dogfish species as a Fish subclass that is only built at scale 1.0 with a weight of
 * 0. Its species constants and model offsets are fixed and returned unchanged.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;

public class Dogfish extends Fish {

	public static final String ID = "dogfish";
	public static final String MODEL_FOLDER = "models/fish/dogfish";
	
	private static final String NAME = "Dogfish";
	private static final int VALUE = 0;
	private static final float FIGHT = 0.3f;
	private static final int WEIGHT = 0;
	private static final String TEXTURE_IMAGE = "dogfish_0256x0128.png";
	private static final float MODEL_OFFSET = 1.7f;
	private static final float MODEL_SCALE = 0.012f;
	private static final float MODEL_X_OFFSET = 0.23f;
	private static final float MODEL_Z_OFFSET = -0.2f;
	
	/**
	 * Only one constructor exists, so callers cannot set scale or weight, and the literal 1.0f is
	 * passed in place of a scale.
	 */
	public Dogfish(ModelLibrary library) {
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(),
			  1.0f, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Returns 0 for every instance, and no random roll is made.
	 */
	private static int getFishWeight() {
		return 0;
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
