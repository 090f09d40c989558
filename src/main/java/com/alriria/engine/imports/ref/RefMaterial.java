/*
 * Holds a serializable copy of an ImportMaterial's four colours and three scalar values, so it can
 * be saved inside a RefModel and read back as an ImportMaterial. The colours are stored as
 * RefColor objects and unwrapped through getColor by the getters.
 */
package com.alriria.engine.imports.ref;

import com.alriria.engine.imports.ImportMaterial;
import com.alriria.engine.model.Color;

import java.io.Serializable;

public class RefMaterial implements ImportMaterial, Serializable {
	/**
	 * Java serialization checks this value when reading, so changing it stops files written with
	 * the old value from loading.
	 */
	public static final long serialVersionUID = 1L;
	
	private RefColor diffuseColor;
	private RefColor specularColor;
	private RefColor emmisiveColor;
	private RefColor ambientColor;
	private float ambientIntensity;
	private float shininess;
	private float transparency;
	
	
	/**
	 * Reads every value from the source material once, at construction. Each colour is wrapped in
	 * a new RefColor.
	 */
	public RefMaterial(ImportMaterial material) {
		this.diffuseColor = new RefColor(material.getDiffuseColor());
		this.specularColor = new RefColor(material.getSpecularColor());
		this.emmisiveColor = new RefColor(material.getEmmisiveColor());
		this.ambientColor = new RefColor(material.getAmbientColor());
		
		this.ambientIntensity = material.getAmbientIntensity();
		this.shininess = material.getShininess();
		this.transparency = material.getTransparency();
	}


	@Override
	public Color getDiffuseColor() {
		return diffuseColor.getColor();
	}


	@Override
	public Color getSpecularColor() {
		return specularColor.getColor();
	}


	@Override
	public Color getEmmisiveColor() {
		return emmisiveColor.getColor();
	}


	@Override
	public Color getAmbientColor() {
		return ambientColor.getColor();
	}


	@Override
	public float getAmbientIntensity() {
		return ambientIntensity;
	}


	@Override
	public float getShininess() {
		return shininess;
	}


	@Override
	public float getTransparency() {
		return transparency;
	}


	
}
