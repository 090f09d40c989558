/*
 * Turns an IndexedFaceSet element into short index arrays plus the vertex, texture-coordinate and
 * normal data of its children, exposed through the ImportIndexedFaceSet getters. Child Coordinate,
 * TextureCoordinate and Normal nodes are sorted into lists during child parsing. The constructor
 * runs child parsing before reading the coordIndex and normalIndex attributes, so the first
 * TextureCoordinate is already known when the indices are parsed. Each getter for child data uses
 * only the first node of its kind and returns null when there is none.
 */
package com.alriria.x3d.model;

import com.alriria.engine.imports.ImportIndexedFaceSet;
import com.alriria.x3d.X3DParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class IndexedFaceSet extends ModelNode implements ImportIndexedFaceSet {
	private final static String LOG_TAG = "IndexedFaceSet";
	public final static String ELEMENT_NAME = "IndexedFaceSet";

	private final static String COORD_INDEX_ATTRIBUTE = "coordIndex";
	private final static String NORMAL_INDEX_ATTRIBUTE = "normalIndex";
	
	private short[] coordIndex;
	// NOTE: Texture Coord Index is the same as the Coord Index.
	private short[] normalIndex;
	
	private byte coordSize = 0;
	private List<Coordinate> coordList = new ArrayList<Coordinate>();

	private List<TextureCoordinate> textureCoordList = new ArrayList<TextureCoordinate>();
	
	private byte normalEntrySize = 0;
	private List<Normal> normalList = new ArrayList<Normal>();
	
	public IndexedFaceSet(Element theElement) {
		super(theElement);
		// Must run before parse, because parseIndices looks up textureCoordList, which is filled
		// only by onParseChildNode during this call.
		parseChildNodes(theElement);
		parse(theElement);
	}
	
	private void parse(Element theElement) {
		String coordIndexAttr = theElement.getAttribute(COORD_INDEX_ATTRIBUTE);
		parseIndices(coordIndexAttr);
	
		String normalIndexAttr = theElement.getAttribute(NORMAL_INDEX_ATTRIBUTE);
		parseNormals(normalIndexAttr);
	}
	
	private int parseIndices(String theAttr) {
		// A first pass with a null target counts the entries, so the short array can be sized
		// exactly before the second pass fills it.
		int coordEntrySize = X3DParser.parseCoordEntries(theAttr, null);
		
		coordIndex = new short[coordEntrySize];

		TextureCoordinate textureCoord = null;
		
		if(textureCoordList.size() > 0) {
			textureCoord = textureCoordList.get(0);
		}
		
		// The first TextureCoordinate child, if one exists, goes to the parser together with the
		// index array; with no such child, null is passed.
		return X3DParser.parseCoordEntries(theAttr, coordIndex, textureCoord);
	}
	
	private int parseNormals(String theAttr) {
		int coordEntrySize = X3DParser.parseCoordEntries(theAttr, null);
		
		normalIndex = new short[coordEntrySize];
		
		return X3DParser.parseCoordEntries(theAttr, normalIndex);
	}
	
	protected void onParseChildNode(ModelNode theChildNode) {
		// Children of any other kind are dropped here, so nothing else can reach them through this
		// node.
		if(theChildNode instanceof Coordinate) {
			coordList.add((Coordinate)theChildNode);
		} else if(theChildNode instanceof TextureCoordinate) {
			textureCoordList.add((TextureCoordinate)theChildNode);
		} else if(theChildNode instanceof Normal) {
			normalList.add((Normal)theChildNode);
		}
	}

	public short[] getIndices() {
		return coordIndex;
	}
	
	/** 
	 * getVertices
	 * 
	 * Gets the vertices from the Indexed Face Set.
	 * NOTE: There should be zero or one Coordinate nodes in an IndexedFaceSet
	 * Additional Coordinates will be Ignored.
	 * 
	 * @return The vertices as a float array.
	 */
	public float[] getVertices() {
		float[] vertices = null;
		
		if(coordList.size() > 0) {
			Coordinate firstCoordinate = coordList.get(0);
			vertices = firstCoordinate.getVertices();
		}
		
		return vertices;
	}
	
	/**
	 * Returns the first TextureCoordinate child's points, or null when the face set has no such
	 * child.
	 */
	public float[] getTextureCoords() {
		float[] vertices = null;
		
		if(textureCoordList.size() > 0) {
			TextureCoordinate firstTextureCoordinate = textureCoordList.get(0);
			vertices = firstTextureCoordinate.getVertices();
		}
		
		return vertices;		
	}
	
	public short[] getNormalIndices() {
		return normalIndex;
	}
	
	public float[] getNormals() {
		float[] vectors = null;
		
		if(normalList.size() > 0) {
			Normal firstNormal = normalList.get(0);
			vectors = firstNormal.getVectors();
		}
		
		return vectors;
	}

	public byte getCoordSize() {
		return coordSize;
	}
	
	public byte getNormalEntrySize() {
		return normalEntrySize;
	}	
}
