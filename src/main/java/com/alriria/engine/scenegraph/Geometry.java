/*
 * Holds one mesh's vertices, indices, normals and texture coordinates, and copies each into a
 * direct, native-order NIO buffer that a Renderer reads when draw hands it this object. The array
 * constructors can expand indexed data into drawing order before storing it, and they mark the
 * geometry valid. The setters reuse the existing buffer when it fits, by a rule that differs per
 * setter, and rewind it to position 0 after filling. Copies share every buffer by reference, which
 * is why merge first moves this object onto a fresh vertex buffer before averaging it with another
 * geometry's vertices.
 */
package com.alriria.engine.scenegraph;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.alriria.engine.imports.ImportIndexedFaceSet;
import com.alriria.engine.math.Vector;
import com.alriria.engine.math.Vector3f;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

// A geometry item represents a model object that contains a single stream of data.
public class Geometry extends Spatial {
    private static final String LOG_TAG = "Geometry";
    /**
     * These are the byte sizes of a float and of a short, used to size the direct buffers.
     */
    private static final int VERTEX_BYTES = 4;
    private static final int NORMAL_BYTES = 4;
    private static final int TEXTURE_BYTES = 4;
    private static final int INDEX_BYTES = 2;

    protected ArrayList<Vector3f> vertices;
    protected ArrayList<Vector3f> normals;
    protected BoundingVolume modelBound;
    protected short[] indices; // some entries may be repeated
    protected GeometryType geometryType;

    /**
     * This is the vertex count from the last setVertices call. For float arrays it is size / 3, so
     * it can be smaller than what the reused buffer can hold.
     */
    protected int numberOfVertices;

    protected FloatBuffer vertexBuffer;
    protected ShortBuffer indexBuffer;
    protected FloatBuffer normalBuffer;

    protected FloatBuffer textureBuffer;
    protected ByteBuffer[] textureData;
    protected Bitmap textureBitmap;

    private boolean textureNameSet = false;
    private int textureName;
    private byte coordSize;
    protected String textureFile;

    /**
     * Declared volatile so that a write from one thread is seen by reads on another.
     */
    protected volatile boolean isValid = false;
    private boolean indexBufferValid = false;
    /**
     * Set to true only by setVertices(float[], int, int). The list-based setVertices overloads
     * leave it unchanged.
     */
    private boolean vertexBufferValid = false;

    public Geometry() {
    }

    /**
     * Shares lists, arrays and buffers by reference. Writes to a shared buffer, such as a
     * setVertices call that reuses it, show in both objects.
     */
    public Geometry(Geometry geometryToCopy) {
        super(geometryToCopy);

        vertices = geometryToCopy.vertices;
        normals = geometryToCopy.normals;
        modelBound = geometryToCopy.modelBound;
        indices = geometryToCopy.indices;
        geometryType = geometryToCopy.geometryType;
        numberOfVertices = geometryToCopy.numberOfVertices;
        vertexBuffer  = geometryToCopy.vertexBuffer;
        vertexBufferValid = geometryToCopy.vertexBufferValid;
        indexBuffer = geometryToCopy.indexBuffer;
        indexBufferValid = geometryToCopy.indexBufferValid;
        normalBuffer = geometryToCopy.normalBuffer;

        textureBuffer = geometryToCopy.textureBuffer;
        textureData = geometryToCopy.textureData;
        textureBitmap = geometryToCopy.textureBitmap;
        textureNameSet = geometryToCopy.textureNameSet;
        textureName = geometryToCopy.textureName;
        coordSize = geometryToCopy.coordSize;
        textureFile = geometryToCopy.textureFile;

        isValid = geometryToCopy.isValid;
    }

    /**
     * Unlike the array constructors, this one does not mark the geometry valid. Line sets the flag
     * itself after calling it.
     */
    public Geometry(List<Vector> spkVertices) {
        setVertices(spkVertices);
    }

    /**
     * Expects xyz triples. When indices are given, the result is unindexed: vertices and normals
     * are copied out in drawing order, and the indices themselves are never passed to setIndices.
     */
    public Geometry(float[] spkVertices, short[] spkIndices, float[] spkNormals, short[] spkNormalIndices, float[] textureCoords) {
        if (spkIndices == null) {
            // Without indices the vertices are already in drawing order
            setVertices(spkVertices);
        }
        else {
            // Expand the indexed vertices into a flat array in drawing order
            float[] vertices = new float[spkIndices.length * 3];
            for (int index = 0; index < spkIndices.length; index++) {
                // Each index selects a triple, so every index must be below spkVertices.length /
                // 3. For example, spkIndices {2, 0} copies floats 6..8 into slots 0..2 and floats
                // 0..2 into slots 3..5.
                int vertexIndex = spkIndices[index] * 3;
                int verticesIndex = index * 3;
                vertices[verticesIndex] = spkVertices[vertexIndex];
                vertices[verticesIndex+1] = spkVertices[vertexIndex+1];
                vertices[verticesIndex+2] = spkVertices[vertexIndex+2];
            }
            setVertices(vertices);
        }

        // Normals are optional; without separate normal indices the vertex indices are used
        if (spkNormalIndices == null) {
            spkNormalIndices = spkIndices;
        }

        // When both index arrays are null, any spkNormals given are ignored and no normal buffer
        // is created.
        if (spkNormals != null && spkNormalIndices != null) {
            float[] normalArray = new float[spkNormalIndices.length * 3];
            for (int index = 0; index < spkNormalIndices.length; index++) {
                int normalIndex = spkNormalIndices[index] * 3;
                int normalArrayIndex = index * 3;
                normalArray[normalArrayIndex] = spkNormals[normalIndex];
                normalArray[normalArrayIndex+1] = spkNormals[normalIndex+1];
                normalArray[normalArrayIndex+2] = spkNormals[normalIndex+2];
            }

            setNormals(normalArray);
        }

        // A null texCoords leaves the texture buffer unset. textureFile becomes "" through
        // setTextureCoords.
        setTextureCoords(textureCoords);

        setValid(true);
    }

    /**
     * Delegates to the five-array constructor, so the same expansion rules apply to imported face
     * sets.
     */
    public Geometry(ImportIndexedFaceSet indexedFaceSet) {
        this(indexedFaceSet.getVertices(), indexedFaceSet.getIndices(), indexedFaceSet.getNormals(), indexedFaceSet.getNormalIndices(), indexedFaceSet.getTextureCoords());
    }

    /**
     * A null index array keeps the vertices in their given order.
     */
    public Geometry(float[] spkVertices) {
        this(spkVertices, null);
    }

    public Geometry(float[] spkVertices, short[] spkIndices) {
        this(spkVertices, spkIndices, null, null, null);
    }

    public Geometry(float[] spkVertices, short[] spkIndices, float[] textureCoords) {
        this(spkVertices, spkIndices, null, null, textureCoords);
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean isValid) {
        this.isValid = isValid;
    }

    @Override
    public Spatial copy() {
        return new Geometry(this);
    }

    public int getNumberOfVertices() {
        return numberOfVertices;
    }

    public void setVertices(ArrayList<Vector3f> spkVertices) {
        numberOfVertices = spkVertices.size();
        // Later edits to the caller's list change this geometry's vertices, but not its buffer
        // until setVertices runs again.
        vertices = spkVertices; // shallow copy

        int bufferSize = vertices.size() * 3 * VERTEX_BYTES;

        // For example, 10 vertices give bufferSize 10 * 3 * 4 = 120.
        if (vertexBuffer != null && bufferSize <= vertexBuffer.capacity()) {
            vertexBuffer.position(0);
        }
        else {
            Log.i(LOG_TAG, "Allocate Direct Buffer (1): " + bufferSize);

            ByteBuffer vbb = ByteBuffer.allocateDirect(bufferSize);

            //standard to use native byte order
            vbb.order(ByteOrder.nativeOrder());

            vertexBuffer = vbb.asFloatBuffer();
        }

        for (Vector3f vector : vertices) {
            vertexBuffer.put(vector.getTuple());
        }

        // Filling leaves the position at the end, so it is rewound for the renderer to read from
        // the start. Floats past numberOfVertices in a reused larger buffer keep whatever they
        // held before.
        vertexBuffer.position(0);
    }

    public void setVertices(List<Vector> vertices) {
        setVertices(vertices, 0);
    }

    /**
     * Here minBufferSize is counted in vertices. For example, 4 vertices with minBufferSize 10
     * reserve 10 * 3 * 4 = 120 bytes, so later lists of up to 10 vertices can fill the same
     * buffer.
     */
    public void setVertices(List<Vector> vertices, int minBufferSize) {
        numberOfVertices = vertices.size();
        int bufferVertices = numberOfVertices < minBufferSize ? minBufferSize : numberOfVertices;

        int bufferSize = bufferVertices * 3 * VERTEX_BYTES;

        if (vertexBuffer != null && bufferSize <= vertexBuffer.capacity()) {
            vertexBuffer.position(0);
        }
        else {
            Log.i(LOG_TAG, "Allocate Direct Buffer (2): " + bufferSize);

            ByteBuffer vbb = ByteBuffer.allocateDirect(bufferSize);

            //standard to use native byte order
            vbb.order(ByteOrder.nativeOrder());

            vertexBuffer = vbb.asFloatBuffer();
        }

        for (Vector vector : vertices) {
            vertexBuffer.put(vector.getTuple());
        }

        vertexBuffer.position(0);
    }

    public void setVertices(float[] vertices) {
        setVertices(vertices, vertices.length);
    }

    public void setVertices(float[] vertices, int size) {
        setVertices(vertices, size, 0);
    }

    /**
     * Here size is a count of floats and minBufferSize is in bytes. For example, size 9 gives 3
     * vertices and 36 bytes.
     */
    public void setVertices(float[] vertices, int size, int minBufferSize) {
        numberOfVertices = size / 3;

        int bufferSize = size * VERTEX_BYTES;
        if (bufferSize < minBufferSize) {
            bufferSize = minBufferSize;
        }

        // capacity() counts floats, so it is scaled by VERTEX_BYTES before being compared with the
        // byte size.
        if (vertexBuffer != null && bufferSize <= vertexBuffer.capacity() * VERTEX_BYTES) {
            vertexBuffer.position(0);
        }
        else {
            Log.i(LOG_TAG, "Allocate Direct Buffer (3): " + bufferSize);

            ByteBuffer vbb = ByteBuffer.allocateDirect(bufferSize);

            //standard to use native byte order
            vbb.order(ByteOrder.nativeOrder());

            vertexBuffer = vbb.asFloatBuffer();
        }

        // Only the first size floats are copied, so the array may be longer than the data it
        // carries.
        vertexBuffer.put(vertices, 0, size);
        vertexBuffer.position(0);

        vertexBufferValid = true;
    }

    /**
     * The array is kept by reference. A null argument clears it but leaves the old indexBuffer and
     * indexBufferValid as they were.
     */
    public void setIndices(short[] spkIndices) {
        indices = spkIndices;
        if (indices != null) {
            // The index buffer is reused only on an exact length match. Any other length allocates
            // a new one.
            if (indexBuffer != null && indices.length == indexBuffer.capacity()) {
                indexBuffer.position(0);
            }
            else {
                Log.i(LOG_TAG, "Allocate Direct Buffer (4): " + (indices.length * INDEX_BYTES));

                ByteBuffer sbb = ByteBuffer.allocateDirect(indices.length * INDEX_BYTES);

                //standard to use native byte order
                sbb.order(ByteOrder.nativeOrder());

                indexBuffer = sbb.asShortBuffer();
            }

            indexBuffer.put(indices);
            indexBuffer.position(0);

            indexBufferValid = true;
        }
    }

    public boolean isIndexBufferValid() {
        return indexBufferValid;
    }

    public boolean isVertexBufferValid() {
        return vertexBufferValid;
    }

    public void setNormals(ArrayList<Vector3f> spkNormals) {
        normals = spkNormals;
        int bufferSize = normals.size() * 3 * NORMAL_BYTES;

        // Normal buffers are reused only when the computed size equals the existing capacity().
        // Otherwise a new one is allocated.
        if (normalBuffer != null && bufferSize == normalBuffer.capacity()) {
            normalBuffer.position(0);
        }
        else {
            Log.i(LOG_TAG, "Allocate Direct Buffer (5): " + bufferSize);

            ByteBuffer nbb = ByteBuffer.allocateDirect(bufferSize);

            //standard to use native byte order
            nbb.order(ByteOrder.nativeOrder());

            normalBuffer = nbb.asFloatBuffer();
        }

        for (Vector3f vector : normals) {
            normalBuffer.put(vector.getTuple());
        }

        normalBuffer.position(0);
    }

    public void setNormals(float[] spkNormals) {
        setNormals(spkNormals, spkNormals.length);
    }

    public void setNormals(float[] spkNormals, int size) {
        setNormals(spkNormals, size, 0);
    }

    /**
     * Here minBufferSize is counted in normals, as in the list-based setVertices.
     */
    public void setNormals(float[] spkNormals, int size, int minBufferSize) {
        int numberOfNormals = size / 3;
        int bufferNormals = numberOfNormals < minBufferSize ? minBufferSize : numberOfNormals;

        int bufferSize = bufferNormals * 3 * NORMAL_BYTES;

        if (normalBuffer != null && bufferSize == normalBuffer.capacity()) {
            normalBuffer.position(0);
        }
        else {
            Log.i(LOG_TAG, "Allocate Direct Buffer (6): " + bufferSize);

            ByteBuffer nbb = ByteBuffer.allocateDirect(bufferSize);

            //standard to use native byte order
            nbb.order(ByteOrder.nativeOrder());

            normalBuffer = nbb.asFloatBuffer();
        }

        normalBuffer.put(spkNormals, 0, size);
        normalBuffer.position(0);
    }

    /**
     * Passing -1 leaves the texture name unchanged, and textureFile becomes "".
     */
    public void setTextureCoords(float texCoords[]) {
        setTexture(texCoords, -1, "");
    }

    /**
     * textureFile is overwritten on every call. A null texCoords keeps the existing texture
     * buffer, and the texture name is set only for ids 0 and above.
     */
    public void setTexture(float[] texCoords, int textureId, String textureFile) {
        this.textureFile = textureFile;

        if (texCoords != null) {
            // As with indices, only an exact float-count match reuses the texture buffer.
            if (textureBuffer != null && texCoords.length == textureBuffer.capacity()) {
                textureBuffer.position(0);
            }
            else {
                Log.i(LOG_TAG, "Allocate Direct Buffer (7): " + (texCoords.length * TEXTURE_BYTES));

                ByteBuffer vbb = ByteBuffer.allocateDirect(texCoords.length * TEXTURE_BYTES);

                //standard to use native byte order
                vbb.order(ByteOrder.nativeOrder());

                textureBuffer = vbb.asFloatBuffer();
            }

            textureBuffer.put(texCoords);
            textureBuffer.position(0);
        }

        if (textureId >= 0) {
            setTextureName(textureId);
        }
    }

    @Override
    public void draw(Renderer renderer, boolean bNoCull) {
        renderer.draw(this);
    }

    public ShortBuffer getIndexBuffer() {
        return indexBuffer;
    }

    public void setIndexBuffer(ShortBuffer indexBuffer) {
        this.indexBuffer = indexBuffer;
    }

    public FloatBuffer getVertexBuffer() {
        return vertexBuffer;
    }

    public void setVertexBuffer(FloatBuffer vertexBuffer) {
        this.vertexBuffer = vertexBuffer;
    }

    public FloatBuffer getNormalBuffer() {
        return normalBuffer;
    }

    public void setNormalBuffer(FloatBuffer normalBuffer) {
        this.normalBuffer = normalBuffer;
    }

    public FloatBuffer getTextureBuffer() {
        return textureBuffer;
    }

    public void setTextureBuffer(FloatBuffer textureBuffer) {
        this.textureBuffer = textureBuffer;
    }

    /**
     * Decodes the resource, converts it to RGBA bytes and uploads it. The generated texture name
     * is neither returned nor stored, and it stays bound to GL_TEXTURE_2D.
     */
    static void loadTexture(GL10 gl, Context context, int resource) {
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resource);
        ByteBuffer bb = extract(bmp);
        load(gl, bb, bmp.getWidth(), bmp.getHeight());
    }

    static void loadTexture(GL10 gl, Bitmap bmp) {
        ByteBuffer bb = extract(bmp);
        load(gl, bb, bmp.getWidth(), bmp.getHeight());
    }

    private static ByteBuffer extract(Bitmap bmp) {
        // copyPixelsToBuffer writes the bitmap's own pixel format, so other configs are copied to
        // ARGB_8888 first. This makes the data match the 4-bytes-per-pixel buffer size, for
        // example 8192 bytes for a 64 by 32 bitmap.
        if (bmp.getConfig() != Bitmap.Config.ARGB_8888) {
            bmp = bmp.copy(Bitmap.Config.ARGB_8888, false);
        }

        ByteBuffer bb = ByteBuffer.allocateDirect(bmp.getHeight() * bmp.getWidth() * 4); // 4 bytes per ARGB_8888 pixel
        bmp.copyPixelsToBuffer(bb);
        bb.position(0);
        return bb;
    }

    /**
     * The texture is bound before glTexImage2D so that the pixel data and then both linear filters
     * apply to this new name.
     */
    private static void load(GL10 gl, ByteBuffer bb, int width, int height) {
        int[] tmp_tex = new int[1];
        gl.glGenTextures(1, tmp_tex, 0);

        int tex = tmp_tex[0];
        gl.glBindTexture(GL10.GL_TEXTURE_2D, tex);
        gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bb);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
    }


    public ByteBuffer[] getTextureData() {
        return textureData;
    }

    public void setTextureData(ByteBuffer[] textureData) {
        this.textureData = textureData;
    }

    public Bitmap getTextureBitmap() {
        return textureBitmap;
    }

    public int getTextureName() {
        return textureName;
    }

    public void setTextureName(int textureName) {
        this.textureName = textureName;
        this.textureNameSet = true;
    }

    public String getTextureFile() {
        return textureFile;
    }

    public boolean isTextureNameSet() {
        return textureNameSet;
    }

    public byte getCoordSize() {
        return coordSize;
    }

    // This merge is for combining two vertex streams by averaging their vertices together
    //   to form a single stream that has values somewhere between the two.  The streams
    //   must be the same size and item streams must be aligned.
    @Override
    public void merge(Spatial modelToMerge) {
        if (!(modelToMerge instanceof Geometry)) {
            return;
        }

        Geometry geometryToMerge = (Geometry)modelToMerge;

        // The other geometry must already have a vertex buffer, because its capacity is read
        // below.
        FloatBuffer verticesToMerge = geometryToMerge.getVertexBuffer();

        // A copy shares its buffer with its source, so the merge writes to a buffer of its own
        FloatBuffer sharedVertices = vertexBuffer.duplicate();
        sharedVertices.position(0);
        // capacity() is in floats, so it is multiplied by VERTEX_BYTES to get the byte size for
        // allocateDirect.
        vertexBuffer = ByteBuffer.allocateDirect(sharedVertices.capacity() * VERTEX_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(sharedVertices);
        vertexBuffer.position(0);

        // Averages element by element, over this buffer's capacity. Elements past the shorter
        // buffer are left unchanged.
        for (int i = 0; i < vertexBuffer.capacity(); i++) {
            if (i < verticesToMerge.capacity()) {
                float mergedVertex = mergeVertex(vertexBuffer.get(i), verticesToMerge.get(i));
                vertexBuffer.put(i, mergedVertex);
            }
        }
    }

    // Merge two values by taking their mean value
    private float mergeVertex(float vertex1, float vertex2) {
        // Computing the midpoint as a difference from vertex1 gives the same mean. For example, 2
        // and 6 give 2 - (-4) / 2 = 4.
        return vertex1 - (vertex1 - vertex2) / 2;
    }
}
