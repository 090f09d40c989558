/*
 * Groups a bait model with a two-point line as child models; the line runs from just behind the
 * origin down to a depth of modelOffset plus the line let out.
 */
package com.alriria.engine.model;

import com.alriria.engine.math.Vector;

public class BaitModel extends Model {

    private float lineToReel = 0;
    private Model model;
    private float modelOffset;
    private LineModel lineModel;
    private Vector linePoint1;
    private Vector linePoint2;

    public BaitModel(Model baitModel, float modelOffset) {
        model = baitModel;
        this.modelOffset = modelOffset;
        addModel(model);

        lineModel = new LineModel();
        linePoint1 = new Vector(0, 0, -0.1f);
        linePoint2 = new Vector(0, -1f * (lineToReel + modelOffset), 0);
        lineModel.addPoint(linePoint1);
        lineModel.addPoint(linePoint2);
        addModel(lineModel);
    }

    public Model getModel() {
        return model;
    }

    public LineModel getLineModel() {
        return lineModel;
    }

    public float getModelOffset() {
        return modelOffset;
    }

    /**
     * Moves the second point in place; lineModel holds this same Vector, so updatePoints only has
     * to re-flatten it. With modelOffset 0.5 and lineToReel 2, y becomes -2.5.
     */
    public void setLineToReel(float lineToReel) {
        this.lineToReel = lineToReel;
        linePoint2.y = -1f * (modelOffset + lineToReel);
        lineModel.updatePoints();
    }

}
