/*
 * Converts an imported material into the engine's own material. Each colour is wrapped in a new
 * Color built from the import's value, and ambient intensity, shininess and transparency are
 * copied as they are. The getters return colours as RGBA float arrays for rendering.
 */
package com.alriria.engine.model;

import com.alriria.engine.imports.ImportMaterial;

public class ModelMaterial {
	private Color diffuseColor;
	private Color specularColor;
	private Color emmisiveColor;
	private Color ambientColor;
	private float ambientIntensity;
	private float shininess;
	private float transparency;
	
	/**
	 * importMaterial must not be null. Only its values are read, and no reference to it is kept.
	 */
	public ModelMaterial(ImportMaterial importMaterial) {
		this.diffuseColor = new Color(importMaterial.getDiffuseColor());
		this.specularColor = new Color(importMaterial.getSpecularColor());
		this.emmisiveColor = new Color(importMaterial.getEmmisiveColor());
		this.ambientColor = new Color(importMaterial.getAmbientColor());
		this.ambientIntensity = importMaterial.getAmbientIntensity();
		this.shininess = importMaterial.getShininess();
		this.transparency = importMaterial.getTransparency();
	}
	
	public float[] getDiffuseColor() { return diffuseColor.getRGBA(); }
	public float[] getSpecularColor() { return specularColor.getRGBA(); }
	public float[] getEmmisiveColor() { return emmisiveColor.getRGBA(); }
	public float[] getAmbientColor() { return ambientColor.getRGBA(); }
	public float getAmbientIntensity() { return ambientIntensity; }
	public float getShininess() { return shininess; }
	public float getTransparency() { return transparency; }
}
