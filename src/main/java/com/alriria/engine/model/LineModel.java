/*
 * Draws a polyline whose points are kept as a list of Vector objects. Each change to the list
 * flattens the points into x, y, z floats, copies them into a ModelChangeArray and sets a dirty
 * flag; updateModel later hands that data to the PolyLine root node and clears the flag. The list
 * holds the callers' own Vector objects, so moving one and then calling updatePoints is enough to
 * reshape the line.
 */
package com.alriria.engine.model;

import com.alriria.engine.animation.LinePointCallback;
import com.alriria.engine.animation.LinePointController;
import com.alriria.engine.math.Vector;
import com.alriria.engine.scenegraph.PolyLine;
import com.alriria.engine.scenegraph.Spatial;

import java.util.ArrayList;
import java.util.List;

public class LineModel extends Model {

    /**
     * Counted in floats, three per point.
     */
    private static final int VERTEX_ARRAY_ALLOCATE_SIZE = 2000;

    private List<Vector> pointList;
    private int verticesSize = 0;
    private boolean verticesChanged;
    private int allocationSize;
    private float[] changeVertices;
    private ModelChangeArray newVertices;

    public LineModel() {
        super(new PolyLine( new ArrayList<Vector>() ));
        pointList = new ArrayList<Vector>();
        allocationSize = VERTEX_ARRAY_ALLOCATE_SIZE;
        changeVertices = new float[allocationSize];
        newVertices = new ModelChangeArray(allocationSize);
    }

    public LineModel(int allocationSize) {
        super(new PolyLine( new ArrayList<Vector>() ));
        pointList = new ArrayList<Vector>();
        this.allocationSize = allocationSize;
        changeVertices = new float[allocationSize];
        newVertices = new ModelChangeArray(allocationSize);
    }

    public LineModel(List<Vector> pointList, int allocationSize) {
        super(new PolyLine( pointList ));
        this.pointList = new ArrayList<Vector>();
        // Grows the buffers to at least three floats per given point, so 1000 points need 3000
        // floats.
        int pointListAllocationSize = pointList.size() * 3;
        if (pointListAllocationSize > allocationSize) {
            allocationSize = pointListAllocationSize;
        }
        this.allocationSize = allocationSize;
        changeVertices = new float[allocationSize];
        newVertices = new ModelChangeArray(allocationSize);
    }

    public LineModel(List<Vector> pointList) {
        this(pointList, VERTEX_ARRAY_ALLOCATE_SIZE);
    }

    /**
     * Stops once fewer than three free slots remain: with 2000 floats it writes 666 points and
     * sets verticesSize to 1998. Slots past verticesSize keep their old values, so verticesSize is
     * what marks the valid data.
     */
    synchronized protected void setPoints(List<Vector> pointList) {
        int index = 0;
        for (Vector vector : pointList) {
            if (index+2 >= changeVertices.length) {
                // no room left for another point
                break;
            }
            changeVertices[index]   = vector.x;
            changeVertices[index+1] = vector.y;
            changeVertices[index+2] = vector.z;
            index += 3;
        }
        newVertices.copyData(changeVertices);
        verticesSize = index;
        verticesChanged = true;
    }

    synchronized public void addPoint(Vector point) {
        pointList.add(point);
        setPoints(pointList);
    }

    /**
     * A location at or past the end appends; a negative location makes ArrayList.add throw.
     */
    synchronized public void addPoint(int location, Vector point) {
        if (location < pointList.size()) {
            pointList.add(location, point);
        } else {
            pointList.add(point);
        }
        setPoints(pointList);
    }

    /**
     * Each controller wraps the very Vector object held in pointList, not a copy.
     */
    synchronized public void addPointsToController
            (List<LinePointController> linePoints,
             LinePointCallback linePointCallback)
    {
        for( Vector linePoint : pointList ) {
            linePoints.add(new LinePointController(linePoint,linePointCallback));
        }
    }

    synchronized public void removePoint(int location) {
        if (location < pointList.size()) {
            pointList.remove(location);
        }
    }

    public int getNumberOfPoints() {
        return pointList.size();
    }

    synchronized public Vector getLastPoint() {
        int numberOfPoints = pointList.size();
        return (numberOfPoints > 0)
            ? pointList.get(numberOfPoints-1)
            : null;
    }

    public void updatePoints() {
        setPoints(pointList);
    }

    public void clearPoints() {
        pointList.clear();
        setPoints(pointList);
    }

    /**
     * Pushes pending vertex changes to the polyline.
     */
    @Override
    public void updateModel() {
        super.updateModel();
        // The flag is cleared before pushing, and verticesSize tells the polyline how many of the
        // allocationSize floats are in use.
        if (verticesChanged == true) {
            verticesChanged = false;
            Spatial rootShapeNode = getRootShapeNode();
            if (rootShapeNode instanceof PolyLine) {
                PolyLine polyline = (PolyLine) rootShapeNode;
                polyline.setVertices(
                    newVertices.getModelData(), verticesSize, allocationSize );
            }
        }
    }

}
