package com.alriria.engine.imports.ref;

import com.alriria.engine.imports.ImportIndexedFaceSet;

import java.io.Serializable;

/**
 * Fields are public and serialized as they are. The fixed serialVersionUID keeps existing REF
 * files readable while the field layout stays compatible.
 */
public class RefIndexedFaceSet implements ImportIndexedFaceSet, Serializable { 
	
	public static final long serialVersionUID = 1L;

	public short[] indices;
    public float[] vertices;
    public float[] textureCoord;
    public short[] normalIndices;
    public float[] normals;

	/**
	 * Creates a serializable copy of the given indexed face set's geometry.
	 * 
	 * @param ifs The indexed face set to copy the geometry from.
	 */
	public RefIndexedFaceSet(ImportIndexedFaceSet ifs) {
		// Holds whatever arrays the source returns, so any of them may be null.
		this.indices = ifs.getIndices();
		this.vertices = ifs.getVertices();
		this.textureCoord = ifs.getTextureCoords();
		this.normalIndices = ifs.getNormalIndices();
		this.normals = ifs.getNormals();
	}

	
	
	/**
	 * @return The array of indices that defines the triangles for this face set.
	 */
	@Override
	public short[] getIndices() {
		return indices;
	}

	
	/**
	 * @return The array of vertices that define this face set.
	 */
	@Override
	public float[] getVertices() {
		return vertices;
	}

	
    /**
     * @return The array of texture coords for this face set.
     */
	@Override
	public float[] getTextureCoords() {
		return textureCoord;
	}
	
	
	/**
	 * @return The array of normal indices for this face set.
	 */
	@Override
	public short[] getNormalIndices() {
		return normalIndices;
	}
	
	
	/**
	 * @return The array of normals for this face set.
	 */
	@Override
	public float[] getNormals() {
		return normals;
	}

}
