package com.alriria.renderer;

/**
 * Used to configure the engine. For now, it simply holds common
 * constants in one place.
 */
public class EngineConfig {
	// Frustum constants
	public static final float CLIP_NEAR = 3.0f;
	public static final float CLIP_FAR = 200.0f;
	/**
	 * Top and bottom are symmetric, so the frustum is vertically centred.
	 */
	public static final float CLIP_TOP = 1.0f;
	public static final float CLIP_BOTTOM = -1.0f;
}
