/*
 * Reads a Normal element's vector attribute into a flat float array of normal components, counted
 * by a first parser pass and filled by a second. IndexedFaceSet returns the first Normal's array
 * from getNormals.
 */
package com.alriria.x3d.model;

import com.alriria.x3d.X3DParser;

import org.w3c.dom.Element;

public class Normal extends ModelNode {
	public final static String ELEMENT_NAME = "Normal";
	
	private final static String LOG_TAG = "Normal";
	
	private final static String VECTOR_ATTRIBUTE = "vector";
	
	private float[] vectors;
	private byte vectorSize = 0;
	
	public Normal(Element theElement) {
		super(theElement);
		parseChildNodes(theElement);
		parse(theElement);
	}
	
	private void parse(Element theElement) {
		String vectorAttr = theElement.getAttribute(VECTOR_ATTRIBUTE);
		parseCoords(vectorAttr);
	}
	
	private int parseCoords(String theAttr) {
		// Given a null target the call only counts entries, and that count sizes the vectors
		// array.
		int coordEntrySize = X3DParser.parsePointEntries(theAttr, null);
		
		vectors = new float[coordEntrySize];
		
		return X3DParser.parsePointEntries(theAttr, vectors);
	}	

	public float[] getVectors() {
		return vectors;
	}

	public int getVectorsLength() {
		return vectors.length;
	}

	public byte getVectorSize() {
		return vectorSize;
	}
}
