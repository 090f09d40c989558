/*
 * Shows a hooked fish as a child model hanging on a two-point line, working on its own copy of the
 * given FishModel. replaceFishModel swaps in another fish by removing both children, refilling the
 * held FishModel through replaceModel, turning the new shape to suit its file format, and then
 * adding the shape and a fresh line back in that order. setLineToReel lengthens or shortens the
 * line by moving its lower point.
 */
package com.alriria.engine.model;

import com.alriria.engine.math.Vector;

public class CaughtFishModel extends Model {

    private static final String LOG_TAG = "CaughtFishModel";

    private float lineToReel = 0;

    private FishModel fishModel;
    private LineModel lineModel;
    private Vector linePoint1;
    private Vector linePoint2;

    public CaughtFishModel(FishModel fishModel) {
        this.fishModel = fishModel.copy();
        addModel(this.fishModel.getModel());

        lineModel = new LineModel();
        linePoint1 = new Vector( 0, 0, 0 );
        linePoint2 = new Vector( 0, -1f * (
            this.fishModel.getModelOffset() + lineToReel), 0 );
        lineModel.addPoint(linePoint1);
        lineModel.addPoint(linePoint2);
        addModel(lineModel);
    }

    public void replaceFishModel(FishModel newFishModel) {

        Model oldFishModel = fishModel.getModel();
        if (oldFishModel != null) {
            removeModel(oldFishModel);
        }

        if (lineModel != null) {
            removeModel(lineModel);
        }

        if (fishModel == null) {
            fishModel = newFishModel.copy();
        }

        if (fishModel != null) {
            fishModel.replaceModel(newFishModel);
            Model model = fishModel.getModel();
            // Reads newFishModel.modelFormat because replaceModel leaves the held FishModel's own
            // format unchanged. Format 2 gets one 90 turn about z, format 1 adds a -90 turn about
            // y after that, and any other format gets 180 about z and then 90 about y.
            if (newFishModel.modelFormat == 2) {
                model.addRotation( 0.0f, 0.0f, 1.0f, 90.0f );
            } else if (newFishModel.modelFormat == 1) {
                model.addRotation( 0.0f, 0.0f, 1.0f, 90.0f );
                model.addRotation( 0.0f, 1.0f, 0.0f, -90.0f );
            } else {
                model.addRotation( 0.0f, 0.0f, 1.0f, 180.0f );
                model.addRotation( 0.0f, 1.0f, 0.0f, 90.0f );
            }
            addModel( model );

            lineModel = new LineModel();
            lineToReel = 0.0f;
            linePoint1.set( 0, 0, 0 );
            linePoint2.set( 0, -1f * (
                fishModel.getModelOffset() + lineToReel), 0 );
            lineModel.addPoint(linePoint1);
            lineModel.addPoint(linePoint2);
            addModel(lineModel);
        }
    }

    public FishModel getFishModel() {
        return fishModel;
    }

    public LineModel getLineModel() {
        return lineModel;
    }

    public void setLineToReel(float lineToReel) {
        this.lineToReel = lineToReel;
        linePoint2.y = -1f * (fishModel.getModelOffset() + lineToReel);
        lineModel.updatePoints();
    }

}
