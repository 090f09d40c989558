/*
 * Models a geometry element that holds one mesh and converts each triangle set of that mesh into a
 * ColladaIndexedFaceSet. getIndexedFaceSets builds one face set per Triangles entry. It fills the
 * vertex indices, vertices, texture coordinates, normal indices and normals from the mesh through
 * the protected helpers, which subclasses may override. Every helper returns null when there is no
 * mesh.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaIndexedFaceSet;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Geometry extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "geometry";

    //***********************************************
    // Variables
    //***********************************************

    private Mesh mesh;

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public Geometry(Element element) {
        super(element);
        parseChildNodes(element);
        parse(element);
    }

    private void parse(Element element) {

    }

    //***********************************************
    // Override(s)
    //***********************************************

    protected void onParseChildNode(ModelNode node) {
        // Only the first Mesh child is kept.
        if (node instanceof Mesh && mesh == null) {
            mesh = (Mesh) node;
        }
    }

    //***********************************************
    // Get/Set
    //***********************************************

    public Mesh getMesh() {
        return mesh;
    }

    /**
     * Returns an empty list, not null, when there is no mesh.
     */
    public List<ColladaIndexedFaceSet> getIndexedFaceSets() {
        ArrayList<ColladaIndexedFaceSet> indexedFaceSets = new ArrayList<ColladaIndexedFaceSet>();

        if (mesh != null) {
            List<Triangles> trianglesList = mesh.getTrianglesList();
            for (Triangles triangles : trianglesList) {
                ColladaIndexedFaceSet indexedFaceSet = new ColladaIndexedFaceSet();
                
                indexedFaceSet.setIndices(getIndices(triangles));
                indexedFaceSet.setVertices(getVertices(triangles));
                indexedFaceSet.setTexCoords(getTextureCoords(triangles));
                indexedFaceSet.setNormalIndices(getNormalIndices(triangles));
                indexedFaceSet.setNormals(getNormals(triangles));
                
                indexedFaceSets.add(indexedFaceSet);
            }
            
            return indexedFaceSets;
        } else {
            return indexedFaceSets;
        }
    }

    protected short[] getIndices(Triangles triangles) {
        return (mesh != null ? mesh.getTriangleVertexIndices(triangles) : null);
    }

    protected float[] getVertices(Triangles triangles) {
        // The triangles argument is not used: each face set gets the same mesh-wide vertex data,
        // and its indices pick from it.
        return (mesh != null ? mesh.getVertexData() : null);
    }

    protected float[] getTextureCoords(Triangles triangles) {

        if (mesh != null) {
            short[] texcoordIndices = mesh.getTriangleTextureIndices(triangles);
            float[] texcoordVertices = mesh.getTriangleTextureVertices(triangles);
            // A stride of zero or less is treated as 2, that is, one u and v pair per entry.
            int stride = mesh.getTriangleStride(triangles);
            if (stride <= 0) {
                stride = 2;
            }

            // Null from either lookup gives the face set no texture coordinates.
            if (texcoordIndices == null || texcoordVertices == null) {
                return null;
            } else {
                float[] texcoords = new float[texcoordIndices.length * 2];
                for (int n = 0; n < texcoordIndices.length; n++) {
                    // With stride 2 and indices {0, 3}, n = 0 reads source values 0 and 1 into
                    // output 0 and 1, and n = 1 reads source values 6 and 7 into output 2 and 3.
                    // With stride 3 the third value of each entry is skipped. For any stride above
                    // 1 the output holds two values per index.
                    int index = texcoordIndices[n] * stride;
                    int texcoordIndex = n;
                    if (stride > 1) {
                        texcoordIndex *= 2;
                    }
                    texcoords[texcoordIndex] = texcoordVertices[index];
                    if (stride > 1) {
                        // Flip the V coordinate
                        texcoords[texcoordIndex + 1] = 1 - texcoordVertices[index + 1];
                    }
                }
                return texcoords;
            }
        } else {
            return null;
        }
    }

    protected short[] getNormalIndices(Triangles triangles) {
        return (mesh != null ? mesh.getTriangleNormalIndices(triangles) : null);
    }

    protected float[] getNormals(Triangles triangles) {
        return (mesh != null ? mesh.getTriangleNormalVertices(triangles) : null);
    }
}
