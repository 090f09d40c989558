/*
 * A textured triangle mesh built from a flat xyz float array, plus the image name it was created
 * with. The constructor turns each coordinate triple into a Vector3f, and the mesh is marked valid
 * right away.
 */
package com.alriria.engine.scenegraph;

import com.alriria.engine.math.Vector3f;

import java.util.ArrayList;

// This class is a special case of the TriMesh that has an image file name.
public class BackgroundMesh extends TriMesh {
    public boolean isOceanWater = false;
    private String imageUrl;

    /**
     * The copy shares geometry data with the source through the TriMesh copy constructor and
     * copies the two fields of its own.
     */
    public BackgroundMesh(BackgroundMesh backgroundMesh) {
        super(backgroundMesh);

        imageUrl = backgroundMesh.imageUrl;
        isOceanWater = backgroundMesh.isOceanWater;
    }

    public BackgroundMesh(float[] spkVertices, short[] spkIndices, float[] textureCoords, String imageUrl) {
        this.imageUrl = imageUrl;

        // imageUrl must not be null, because equals is called on it. Only the exact name
        // "ocean_water.png" sets the flag.
        if (imageUrl.equals("ocean_water.png")) {
            isOceanWater = true;
        }

        ArrayList<Vector3f> newVertices = new ArrayList<Vector3f>(spkVertices.length / 3);
        // Stopping at length - 2 drops a trailing partial triple. For example, 7 floats give
        // vertices from indices 0 and 3, and the 7th float is ignored.
        for (int index = 0, maxVertex = spkVertices.length - 2; index < maxVertex; index += 3) {
            Vector3f newVector = new Vector3f(spkVertices[index], spkVertices[index + 1], spkVertices[index + 2]);
            newVertices.add(newVector);
        }
        setVertices(newVertices);
        setIndices(spkIndices);
        setTextureCoords(textureCoords);
        setValid(true);
    }

    @Override
    public Spatial copy() {
        return new BackgroundMesh(this);
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
