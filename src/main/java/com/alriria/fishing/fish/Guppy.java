/*
 * Defines the guppy species as a Fish subclass that is always built at scale 1.0 with weight 0.
 * Its species constants and model offsets are fixed values.
 */
package com.alriria.fishing.fish;

import com.alriria.engine.model.ModelLibrary;
import com.alriria.fishing.Fish;

public class Guppy extends Fish {

	public static final String ID = "guppy";
	public static final String MODEL_FOLDER = "models/fish/guppy";
	
	private static final String NAME = "Guppy";
	private static final int VALUE = 0;
	private static final float FIGHT = 0.3f;
	private static final int WEIGHT = 0;
	private static final String TEXTURE_IMAGE = "guppy_0256x0128.png";
	private static final float MODEL_OFFSET = 1.5f;
	private static final float MODEL_SCALE = 0.01f;
	private static final float MODEL_X_OFFSET = 0.1f;
	private static final float MODEL_Z_OFFSET = -0.1f;
	
	public Guppy(ModelLibrary library) {
		// This is the only constructor, so callers cannot choose scale or weight, and the literal
		// 1.0f stands in the scale position.
		super(NAME, VALUE, FIGHT, WEIGHT, getFishWeight(),
			  1.0f, library, MODEL_FOLDER, MODEL_SCALE, MODEL_OFFSET, TEXTURE_IMAGE);
	}
	
	/**
	 * Returns 0 every time, and no random weight is rolled for this species.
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
