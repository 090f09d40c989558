package com.alriria.engine.animation;

import android.util.Log;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.Scale;

/**
 * Controller for scale animations.
 *
 */
public class ScaleController extends AnimationController {
    private static final String LOG_TAG = "ScaleController";

    private Model model;
    private Scale startScale;
    private Scale endScale;
    private float xDiff;
    private float yDiff;
    private float zDiff;
    private float startX;
    private float startY;
    private float startZ;

    //Total time since animation start, test against startTime before updating scale
    private long elapsedTime = 0;
    //Fraction of the animation completed
    private float percentComplete;
    //time when animation starts
    private long startTime;
    //total duration of the animation
    private long duration;
    private boolean animationActive = false;
    private long endTime;

    /**
     * Animates a scale from one state to another.
     * @param animationStartTime tiem to wait before starting the animation
     * @param scaleStart starting scale
     * @param duration how long the animation will last
     * @param scaleEnd ending scale
     * @param model Model to animate
     */
    public ScaleController(long animationStartTime, Scale scaleStart, long duration, Scale scaleEnd, Model model){
        // The start time is a delay measured on the same clock as elapsedTime, counted from
        // startAnimation().
        this.startTime = animationStartTime;
        this.duration = duration;

        if(scaleStart != null) startScale = new Scale(scaleStart);
        startX = scaleStart.x;
        startY = scaleStart.y;
        startZ = scaleStart.z;

        if(scaleEnd != null) {
            endScale = new Scale(scaleEnd);

            //Compute deltas between start and end scales
            xDiff = scaleEnd.x - startX;
            // Deltas are computed once here, so later scale changes only ever move from the start
            // values toward these ends.
            yDiff = scaleEnd.y - startY;
            zDiff = scaleEnd.z - startZ;
        }

        this.model = model;
        // endTime is on the same clock as elapsedTime, so the animation runs from startTime until
        // startTime + duration.
        this.endTime = animationStartTime + duration;
    }

    /**
     * Sets a scale as soon as the animation runs.
     * @param scaleStart scale to apply
     * @param model Model to animate
     */
    public ScaleController(Scale scaleStart, Model model){
        this(0, scaleStart, 0, scaleStart, model);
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
            // A zero duration skips interpolation and applies endScale on the first update past
            // the delay. The two-argument constructor relies on this to set a scale at once.
            if (elapsedTime <= endTime && duration > 0) {
                //Get % range complete based on elapsed time since start of animation
                percentComplete = (float)(elapsedTime - startTime)/duration;
                model.setScale(startX + (xDiff * percentComplete)
                        , startY + (yDiff * percentComplete)
                        , startZ + (zDiff * percentComplete));
            }else{
                // The final frame snaps to endScale, so a last update that overshoots endTime
                // still ends on the exact target.
                elapsedTime = endTime;
                animationActive = false;
                model.setScale(endScale);
                Log.i(LOG_TAG, "AnimationCompleted");
                this.onAnimationCompleted(this);
            }

        }
    }

    @Override
    public void reset() {
        // The start values are restored, but the controller is not reactivated; startAnimation()
        // does that.
        startX = startScale.x;
        startY = startScale.y;
        startZ = startScale.z;
        elapsedTime = 0;
    }

}
