/*
 * Swings a bait model back and forth about a pivot and shortens its line as reeling input arrives.
 * The constructor registers three rotations on the model: a swing about z, a pitch about x and a y
 * rotation that follows the swing. After an initial delay, update rewrites their angles once per
 * rotation interval. startBaitReel gives the line its starting length, which the constructor
 * leaves at zero. updateReeling, setRotationAdjustment and setPitch only store values that the
 * next rotation tick applies.
 */
package com.alriria.engine.animation;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.BaitModel;
import com.alriria.engine.model.LineModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;

/**
 * Bait animation.
 *
 */

public class BaitAnimation extends AnimationController {

  private static final String LOG_TAG = "BaitAnimation";
  /**
   * Caps how much time one rotation step may account for, so a long stall yields a bounded swing
   * step rather than a large jump.
   */
  private static long ANIMATE_INTERVAL = 200;
  private static final float LINE_TO_REEL_START = 8.0f;
  
  private float initialRotateAngle;
  private float initialRotateAngle2;
  private boolean resetAngle = false;
  
  private boolean animationActive = false;
  private long startTime;
  private long elapsedTime;
  private Position startPosition;
  private float startAngle;
  private long rotateInterval;
  private long timeSinceLastRotation;
  
  /**
   * Signed swing step per rotate interval; its sign flips at the swing limits.
   */
  private float rotateAngle = 0.0f;
  private float rotateAngle2 = -0.5f;
  private float rotationAngle;
  private float adjustmentAngle;
  /**
   * Value that adjustmentAngle eases toward; set by setRotationAdjustment.
   */
  private float adjustmentTarget;
  private int initialIterations;
  private BaitModel baitModel;
  private float baitOffset;
  
  /**
   * lineToReel and reelChangeAmount are volatile, so values written by updateReeling on another
   * thread are visible to update.
   */
  private volatile float lineToReel = LINE_TO_REEL_START;
  private Position lineOffset;
  private Rotation rotation;
  private Rotation pitchRotation;
  private float pitch = 0.0f;
  private Rotation yRotation;
  private volatile float reelChangeAmount = 0.0f;
  private LineModel lineModel;
  
  /***
   * Constructs a <code>BaitAnimation</code> instance.
   * @param startTime Time (milliseconds) to wait before the animation begins.
   * @param startPos The starting position of the bait model.
   * @param startAngle Starting rotation angle of the model in degrees.
   * @param rotateAngle Angle the model swings by per rotate interval.
   * @param rotateInterval Interval (milliseconds) between rotation updates.
   * @param model The bait model to animate.
   * @param iterations Number of iterations.
   */
  public BaitAnimation(long startTime, Position startPos, float startAngle, float rotateAngle, long rotateInterval, BaitModel model, int iterations) {
    this.startTime = startTime;
    this.startPosition = new Position(startPos);
    this.baitModel = model;
    this.startAngle = startAngle;
    this.rotateAngle = rotateAngle;
    this.initialRotateAngle = rotateAngle;
    this.initialRotateAngle2 = rotateAngle2;
    this.rotateInterval = rotateInterval;
    this.initialIterations = iterations;
    
    // This will be reset by startBaitReel().
    lineToReel = 0;
    baitOffset = baitModel.getModelOffset();
    lineOffset = new Position(0, baitOffset+lineToReel, 0);
    rotation = new Rotation(new Vector(0,0,1), lineOffset, startAngle);
    // Rotation about the y axis that follows the swing angle.
    yRotation = new Rotation(new Vector(0,1,0), 0); 
    // The purpose of this rotation is to animate the pitch of the bait up and down.
    pitchRotation = new Rotation(new Vector(1,0,0), 0);
    
    this.rotationAngle = this.startAngle;
    // Initialize the baitModel.
    baitModel.setPosition(startPos);
    baitModel.addRotation(rotation);
    baitModel.addRotation(pitchRotation);
    baitModel.addRotation(yRotation);
    baitModel.updateModel();
  }
  
  public BaitAnimation(Position startPos, float startAngle, float rotateAngle, long rotateInterval, BaitModel model, int iterations) {
    this(0, startPos, startAngle, rotateAngle, rotateInterval, model, iterations);
  }
  
  /**
   * Swaps the model's shape and scales it evenly on all three axes; a size of 0.5 halves each
   * axis.
   */
  public void setBaitModel(Model newModel, float size) {
      baitModel.getModel().changeShape(newModel);
      baitModel.getModel().setScale(size, size, size);
  }
  
  /**
   * Restores the full line and the neutral swing at once, and also sets resetAngle, so the next
   * active update repeats the angle reset.
   */
  public void startBaitReel() {
      resetAngle = true;
      lineToReel = LINE_TO_REEL_START;
      reelChangeAmount = 0;
      adjustmentAngle = 0;
      adjustmentTarget = 0;
      pitch = 0.0f;
      baitModel.setPosition(startPosition);
      lineOffset.y = baitOffset+lineToReel;
      baitModel.setLineToReel(lineToReel);
      rotateAngle = initialRotateAngle;
      rotateAngle2 = initialRotateAngle2;
      rotation.angle = startAngle;
      rotationAngle = startAngle;
      yRotation.angle = 0;
      baitModel.updateRotations();
      baitModel.updateModel();
  }
  
  @Override
  public void startAnimation() {
      // Clearing elapsedTime restarts the startTime delay; the swing angles are reset by the next
      // update through resetAngle, and the line length is left as it is.
      elapsedTime = 0;
      timeSinceLastRotation = 0;
      animationActive = true;
      resetAngle = true;
      super.startAnimation();
  }
  
  @Override
  public void stopAnimation() {
    if (animationActive) {
        animationActive = false;
    }
    super.stopAnimation();
  }
  
  @Override
  public void resumeAnimation() {
    animationActive = true;
    super.resumeAnimation();
  }
  
  public void update(long timeSinceLastUpdate) {
    if (animationActive) {
        // This deferred reset runs at the top of the first active update after startAnimation,
        // startBaitReel or reset.
        if (resetAngle) {
            adjustmentAngle = 0;
            adjustmentTarget = 0;
            rotateAngle = initialRotateAngle;
            rotateAngle2 = initialRotateAngle2;
            rotation.angle = startAngle;
            rotationAngle = startAngle;
            yRotation.angle = 0;
            resetAngle = false;
        }
        elapsedTime += timeSinceLastUpdate;
        // Example: with startTime 500 and updates of 16, rotation begins on the 32nd update, when
        // elapsedTime reaches 512.
        if (elapsedTime >= startTime) {
            timeSinceLastRotation += timeSinceLastUpdate;
            if (timeSinceLastRotation >= rotateInterval) {
                // Example: with rotateInterval 50, a stall of 600 is treated as 200, which is four
                // intervals' worth of swing instead of twelve.
                if (timeSinceLastRotation > ANIMATE_INTERVAL) timeSinceLastRotation = ANIMATE_INTERVAL;
                // Animate the line reeling.
                if (lineToReel > 0 && reelChangeAmount > 0) {
                    // Each tick takes a twentieth of the pending amount, so reeling eases out: a
                    // pending 4 moves the line by 0.2 (8 to 7.8), then by 0.19, and so on;
                    // lineToReel can drop slightly below zero.
                    float delta = reelChangeAmount/20.0f;
                    lineToReel -= delta;
                    reelChangeAmount -= delta;
                }
                lineOffset.y = baitOffset+lineToReel;
        
                // If rotationAngle > 190.0f, make rotateAngle negative. If rotationAngle < 170f, make it positive.
                if ((rotationAngle > 190.0f && rotateAngle > 0) || (rotationAngle < 170.0f && rotateAngle < 0)) {
                    // The sign flips only while the angle is past a bound and still moving
                    // outward, so the swing oscillates about 180, overshooting 170 to 190 by at
                    // most one step.
                    rotateAngle *= -1.0f;
                }
        
                // timeSinceLastRotation will be no more than ANIMATE_INTERVAL.
                rotationAngle += rotateAngle*(((float)timeSinceLastRotation)/rotateInterval);
                if (rotationAngle > 210.0f) rotationAngle = 210.0f;
                if (rotationAngle < 150.0f) rotationAngle = 150.0f;
                // The clamps keep this y angle within -30 to 30.
                yRotation.angle = rotationAngle - 180.0f;
                // Moves a tenth of the remaining gap per tick: a target of 20 from 0 gives 2, then
                // 3.8, then 5.42.
                adjustmentAngle += (adjustmentTarget - adjustmentAngle)/10.0f;
                rotation.angle = rotationAngle - adjustmentAngle;
                pitchRotation.angle = pitch*2.0f;
                baitModel.setLineToReel(lineToReel);
                baitModel.updateRotations();
                
                // Reset for next animate loop.
                timeSinceLastRotation = 0;
            }
        }
    }
  }
  
  public void updateReeling(float reelAmount) {
      // Reel input that arrives once the line is fully in is discarded rather than accumulated.
      if (lineToReel > 0) {
        reelChangeAmount += reelAmount;
      }
  }
  
  public boolean isReelingComplete() {
      return (lineToReel <= 0.0f);
  }
  
  public void setRotationAdjustment(float adjustmentAngle) {
      this.adjustmentTarget = adjustmentAngle;
  }
  
  public void setPitch(float pitch) {
      this.pitch = pitch;
  }
  
  
  /**
   * Unlike startAnimation, this also moves the model back to startPosition, but it leaves the line
   * length and animationActive untouched.
   */
  public void reset() {
      baitModel.setPosition(startPosition);
      baitModel.updateModel();
      elapsedTime = 0;
      timeSinceLastRotation = 0;
      resetAngle = true;
  }

}
