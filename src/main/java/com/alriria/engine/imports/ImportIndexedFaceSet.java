package com.alriria.engine.imports;

/**
 * An abstract IndexedFaceSet. In order to be rendered, the IndexedFaceSet
 * must be transformed into a set of Brep (boundary-representation) objects
 * that can be used for real-time rendering.
 *
 *
 */
public interface ImportIndexedFaceSet {

    public short[] getIndices();
    
    public float[] getVertices();
    
    public float[] getTextureCoords();
    
    /**
     * Normals have their own index array, separate from the vertex indices returned by getIndices.
     */
    public short[] getNormalIndices();
    
    public float[] getNormals();
    
}
