/*
 * Reads a Coordinate element's point attribute into a flat float array of vertex components. The
 * array is sized by one parser pass and filled by a second, and IndexedFaceSet reads the first
 * Coordinate's array through getVertices.
 */
package com.alriria.x3d.model;

import com.alriria.x3d.X3DParser;

import org.w3c.dom.Element;

public class Coordinate extends ModelNode {
	public final static String ELEMENT_NAME = "Coordinate";
	
	private final static String POINT_ATTRIBUTE = "point";
	
	private float[] points;
	
	public Coordinate(Element theElement) {
		super(theElement);
		parseChildNodes(theElement);
		parse(theElement);
	}
	
	private void parse(Element theElement) {
		String pointAttr = theElement.getAttribute(POINT_ATTRIBUTE);
		parseCoords(pointAttr);
	}
	
	private int parseCoords(String theAttr) {
		// Given a null target the parser call serves only to count entries, and that count sizes
		// the array the second call fills.
		int coordEntrySize = X3DParser.parsePointEntries(theAttr, null);
		
		points = new float[coordEntrySize];

		return X3DParser.parsePointEntries(theAttr, points);
	}
	
	public float[] getVertices() {
		return points;
	}
	
	public int getVerticesLength() {
		return points.length;
	}
}
