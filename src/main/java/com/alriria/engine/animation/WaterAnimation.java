/*
 * Drives an endless wobble of a model's scale and its rotation about the y axis. Once the start
 * delay has passed, update takes a step only when more than updateInterval ms have gathered since
 * the last step. Each step sweeps the x and y growth rates by a fixed amount between their bounds
 * and nudges the rotation rate by a random amount within ±MAX_ROTATION_RATE. It then adds the
 * rates to the scale and angle and pushes both to the model. update never reports completion, so
 * the animation runs until stopped.
 */
package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Rotation;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Animates a model with a wavering scale and rotation, like water.
 */
public class WaterAnimation extends AnimationController {
    private static final String LOG_TAG = "ScaleController";
    private Model model;
    private Rotation rotation;

    //Total time since animation start, test against startTime before updating
    private long elapsedTime;
    //time when animation starts
    private long startTime;
    private long duration;


    /**
     * This is the current scale rather than a fixed origin: it starts at 2 on each axis and is
     * restored to 2 by reset, while only x and y ever change.
     */
    private float startX;

    private float startY;

    private float startZ;

    private float xDiff;

    private float yDiff;

    private float zDiff;

    /**
     * The rate added to the scale each step. It climbs by SCALE_INCREMENT to X_CHANGE, then falls
     * to -X_CHANGE, so a swing from 0.03 to -0.03 takes about 120 steps and the scale rises and
     * falls smoothly.
     */
    private float x_rate = 0.0f;
    private float y_rate = 0.0f;
    private float rotationRate = 0.0f;
    private float rotationAngle = 0.0f;

    private static final float X_CHANGE = 0.03f;
    private static final float Y_CHANGE = 0.03f;
    private static final float SCALE_INCREMENT = 0.0005f;
    private static final float MAX_ROTATION_RATE = 0.1f;

    private float percentComplete;
    /**
     * These are the sweep direction flags; each one flips when its rate is clamped at a bound.
     */
    private boolean x_increment = true;
    private boolean y_increment = true;
    private boolean rotation_increment = true;

    private Random random = new SecureRandom();
    private boolean animationActive = false;
    /**
     * This is the gap in ms between steps; because the test is strictly greater, two 10 ms frames
     * (20) do not trigger a step, while three (30) do.
     */
    private long updateInterval = 20;
    private long timeSinceLastChange = 0;

    /**
     * Waves like water
     * @param managedModel Model to animate
     */
    public WaterAnimation(long animationStart, Model managedModel) {
        this.startTime = animationStart;

        // The rotation about the y axis starts at angle 0 and is registered with the model, so
        // updateRotations applies it.
        rotation = new Rotation(new Vector(0,1,0), rotationAngle);

        startX = 2.0f;
        startY = 2.0f;
        startZ = 2.0f;

        model = managedModel;
        model.addRotation(rotation);
    }

    /**
     * Waves like water
     * @param managedModel Model to animate
     */
    public WaterAnimation(Model managedModel) {
        this(0, managedModel);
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
            timeSinceLastChange += timeSinceLastUpdate;
            if(timeSinceLastChange > updateInterval){
                if(x_increment){
                    x_rate +=SCALE_INCREMENT;
                    if(x_rate > X_CHANGE){
                        x_rate = X_CHANGE;
                        x_increment = false;
                    }
                }else{
                    x_rate -=SCALE_INCREMENT;
                    if(x_rate < -X_CHANGE){
                        x_rate = -X_CHANGE;
                        x_increment = true;
                    }
                }

                if(y_increment){
                    y_rate +=SCALE_INCREMENT;
                    if(y_rate > Y_CHANGE){
                        y_rate = Y_CHANGE;
                        y_increment = false;
                    }
                }else{
                    y_rate -=SCALE_INCREMENT;
                    if(y_rate < -Y_CHANGE){
                        y_rate = -Y_CHANGE;
                        y_increment = true;
                    }
                }

                // The draw lies in [0, 0.001), so the rotation rate needs more than 100 steps to
                // move from 0 to the 0.1 bound.
                float randIncrement = getRandomFloat(0f, 0.001f);
                if(rotation_increment){
                    rotationRate +=randIncrement;
                    if(rotationRate > MAX_ROTATION_RATE){
                        rotationRate = MAX_ROTATION_RATE;
                        rotation_increment = false;
                    }
                }else{
                    rotationRate -=randIncrement;
                    if(rotationRate < -MAX_ROTATION_RATE){
                        rotationRate = -MAX_ROTATION_RATE;
                        rotation_increment = true;
                    }
                }

                // The rate accumulates into the angle, so the angle keeps drifting in one
                // direction for as long as the rate stays on one side of zero.
                rotationAngle += rotationRate;

                startX+=x_rate;
                startY+=y_rate;

                model.setScale(startX, startY, startZ);
                rotation.setAngle(rotationAngle);
                model.updateRotations();

                // Zeroed after a step, so any time beyond the interval is dropped rather than
                // carried into the next step.
                timeSinceLastChange = 0;
            }
        }
    }

    @Override
    public void reset() {
        // Restores the scale values and elapsed time only; the rates, direction flags and angle
        // keep their values, and the model sees the new scale only at the next step.
        startX = 2.0f;
        startY = 2.0f;
        startZ = 2.0f;
        elapsedTime = 0;
    }


    /**
     * A negative startNum widens the range by its magnitude and is added back after scaling, so
     * (-1, 1) gives nextFloat()*2 - 1, which lies in [-1, 1). Otherwise the result is
     * nextFloat()*endNum shifted up by startNum, so (0, 0.001) gives [0, 0.001).
     */
    protected float getRandomFloat(float startNum, float endNum){
        float lowNum = 0.0f;
        float range = endNum;
        if(startNum < 0){
            range += Math.abs(startNum);
        }else{
            lowNum = startNum;
        }
        float returnFloat = random.nextFloat();
        //Scale the random value by the range and offset it by the minimum
        returnFloat = (returnFloat*range) + lowNum;
        if(startNum < 0){
            returnFloat += startNum;
        }
        return returnFloat;
    }


    /**
     * Averaging several draws pulls results toward the middle of the range, and a factor of zero
     * or less falls back to a single draw. The post-increment test runs the body exactly
     * numberAverageFactor times; for example, a factor of 3 tests i at 0, 1 and 2.
     */
    protected float getAveragedRandomFloat(float startNum, float endNum, int numberAverageFactor){
        if(numberAverageFactor > 0) {
            float returnFloat = 0.0f;
            for(int i=0; i++ < numberAverageFactor;){
                returnFloat += getRandomFloat(startNum, endNum);
            }
            returnFloat /= numberAverageFactor;
            return returnFloat;
        }else{
            return getRandomFloat(startNum, endNum);
        }
    }
}
