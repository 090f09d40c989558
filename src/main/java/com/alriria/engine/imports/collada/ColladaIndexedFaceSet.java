package com.alriria.engine.imports.collada;

import com.alriria.engine.imports.ImportIndexedFaceSet;

/**
 * Collada implementation of a VRML IndexedFaceSet. 
 *
 *
 */
public class ColladaIndexedFaceSet implements ImportIndexedFaceSet {
    
    /**
     * Setters store the caller's arrays without copying, so later changes to those arrays show
     * through every getter.
     */
    private short[] indices;

    /**
     * Normals are indexed separately from vertex positions, so normalIndices need not match
     * indices.
     */
    private short[] normalIndices;
    
    private float[] normals;

    private float[] vertices;
    
    private float[] texCoords;
    
    public short[] getIndices() {
        return indices;
    }
    
    public float[] getVertices() {
        return vertices;
    }
    
    public float[] getTextureCoords() {
        return texCoords;
    }   
    
    public short[] getNormalIndices() {
        return normalIndices;
    }
    
    public float[] getNormals() {
        return normals;
    }

    /**
     * Returns float array of vertex texture coordinates to pass to openGl.
     * */
    public float[] getTexCoords() {
        // Same array as getTextureCoords; both read the single texCoords field.
        return texCoords;
    }
    
    /**
     * Sets float array of vertex texture coordinates. 
     * 
     * @param texCoords, a list of floats. In OpenGL, texture coords are pairs
     * of floats (x,y).
     */
    public void setTexCoords(float[] texCoords) {
        this.texCoords = texCoords;
    }
    

	public void setIndices(short[] indices) {
		this.indices = indices;
	}

	public void setVertices(float[] vertices) {
		this.vertices = vertices;
	}
	
	public void setNormalIndices(short[] normalIndices) {
	    this.normalIndices = normalIndices;
	}

    public void setNormals(float[] normals) {
        this.normals = normals;
    }

}
