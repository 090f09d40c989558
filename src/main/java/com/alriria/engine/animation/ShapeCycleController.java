package com.alriria.engine.animation;

import com.alriria.engine.model.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Replaces one shape with another on a specific interval.
 */
public class ShapeCycleController extends AnimationController{
    private Model model;
    /**
     * Shapes are cycled in the order they were added.
     */
    private List<Model> modelList = new ArrayList<Model>();
    private long elapsedTime;
    private int startTime;
    private long changeInterval;
    private long timeSinceLastChange;
    private boolean animationActive;
    /**
     * The index is advanced before each use. With three shapes, the changes go 1, 2, 0, 1, and so
     * on; the first shape added is not shown first.
     */
    private int modelIndex;
    private AnimationChain animationChain;

    /**
     * Uses shapes in modelList to replace the model shape.
     * @param model model to modify
     * @param changeInterval interval in milliseconds between shape changes
     */
    public ShapeCycleController(int animationStart, Model model, long changeInterval) {
        this.model = model;
        this.startTime = animationStart;
        this.changeInterval = changeInterval;
    }

    public ShapeCycleController(Model model, long changeInterval) {
        this.model = model;
        this.startTime = 0;
        this.changeInterval = changeInterval;
    }

    /**
     * Adds a model to the list to use in the sequence.
     * @param model shape model to add
     */
    public void addModel(Model model){
        modelList.add(model);
    }

    @Override
    public void startAnimation() {
        // Restarting keeps timeSinceLastChange and modelIndex, so the cycle continues where it
        // left off.
        this.elapsedTime = 0;
        this.animationActive = true;
        super.startAnimation();
    }

    @Override
    public void stopAnimation() {
        this.animationActive = false;
        super.stopAnimation();
    }

    @Override
    public void resumeAnimation() {
        this.animationActive = true;
        super.resumeAnimation();
    }

    @Override
    public void update(long timeSinceLastUpdate) {
        if (!animationActive)return;

        this.elapsedTime += timeSinceLastUpdate;
        if (elapsedTime >= startTime) {
            timeSinceLastChange += timeSinceLastUpdate;
            // The strict comparison means an accumulated time exactly equal to the interval waits
            // one more update. Any time past the interval is discarded on reset.
            if(timeSinceLastChange > changeInterval){
                timeSinceLastChange = 0;
                if(model != null){
                    int modelListSize = modelList.size();
                    // With an empty list, intervals pass with no change. This controller never
                    // reports completion and runs until stopped.
                    if(modelListSize > 0) {
                        modelIndex++;
                        if (modelIndex >= modelListSize) {
                            modelIndex =  0;
                        }
                        Model newShapeModel = modelList.get(modelIndex);
                        model.changeShape(newShapeModel);
                    }
                }
            }
        }
    }


}
