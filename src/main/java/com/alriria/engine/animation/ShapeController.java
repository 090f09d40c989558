/*
 * Swaps a model's shape for another once a delay has passed. startAnimation zeroes the elapsed
 * time and activates the controller; each update adds the frame time, and the first update where
 * the total reaches the delay calls changeShape and reports completion. stop and resume only
 * toggle the active flag, so elapsed time carries over a pause.
 */
package com.alriria.engine.animation;

import com.alriria.engine.model.Model;

/**
 * Replaces one shape with another after a specified number of milliseconds.
 */
public class ShapeController extends AnimationController{
    private Model model;
    private Model newShapeModel;
    private long elapsedTime;
    private int startTime;
    private boolean animationActive;
    private AnimationChain animationChain;

    public ShapeController(Model model, Model newModel) {
        this.model = model;
        this.newShapeModel = newModel;
        // A zero delay means the swap happens on the first update after startAnimation.
        startTime = 0;
    }

    public ShapeController(int millisecondsToShapeChange, Model model, Model newModel) {
        this.model = model;
        this.newShapeModel = newModel;
        this.startTime = millisecondsToShapeChange;
    }

    @Override
    public void startAnimation() {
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
            //Do shape change here
            if(model != null){
                // With a null model, completion is still reported even though nothing changes.
                model.changeShape(newShapeModel);
            }
            // Clearing the flag before reporting makes later updates return early, so the swap and
            // callback happen once per start.
            animationActive = false;
            this.onAnimationCompleted(this);
        }
    }
}
