/*
 * Reads a TextureCoordinate element's point attribute into a flat float array, counted by one
 * parser pass and filled by a second, and logs an info message on each parse. setVertices can
 * replace the array after construction, and IndexedFaceSet passes the first TextureCoordinate to
 * the parser while reading its coordIndex.
 */
package com.alriria.x3d.model;

import android.util.Log;

import com.alriria.x3d.X3DParser;

import org.w3c.dom.Element;

public class TextureCoordinate extends ModelNode {
	public final static String ELEMENT_NAME = "TextureCoordinate";
	
	private final static String LOG_TAG = "TextureCoordinate";	
	
	private final static String POINT_ATTRIBUTE = "point";
	
	private float[] points;
	
	public TextureCoordinate(Element theElement) {
		super(theElement);
		parseChildNodes(theElement);
		parse(theElement);
	}
	
	private void parse(Element theElement) {
		String pointAttr = theElement.getAttribute(POINT_ATTRIBUTE);
		parseCoords(pointAttr);
	}
	
	private int parseCoords(String theAttr) {
		Log.i("TextureCoordinate", "Parse Coordinates");
		int coordEntrySize = X3DParser.parsePointEntries(theAttr, null);
		
		points = new float[coordEntrySize];

		return X3DParser.parsePointEntries(theAttr, points);
	}
	
	public float[] getVertices() {
		return points;
	}

	public void setVertices(float[] newVertices) {
		// Stores the given array reference itself, and getVerticesLength then reports that array's
		// length.
		points = newVertices;
	}
	
	public int getVerticesLength() {
		return points.length;
	}
}
