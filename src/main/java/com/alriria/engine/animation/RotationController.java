package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;

/**
 * Animates rotation of an object
 */
public class RotationController extends AnimationController {
    /**
     * The field values are fixed at construction; update() does not read them and only the shared
     * Rotation object changes.
     */
    private static final String LOG_TAG = "RotationController";

    private Model model;
    private Rotation rotation;
    private float x = 0.0f;
    private float y = 0.0f;
    private float z = 0.0f;

    //Total time since animation start, test against startTime before updating rotation
    private long elapsedTime = 0;
    //Time elapsed since last rotation, test against rotateInterval before updating rotation
    private long timeSinceLastRotation = 0;
    //time when animation starts
    private long startTime;
    //Current iteration of the animation
    private int iterationCount;
    //Number of iterations to complete. -1 will run in a continuous loop.
    private int iterations;
    private boolean animationActive = false;
    private long rotateInterval;
    private float startAngle;
    private float rotateAngle;


    /**
     * Animates a rotation
     * @param startAngle startAngle for rotation
     * @param rotateAngle angle to add to rotation on each iterval
     * @param rotateInterval interval between angle changes
     * @param rotationOffset offset from center of model
     * @param modelToUpdate - model to be rotated
     */
    public RotationController(long animationStartTime, Vector rotationVector, float startAngle, float rotateAngle, long rotateInterval, Position rotationOffset, Model modelToUpdate, int iterationCount ) {
        this.startTime = animationStartTime;
        this.model = modelToUpdate;
        this.iterations = iterationCount;
        this.startAngle =  startAngle;
        this.rotateAngle = rotateAngle;
        this.rotateInterval = rotateInterval;

        // The Rotation is registered with the model right away, so the model shows startAngle even
        // before the animation starts or its delay runs out.
        this.rotation = new Rotation(rotationVector, rotationOffset, startAngle);
        modelToUpdate.addRotation(rotation);
    }

    /**
     * Creates model that rotates on every update interval
     * @param rotationVector
     * @param startAngle
     * @param rotateAngle - angle to add to previous angle on each interval
     * @param rotateInterval
     * @param modelToUpdate
     */
    public RotationController(long animationStartTime, Vector rotationVector, float startAngle, float rotateAngle, long rotateInterval, Model modelToUpdate ) {
        // An iteration count of -1 makes the rotation loop until stopped. A null offset is passed
        // through to Rotation as-is.
        this(animationStartTime, rotationVector, startAngle, rotateAngle, rotateInterval, null, modelToUpdate, -1);
    }

    public RotationController(long animationStartTime, Vector rotationVector, float startAngle, float rotateAngle, long rotateInterval, Model modelToUpdate, int iterationCount ) {
        this(animationStartTime, rotationVector, startAngle, rotateAngle, rotateInterval, null, modelToUpdate, iterationCount);
    }

    public RotationController(long animationStartTime, Vector rotationVector, float startAngle, float rotateAngle, long rotateInterval, Position rotationOffset, Model modelToUpdate ) {
        this(animationStartTime, rotationVector, startAngle, rotateAngle, rotateInterval, rotationOffset, modelToUpdate, -1 );
    }

    @Override
    public void update(long timeSinceLastUpdate) {
        // While inactive, no time is added, so a paused delay continues from where it stopped when
        // resumed.
        if (!animationActive)return;

        this.elapsedTime += timeSinceLastUpdate;
        if (elapsedTime >= startTime) {
            this.timeSinceLastRotation += timeSinceLastUpdate;
            if(timeSinceLastRotation >= rotateInterval){
                // The step is scaled by how far the accumulated time overshot the interval. With
                // rotateAngle 2, rotateInterval 20 and 30 ms accumulated, the angle grows by 3.
                // Each such step counts as one iteration.
                rotation.angle += rotateAngle * ((float)timeSinceLastRotation/rotateInterval);
                model.updateRotations();
                timeSinceLastRotation = 0;
                iterationCount++;
            }
            // A negative iteration count never ends the animation. A count of 0 ends it on the
            // first update after the delay.
            if(iterationCount >= iterations && iterations >= 0){
                animationActive = false;
                this.onAnimationCompleted(this);
                return;
            }
        }
    }

    @Override
    public void startAnimation() {
        // Starting again clears the timers but keeps iterationCount and the current angle; only
        // reset() restores those.
        this.elapsedTime = 0;
        this.timeSinceLastRotation = 0;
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
    public void reset() {
        elapsedTime = 0;
        timeSinceLastRotation = 0;
        iterationCount = 0;

        // reset() restores the start angle but leaves the active flag as it was.
        rotation.angle = startAngle;
        this.model.updateRotations();
    }


}
