/*
 * Reads a PointLight element's radius, ambient intensity, intensity, colour and location once at
 * construction, converting each attribute's text with X3DParser helpers, and exposes the values
 * through getters.
 */
package com.alriria.x3d.model;

import com.alriria.engine.model.Color;
import com.alriria.engine.model.Position;
import com.alriria.x3d.X3DParser;

import org.w3c.dom.Element;

public class PointLight extends ModelNode {
	private final static String LOG_TAG = "PointLight";
	public final static String ELEMENT_NAME = "PointLight";

	private final static String AMBIENT_INTENSITY_ATTRIBUTE = "ambientIntensity";
	private final static String COLOR_ATTRIBUTE = "color";
	private final static String INTENSITY_ATTRIBUTE = "intensity";
	private final static String LOCATION_ATTRIBUTE = "location";
	private final static String RADIUS_ATTRIBUTE = "radius";

	private float radius;
	private float ambientIntensity;
	private Color color;
	private float intensity;
	private Position location;

	public PointLight(Element theElement) {
		super(theElement);
		parseChildNodes(theElement);
		parse(theElement);
	}

	private void parse(Element theElement) {
		radius = X3DParser
				.parseFloat(theElement.getAttribute(RADIUS_ATTRIBUTE));
		ambientIntensity = X3DParser.parseFloat(theElement
				.getAttribute(AMBIENT_INTENSITY_ATTRIBUTE));
		// The colour text goes through X3DParser.parseColor here, not through the Color(String)
		// constructor that Material uses.
		color = X3DParser.parseColor(theElement.getAttribute(COLOR_ATTRIBUTE));
		intensity = X3DParser.parseFloat(theElement
				.getAttribute(INTENSITY_ATTRIBUTE));
		location = X3DParser.parsePosition(theElement
				.getAttribute(LOCATION_ATTRIBUTE));
	}

	public float getRadius() {
		return radius;
	}

	public float getAmbientIntensity() {
		return ambientIntensity;
	}

	public Color getColor() {
		return color;
	}

	public float getIntensity() {
		return intensity;
	}

	public Position getLocation() {
		return location;
	}
}
