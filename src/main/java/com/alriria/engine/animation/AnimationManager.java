/*
 * Runs a loop, through the CommonThread base, that advances every registered game and animation
 * controller by the time elapsed since the previous pass. The add and remove methods never touch
 * the live lists directly. They queue the change and raise controllersChanged, and threadLoop
 * merges the queues into the live lists at the start of its next pass, before it updates anything.
 * The lifecycle hooks, pause, resume and stop all walk the live lists and forward the call to each
 * controller, game controllers first.
 */
package com.alriria.engine.animation;

import android.util.Log;

import com.alriria.util.CommonThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages all the animation (or game logic) controllers in the game.
 * An animation controller can be for an individual model or for the game itself.
 */
public class AnimationManager extends CommonThread {
    
    private static final String LOG_TAG = "AnimationManager";
    
    // Time to wait for thread to stop.
    private static long MAX_THREAD_STOP_TIME = 1000;
    // Update controllers if true.
    private volatile boolean controllersChanged = false;
    // Stores actively running animation and game logic controllers.
    private List<AnimationController> animationControllerList = new ArrayList<AnimationController>();
    /**
     * Live lists that every pass of threadLoop iterates; among these methods, only
     * updateControllers changes them.
     */
    private List<GameController> gameControllerList = new ArrayList<GameController>();
    // Stores animation and game logic controllers to add or remove on the next loop.
    private List<AnimationController> animationControllersToAdd = new ArrayList<AnimationController>();
    /**
     * Pending queues are filled under the object lock by add and remove and emptied by
     * updateControllers, so a change requested mid-pass waits for the next pass instead of
     * altering a list that is being iterated.
     */
    private List<AnimationController> animationControllersToRemove = new ArrayList<AnimationController>();
    private List<GameController> gameControllersToAdd = new ArrayList<GameController>();
    private List<GameController> gameControllersToRemove = new ArrayList<GameController>();
    // Time of the last animation loop update (milliseconds)
    private long lastUpdateTime;
    // Time since last animation loop update.
    private long timeSinceLastUpdate;
    
    public AnimationManager() {}
    
    public AnimationManager(int maxMilliSecondsPerFrame) {
        super(maxMilliSecondsPerFrame);
    }
    
    public void startAnimationThread() {
        // Start the animation thread
        startThread();
        // Seeding lastUpdateTime here makes the first delta measure from thread start; left at
        // zero, the first delta would be the whole value of getTime().
        lastUpdateTime = getTime();
    }
    
    public void stopAnimationThread() {
        // Passes the 1000 limit from MAX_THREAD_STOP_TIME to stopThread.
        stopThread(MAX_THREAD_STOP_TIME);
    }
    
    /**
     * Synchronized so updateControllers cannot swap list contents while the hook is being
     * forwarded.
     */
    public synchronized void onThreadStart() {
        for (GameController gameController : gameControllerList) {
            gameController.onThreadStart();
        }
        for (AnimationController animationController : animationControllerList) {
            animationController.onThreadStart();
        }
    }
    
    public synchronized void onThreadStop() {
        for (GameController gameController : gameControllerList) {
            gameController.onThreadStop();
        }
        for (AnimationController animationController : animationControllerList) {
            animationController.onThreadStop();
        }
    }
    
    /**
     * Example: a previous pass at 1000 and this one at 1016 give every controller a
     * timeSinceLastUpdate of 16 for this pass.
     */
    protected void threadLoop() {
        long currentTime = getTime();
        timeSinceLastUpdate = getTime() - lastUpdateTime;
        lastUpdateTime = currentTime;
        // The flag is read without the lock and cleared before merging; an add arriving between
        // the clear and the merge is still merged by this call and only causes one extra, empty
        // merge on the next pass.
        if (controllersChanged) {
            controllersChanged = false;
            updateControllers();
        }
        for (GameController gameController : gameControllerList) {
            // add accepts null, and a queued null reaches the live list, hence the check.
            if (gameController != null) gameController.update(timeSinceLastUpdate);
        }
        for (AnimationController animationController : animationControllerList) {
            if (animationController != null) animationController.update(timeSinceLastUpdate);
        }
    }
    
    /**
     * Adds are applied before removes, so a controller added and removed in the same batch ends up
     * absent; List.remove drops only the first match, so a controller added twice is updated twice
     * per pass and needs two removes.
     */
    private synchronized void updateControllers() {
        for (GameController gameController : gameControllersToAdd) {
            gameControllerList.add(gameController);
        }
        for (GameController gameController : gameControllersToRemove) {
            gameControllerList.remove(gameController);
        }
        for (AnimationController animationController : animationControllersToAdd) {
            animationControllerList.add(animationController);
        }
        for (AnimationController animationController : animationControllersToRemove) {
            animationControllerList.remove(animationController);
        }
        // Clearing within the same synchronized block means no add or remove can arrive between
        // merging and clearing and be lost.
        gameControllersToAdd.clear();
        gameControllersToRemove.clear();
        animationControllersToAdd.clear();
        animationControllersToRemove.clear();
    }
    
    /**
     * Returns its argument so a caller can register and keep the reference in one expression; the
     * controller takes part only from the next pass.
     */
    public synchronized GameController add(GameController controllerToAdd) {
        controllersChanged = true;
        gameControllersToAdd.add(controllerToAdd);
        return controllerToAdd;
    }
    
    public synchronized AnimationController add(AnimationController controllerToAdd) {
        controllersChanged = true;
        animationControllersToAdd.add(controllerToAdd);
        return controllerToAdd;
    }
    
    public synchronized void remove(GameController controllerToRemove) {
        controllersChanged = true;
        gameControllersToRemove.add(controllerToRemove);
    }
    
    /**
     * Removal is deferred as well, so the controller keeps being updated until the next pass.
     */
    public synchronized void remove(AnimationController controllerToRemove) {
        controllersChanged = true;
        animationControllersToRemove.add(controllerToRemove);
    }
    
    /**
     * Calls stopAnimation on every live controller, whatever its current state.
     */
    public void stopAnimations() {
        for (GameController gameController : gameControllerList) {
            gameController.stopAnimation();
        }
        for (AnimationController animationController : animationControllerList) {
            animationController.stopAnimation();
        }
    }
    
    // Pauses active animations when pause is true,
    // otherwise resumes the animations that are paused.
    public synchronized void pauseAnimations(boolean pause) {
        Log.i(LOG_TAG, "Pause Animations");
        // The purpose of pause is to temporarily stop animations and then resume later (usually
        // without the user knowing).
        if (pause) {
            for (GameController gameController : gameControllerList) {
                if (gameController != null && gameController.isActive()) {
                    gameController.pauseAnimation();
                }
            }
            for (AnimationController animationController : animationControllerList) {
                if (animationController != null && animationController.isActive()) {
                    animationController.pauseAnimation();
                }
            }
        }
        else {
            for (GameController gameController : gameControllerList) {
                if (gameController != null && gameController.isPaused()) {
                    gameController.resumeAnimation();
                }
            }
            for (AnimationController animationController : animationControllerList) {
                if (animationController != null && animationController.isPaused()) {
                    animationController.resumeAnimation();
                }
            }
        }
    }
    
    /**
     * Resumes every live controller without checking isPaused, so in the base class it also
     * reactivates controllers that were merely stopped.
     */
    public void resumeAnimations() {
        for (GameController gameController : gameControllerList) {
            if (gameController != null) gameController.resumeAnimation();
        }
        for (AnimationController animationController : animationControllerList) {
            if (animationController != null) animationController.resumeAnimation();
        }
    }
}
