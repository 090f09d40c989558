/*
 * Geometry tagged as an open polyline. The constructors that take vertex data also mark it valid,
 * while the empty one only sets the type.
 */
package com.alriria.engine.scenegraph;

import com.alriria.engine.math.Vector;

import java.util.List;

public class PolyLine extends Geometry{
	public PolyLine()
	{
		geometryType = GeometryType.GT_POLYLINE_OPEN;
	}

	/**
	 * The type and all other state come from Geometry's copy constructor.
	 */
	public PolyLine(PolyLine polylineToCopy)
	{
		super(polylineToCopy);
	}

	public PolyLine(float[] vertices)
	{
		super(vertices);
		geometryType = GeometryType.GT_POLYLINE_OPEN;
		setValid(true);
	}

	public PolyLine(List<Vector> points)
	{
		super(points);
		geometryType = GeometryType.GT_POLYLINE_OPEN;
		setValid(true);
	}

	@Override
	public Spatial copy()
	{
		return new PolyLine(this);
	}
}
