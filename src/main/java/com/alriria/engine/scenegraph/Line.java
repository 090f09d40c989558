/*
 * An open polyline built from float triples or from a Vector list. Both data constructors set
 * GT_POLYLINE_OPEN and mark the geometry valid. The copy constructor takes the type and flags from
 * its source.
 */
package com.alriria.engine.scenegraph;

import com.alriria.engine.math.Vector;

import java.util.List;

public class Line extends Geometry {
    /**
     * This constructor sets the type but leaves the geometry invalid with no vertices.
     */
    public Line() {
        geometryType = GeometryType.GT_POLYLINE_OPEN;
    }

    public Line(Line lineToCopy) {
        super(lineToCopy);
    }

    public Line(float[] vertices) {
        super(vertices);
        geometryType = GeometryType.GT_POLYLINE_OPEN;
        setValid(true);
    }

    public Line(List<Vector> points) {
        super(points);
        geometryType = GeometryType.GT_POLYLINE_OPEN;
        setValid(true);
    }

    @Override
    public Spatial copy() {
        return new Line(this);
    }
}
