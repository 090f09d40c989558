package com.alriria.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.heyzap.sdk.R;

/**
 * This control is a classic rounded progress bar with a shadowed border
 * and a fill that grows with the progress.
 */
public class ClassicProgressBar extends View {
	// Constants
	private static final String LOG_TAG = "ClassicProgressBar";
	private static final int MIN_PROGRESS_BAR_WIDTH = 2;
	private static final int DEFAULT_MAX_PROGRESS = 100;
	private static final int DEFAULT_PADDING = 0;
	private static final int DEFAULT_WIDTH = 200;
	private static final int DEFAULT_HEIGHT = 27;
	private static final int BOTTOM_PADDING = 5;
	private static final int RIGHT_PADDING = 10;
	private static final int DEFAULT_PROGRESS_PADDING = 3;
	private static final float PROGRESS_BAR_PADDING_PERCENTAGE = 0.1f;
	private static final float PROGRESS_BAR_SHADOW_PERCENTAGE = 0.10f;

	// Private Members
	private boolean displayProgressBar = true;
	private Paint borderPaint;
	private Paint progressBarPaint;
	private Paint progressBarBackgroundPaint;
	private float shadowWidth;
	private float shadowHeight;
	private float shadowRadius;
	/**
	 * Left and top insets start at BOTTOM_PADDING (5 px), and right and bottom start at 0.
	 */
	private int leftPadding = BOTTOM_PADDING;
	private int rightPadding = DEFAULT_PADDING;
	private int topPadding = BOTTOM_PADDING;
	private int bottomPadding = DEFAULT_PADDING;
	/**
	 * setProgress clamps this to 0..maxProgress, using the maximum in force at that call.
	 */
	private int progressPosition = 0;
	/**
	 * setMax keeps this above zero, so the division in onDraw always has a positive divisor.
	 */
	private int maxProgress = DEFAULT_MAX_PROGRESS;

	/**
	 * Default Constructor (Programmatically)
	 * @param context The application context.
	 */
	public ClassicProgressBar(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Constructor (Can be used in xml declaration)
	 * 
	 * @param context The application context.
	 * @param attrs The XML attributes that define the element.
	 */
	public ClassicProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Constructor (Can be used in xml declaration and has selected style)
	 * @param context The application context.
	 * @param attrs The XML attributes that define the element.
	 * @param defStyle The style for the control.
	 */
	public ClassicProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Initialize the Classic Progress Bar
	 * 
	 * @param context The application context.
	 */
	private void init(Context context) {
		getResources();
	}

	/**
	 * Creates the paint needed for the lines that define the progress bar.
	 */
	private void initPaint() {
		Resources r = getResources();

		// Shadow is based on the height
		float height = getHeight() - BOTTOM_PADDING;
		// Shadow blur and offset are 10% of the height below BOTTOM_PADDING. For example, a 30 px
		// view gives (30 - 5) * 0.1 = 2.5 px.
		shadowHeight = height * PROGRESS_BAR_SHADOW_PERCENTAGE;
		shadowWidth = height * PROGRESS_BAR_SHADOW_PERCENTAGE;
		shadowRadius = height * PROGRESS_BAR_SHADOW_PERCENTAGE;

		// Create the border paint.
		borderPaint = new Paint();
		borderPaint.setAntiAlias(true);
		borderPaint.setColor(r.getColor(R.color.transparent_white));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(1f);
		borderPaint.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);

		// Create the progress bar paint
		progressBarPaint = new Paint();
		progressBarPaint.setAntiAlias(true);
		progressBarPaint.setColor(r.getColor(R.color.golden));
		progressBarPaint.setShadowLayer(shadowRadius, shadowWidth, shadowHeight, Color.BLACK);

		// Create the background paint
		progressBarBackgroundPaint = new Paint();
		progressBarBackgroundPaint.setAntiAlias(true);
		progressBarBackgroundPaint.setColor(r.getColor(R.color.transparent_gray));
	}

	/**
	 * This sets the value of the display progress bar. 
	 * This is used to force the progress bar to not show up.
	 * 
	 * @param displayProgressBar True to display, false to not.
	 */
	public void displayProgressBar(boolean displayProgressBar) {
		// No redraw is requested here, so the change shows on the next draw.
		this.displayProgressBar = displayProgressBar;
	}

	/**
	 * This represents the current value for if the progress bar should be displayed.
	 * @return True if displayed, otherwise false.
	 */
	public boolean isProgressBarDisplayed() {
		return displayProgressBar;
	}
	
	/**
	 * Sets the color for the progress bar
	 * @param color The color to set (ex. Color.RED)
	 */
	public void setColor(int color) {
		// The paint is only created on the first draw, so a colour set before then is dropped and
		// the resource colour is used.
		if (progressBarPaint != null) {
			progressBarPaint.setColor(color);
		}
	}

	/**
	 * Sets the background color for the entire progress bar
	 * @param color The color to set (ex. Color.RED)
	 */
	@Override
	public void setBackgroundColor(int color) {
		// This does not call the View implementation, so the view's own background is untouched.
		// As with setColor, a call before the first draw has no effect.
		if (progressBarBackgroundPaint != null) {
			progressBarBackgroundPaint.setColor(color);
		}
	}
	
	/**
	 * Draws the background, the border and the current progress.
	 * 
	 * @param canvas The canvas to draw into.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (displayProgressBar) {
			// Initialize the paint if it hasn't been initialized already.
			if (borderPaint == null) {
				// Built lazily because the shadow size depends on getHeight(), which is only known
				// after layout. The paints are built only once, so a later resize keeps the first
				// shadow size.
				initPaint();
			}
			// Get the progress bar dimension
			float width = getWidth() - RIGHT_PADDING;
			float height = getHeight() - BOTTOM_PADDING;
			float maxProgressBarWidth = getMaxProgressBarWidth();
			float progressPadding = getProgressBarPadding();
			// Get Rectangle position and draw it.
			RectF borderPos = new RectF(leftPadding, topPadding, width - rightPadding, height - bottomPadding);
			// For example, a 30 px view has a corner radius of (30 - 5) / 4 = 6.25 px.
			float borderCurveRadius = height / 4f;
			// Draw it twice, once for background and once for just the border.
			canvas.drawRoundRect(borderPos, borderCurveRadius, borderCurveRadius, progressBarBackgroundPaint);
			// The background fill comes first so the stroked border and its shadow are drawn over
			// it.
			canvas.drawRoundRect(borderPos, borderCurveRadius, borderCurveRadius, borderPaint);
			// Now draw the progress bar, scaled by the progress position relative to the max progress
			int progressWidth = (int) (((float) progressPosition / (float) maxProgress) * (maxProgressBarWidth));
			// In a 200x30 view the track is 200 - (5 + 0 + 10 + 6) - 2.5 = 176.5 px, so 50 of 100
			// gives 88 px. Results under 1 px truncate to 0 and draw no fill.
			if (progressWidth > 0) {
				// Inset by progressPadding on three sides; the bottom edge is raised by a further
				// half shadow height.
				RectF progressBarPos = new RectF(leftPadding + progressPadding, topPadding + progressPadding, leftPadding + progressPadding + progressWidth, height - bottomPadding - progressPadding - shadowHeight / 2f);
				float progressCurveRadius = (height - topPadding - bottomPadding - 2f * progressPadding) / 4f;
				canvas.drawRoundRect(progressBarPos, progressCurveRadius, progressCurveRadius, progressBarPaint);
			}
		}
	}

	/**
	 * This calculates the maximum width of the progress fill.
	 * 
	 * @return The maximum progress fill width.
	 */
	private float getMaxProgressBarWidth() {
		float progressPadding = getProgressBarPadding();
		// shadowWidth stays 0 until initPaint runs on the first draw, so results before that are
		// larger by the shadow width.
		return getWidth() - (leftPadding + rightPadding + RIGHT_PADDING + 2f * progressPadding) - shadowWidth;
	}

	/**
	 * This get the padding for the progress bar.
	 * @return The padding for the progress bar.
	 */
	private float getProgressBarPadding() {
		// Based on the full view height, unlike the shadow size. For example, a 30 px view gives 3
		// px.
		return getHeight() * PROGRESS_BAR_PADDING_PERCENTAGE;
	}

	/**
	 * This returns the x position at or below which a touch counts as zero progress.
	 * 
	 * @return The minimum x position of the progress fill.
	 */
	public float getMinX() {
		float progressLeftPadding = getProgressBarPadding();
		return leftPadding + progressLeftPadding;
	}

	/**
	 * This returns the x position at or above which a touch counts as maximum progress.
	 * 
	 * @return The maximum x position of the progress fill.
	 */
	public float getMaxX() {
		float width = getWidth();
		float progressPadding = getProgressBarPadding();
		// This is the right end of a full fill. For example, a 200x30 view after the first draw gives
		// 200 - (0 + 10) - 3 - 2.5 = 184.5.
		return width - (rightPadding + RIGHT_PADDING) - progressPadding - shadowWidth;
	}

	/**
	 * This sets the maximum position for the progress. Values of zero or less fall back to the default.
	 * @param maxProgressToSet The maximum progress to set
	 */
	public void setMax(int maxProgressToSet) {
		maxProgress = maxProgressToSet;
		// Only redraws on a later invalidate, such as the one from setProgress.
		if (maxProgress <= 0) {
			maxProgress = DEFAULT_MAX_PROGRESS;
		}
	}

	/**
	 * This is the call to set the progress of the progress bar (duh).
	 * 
	 * @param progressToSet The progress to set on the progress bar.
	 */
	public void setProgress(int progressToSet) {
		if (progressToSet < 0) {
			progressToSet = 0;
		}
		// Set the maximum before the progress, because clamping uses the current maxProgress.
		progressPosition = (progressToSet > maxProgress) ? maxProgress : progressToSet;
		invalidate();
	}

	/**
	 * This determines the x progress bar position based on where the finger touched on the touch screen.
	 * 
	 * @param x The x position on the touch screen to determine progress.
	 * @return The value of progress based on the touch.
	 */
	public int getProgressPosition(float x) {
		float progressPadding = getProgressBarPadding();
		int position;
		// Touches outside getMinX..getMaxX snap to exactly 0 or maxProgress.
		if (x <= getMinX()) {
			position = 0;
		}
		else if (x >= getMaxX()) {
			position = maxProgress;
		}
		else {
			float maxProgressBarWidth = getMaxProgressBarWidth();
			// Measured from the fill's start at getMinX. For example, in a 200x30 view a touch at
			// x = 100 gives (100 - 8) / 176.5 * 100, which truncates to 52.
			float xPos = x - leftPadding - progressPadding;
			float percentProgress = xPos / maxProgressBarWidth;
			position = (int) (percentProgress * (float) maxProgress);
		}
		return position;
	}
}
