/*
 * Builds a Material element's colours and scalar values at construction and exposes them through
 * the ImportMaterial getters. The ambient colour is not read from an attribute; it is built from
 * the diffuse colour and ambientIntensity. All four colours then get an alpha of one minus
 * transparency.
 */
package com.alriria.x3d.model;

import android.util.Log;

import com.alriria.engine.imports.ImportMaterial;
import com.alriria.engine.model.Color;

import org.w3c.dom.Element;

public class Material extends ModelNode implements ImportMaterial {
	public final static String ELEMENT_NAME = "Material";
	
	private final static String LOG_TAG = "Material";
	
	private final static String TRANSPARENCY_ATTRIBUTE = "transparency";
	private final static String SHININESS_ATTRIBUTE = "shininess";
	
	private final static String DIFFUSE_COLOR_ATTRIBUTE = "diffuseColor";
	private final static String SPECULAR_COLOR_ATTRIBUTE = "specularColor";
	private final static String EMMISIVE_COLOR_ATTRIBUTE = "emissiveColor";
	
	private final static String AMBIENT_INTENSITY_ATTRIBUTE = "ambientIntensity";
	
	private Color diffuseColor;
	private Color specularColor;
	private Color ambientColor;
	private Color emmisiveColor;
	
	private float ambientIntensity;
	private float shininess;
	private float transparency;
	
	public Material(Element theElement) {
		super(theElement);
		parseChildNodes(theElement);
		parse(theElement);
	}
	
	private void parse(Element theElement) {
		diffuseColor = new Color(theElement.getAttribute(DIFFUSE_COLOR_ATTRIBUTE));
		specularColor = new Color(theElement.getAttribute(SPECULAR_COLOR_ATTRIBUTE));
		emmisiveColor = new Color(theElement.getAttribute(EMMISIVE_COLOR_ATTRIBUTE));
		
		ambientIntensity = parseFloat(theElement.getAttribute(AMBIENT_INTENSITY_ATTRIBUTE));
		// Needs diffuseColor and ambientIntensity to be set first, so this line cannot move above
		// either of them.
		ambientColor = new Color(diffuseColor, ambientIntensity);
		
		shininess = parseFloat(theElement.getAttribute(SHININESS_ATTRIBUTE));
		// A transparency of "0.25" gives each colour below an alpha of 0.75, and a missing
		// attribute parses to 0, which leaves alpha at 1.
		transparency = parseFloat(theElement.getAttribute(TRANSPARENCY_ATTRIBUTE));

		// Adjust Alpha based on transparency attribute.
		diffuseColor.setAlpha(1.f - transparency);
		specularColor.setAlpha(1.f - transparency);
		emmisiveColor.setAlpha(1.f - transparency);
		ambientColor.setAlpha(1.f - transparency);
	}
	
	/**
	 * Returns 0 for a null or empty string and also for text that is not a number; in the latter
	 * case it logs the exception instead of throwing.
	 */
	public float parseFloat(String theFloat) {
		float fValue = 0.f;
		
		if(theFloat == null || theFloat.length() == 0) {
			return 0.f;
		}
		
		try {
		    fValue = Float.parseFloat(theFloat);
		} catch (NumberFormatException nfe) {
			Log.e(LOG_TAG, "Number Format Exception Parsing Material Float: " + theFloat, nfe);
		}
		
		return fValue;		
	}

	public Color getDiffuseColor() {
		return diffuseColor;
	}

	public Color getSpecularColor() {
		return specularColor;
	}

	public Color getEmmisiveColor() {
		return emmisiveColor;
	}

	public Color getAmbientColor() {
		return ambientColor;
	}

	public float getAmbientIntensity() {
		return ambientIntensity;
	}

	public float getShininess() {
		return shininess;
	}

	public float getTransparency() {
		return transparency;
	}
}
