/*
 * Fixed settings for one test model: asset path, texture, a visibility switch that is off, a 0.1
 * scale, position (0, 3, -17) and one added rotation.
 */
package com.alriria.engine.model;

public class TestModel {
	private static final String MODEL_FILENAME = "models/fish/bait2.dae";
	private static final String TEXTURE_IMAGE = "lures.png";
	
	private static boolean SHOW_MODEL = false;
	private static boolean ROTATE_MODEL = true;
	private static float SCALE = .1f;
	/**
	 * One shared static instance, which getPosition returns to every caller.
	 */
	private static Position POSITION = new Position(0, 3, -17);
	
	public boolean showModel() {
		return SHOW_MODEL;
	};
	
	public boolean rotateModel() {
		return ROTATE_MODEL;
	};
	
	public String getModelFilename() { 
		return MODEL_FILENAME; 
	};
	
	public String getTextureImage() {
		return TEXTURE_IMAGE;
	};
	
	public float getScale() { return SCALE; };
	
	public Position getPosition() { return POSITION; };
	
	/**
	 * Passes axis (0, 0, 1) with angle 90.
	 */
	public void addRotations (Model model) {
		model.addRotation(0.0f, 0.0f, 1.0f, 90.0f);
	};
}
