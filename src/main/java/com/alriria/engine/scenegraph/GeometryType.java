/*
 * Lists the primitive kinds a Geometry can hold. Line uses GT_POLYLINE_OPEN.
 */
package com.alriria.engine.scenegraph;

public enum GeometryType {
    GT_POLYPOINT,
    GT_POLYLINE_SEGMENTS,
    GT_POLYLINE_OPEN,
    GT_POLYLINE_CLOSED,
    GT_TRIMESH;
}
