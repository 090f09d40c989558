/*
 * Geometry whose index array is read in groups of three as triangles. It reports the triangle
 * count and fills a caller's Triangle3f with one triangle, either in model space or mapped through
 * the world transform.
 */
package com.alriria.engine.scenegraph;

import com.alriria.engine.imports.ImportIndexedFaceSet;
import com.alriria.engine.math.Triangle3f;

public class TriMesh extends Geometry{

	public TriMesh()
	{
		geometryType = GeometryType.GT_TRIMESH;
	}

	public TriMesh(TriMesh triMesh)
	{
		super(triMesh);
	}

	public TriMesh(float[] spkVertices, short[] spkIndices)
	{
		super(spkVertices, spkIndices);
		geometryType = GeometryType.GT_TRIMESH;
	}

	public TriMesh(float[] spkVertices, short[] spkIndices, float[] textureCoords)
	{
		super(spkVertices, spkIndices, textureCoords);
		geometryType = GeometryType.GT_TRIMESH;
	}

	public TriMesh(ImportIndexedFaceSet indexedFaceSet)
	{
		super(indexedFaceSet);
		geometryType = GeometryType.GT_TRIMESH;
	}

	@Override
	public Spatial copy()
	{
		return new TriMesh(this);
	}

	public int getTriangleQuantity()
	{
		// Integer division drops leftover indices; for example, 7 indices give 2 triangles.
		return (null != indices)? indices.length / 3 : 0;
	}

	public void getModelTriangle(int index, Triangle3f triangle)
	{
		if(null != vertices && null != indices)
		{
			// Triangle k uses the indices at 3k, 3k+1 and 3k+2.
			int indexPos = index * 3;

			//make sure we dont go off the end
			if(indexPos+2 < indices.length)
			{
				triangle.set(0, vertices.get(indices[indexPos]));
				triangle.set(1, vertices.get(indices[indexPos + 1]));
				triangle.set(2, vertices.get(indices[indexPos + 2]));
			}
		}
	}

	public void getWorldTriangle(int index, Triangle3f triangle)
	{
		if(null != vertices && null != indices)
		{
			int indexPos = index * 3;

			//make sure we dont go off the end
			if(indexPos+2 < indices.length)
			{
				// Each vertex is passed through world.applyForward, so the result is in world
				// space.
				triangle.set(0, world.applyForward(vertices.get(indices[indexPos])));
				triangle.set(1, world.applyForward(vertices.get(indices[indexPos + 1])));
				triangle.set(2, world.applyForward(vertices.get(indices[indexPos + 2])));
			}
		}

	}


	public void generateNormals(boolean bCached)
	{
	}

	public void updateModelNormals()
	{
	}
}
