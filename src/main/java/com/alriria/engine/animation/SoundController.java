/*
 * Plays a sound resource once a delay has elapsed, keeping one prepared MediaPlayer in reserve.
 * Each constructor creates that reserve; playSound starts it and prepares a fresh one, and
 * stopAnimation releases it. After startAnimation, update adds up frame time and, on the first
 * tick at or past the delay, deactivates, plays and reports completion. Each started player frees
 * itself when playback ends.
 */
package com.alriria.engine.animation;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a sound based on elapsed time.
 */
public class SoundController extends AnimationController{
    private long elapsedTime;
    private int startTime;
    private boolean animationActive;
    private Context context;
    private MediaPlayer soundPlayer;
    private int soundResource;
    /**
     * The player is prepared ahead of playback so starting the sound needs no load; it is null
     * after stopAnimation until playSound recreates it.
     */
    private MediaPlayer nextPlayer;

    public SoundController(Context context, int soundResourceInt) {
        startTime = 0;
        this.context = context;
        this.soundResource = soundResourceInt;
        if(nextPlayer == null){
            nextPlayer = createSoundPlayer();
        }
    }

    public SoundController(int startTime, Context context, int soundResourceInt) {
        this.startTime = startTime;
        this.context = context;
        this.soundResource = soundResourceInt;
        if(nextPlayer == null){
            nextPlayer = createSoundPlayer();
        }
    }

    @Override
    public void startAnimation() {
        this.elapsedTime = 0;
        this.animationActive = true;
        super.startAnimation();
    }

    @Override
    public synchronized void stopAnimation() {
        this.animationActive = false;
        // The spare player is released; playSound creates another if the sound plays again. Both
        // are synchronized, so a stop on another thread cannot release the player being started.
        if(nextPlayer != null){
            nextPlayer.release();
            nextPlayer = null;
        }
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
            // Cleared before playing, so later updates return early and the sound plays once per
            // start.
            animationActive = false;
            this.playSound();

            this.onAnimationCompleted(this);
        }
    }

    private synchronized void playSound(){
        // Recreates the reserve if stopAnimation released it.
        if(nextPlayer == null){
            nextPlayer = createSoundPlayer();
        }

        soundPlayer = nextPlayer;

        // MediaPlayer.create returns null when the player cannot be created, and then nothing is
        // started.
        if(soundPlayer != null){
            soundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if(mp != null){
                        // Frees the player once playback finishes, so each started player is
                        // released exactly by its own completion.
                        mp.release();
                    }
                }
            });

            soundPlayer.start();
        }
        //Prep another sound to play
        nextPlayer = createSoundPlayer();
    }

    private MediaPlayer createSoundPlayer(){
        return MediaPlayer.create(this.context, soundResource);
    }
}
