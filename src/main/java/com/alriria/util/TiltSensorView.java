package com.alriria.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.util.AttributeSet;
import android.view.View;

public class TiltSensorView extends View {

	private static final String LOG_TAG = "TiltSensorView";
	private static final float LINE_WIDTH_PERCENTAGE = .08f;
	/**
	 * The pull-detection line is always drawn at this fixed angle.
	 */
	private static final float PULL_DETECT_ANGLE = Util.degreesToRadians(50);
	
	/** The angle to display */
	private float tiltAngle = 0;
	
	/** Paint object to use to draw the tilt line */
	private Paint tiltLinePaint;
	
	/** Blue paint used for the pull detection line */
	private Paint blueLinePaint;
	
	/** Red paint used for the pull detection line */
	private Paint redLinePaint;
	
	/** The paint currently being used to draw the pull detection line */
	private Paint pullDetectLinePaint;
	
	/** Should we draw the hook detection line? */
	private boolean hookDetection = false;
	
	public TiltSensorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public TiltSensorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public TiltSensorView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) 
	{
	}

	private void initPaint()
	{
		float width = getWidth();
		
		tiltLinePaint = new Paint();
		tiltLinePaint.setAntiAlias(true);
		tiltLinePaint.setStyle(Paint.Style.STROKE);
		tiltLinePaint.setColor(Color.BLACK);
		tiltLinePaint.setStrokeCap(Cap.ROUND);
		tiltLinePaint.setStrokeWidth(width * LINE_WIDTH_PERCENTAGE);
		
		blueLinePaint = new Paint();
		blueLinePaint.setAntiAlias(true);
		blueLinePaint.setStyle(Paint.Style.STROKE);
		blueLinePaint.setColor(Color.BLUE);
		blueLinePaint.setStrokeCap(Cap.ROUND);
		blueLinePaint.setStrokeWidth(width * LINE_WIDTH_PERCENTAGE);
		
		redLinePaint = new Paint();
		redLinePaint.setAntiAlias(true);
		redLinePaint.setStyle(Paint.Style.STROKE);
		redLinePaint.setColor(Color.RED);
		redLinePaint.setStrokeCap(Cap.ROUND);
		redLinePaint.setStrokeWidth(width * LINE_WIDTH_PERCENTAGE);
		
		// Initially set the pull detection line paint to red, only draw
		// it if hookDetection is true though.
		pullDetectLinePaint = redLinePaint;
	}
	
	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);

		// Paints are built on the first draw because getWidth() is 0 before layout. The stroke
		// width is 8% of the view width at that moment.
		if(tiltLinePaint == null) initPaint();
		
		float width = getWidth();
		float lineWidth = width * LINE_WIDTH_PERCENTAGE;
		// The line width is reserved as margin so the round caps stay inside the view. For
		// example, width 200 gives lineWidth 16, and at 0° the line runs from x 16 to x 184.
		width = width - (lineWidth);
		float height = getHeight();
		height = height - (lineWidth);
		
		// Invert the tilt angle.
		float angle = tiltAngle * -1;
		
		// Clamp the angle to be a max of 90 (and must be positive)
		if(angle > 90) 
		{
			angle = 90;
		} 
		else if(angle < 0)
		{
			angle = 0;
		}
		
		// The cos/sin x/y positions measure the sides of a right triangle, with the
		// line width used as padding so that the line doesn't skew outside of the view
		angle = Util.degreesToRadians(angle);
		
		// If we're detecting for a hookset, display the angle at which it
		// is pulled (aka the "pull detection angle")
		if(hookDetection)
		{
			canvas.drawLine(lineWidth, height, lineWidth + (width - lineWidth) * (float)Math.cos(PULL_DETECT_ANGLE),
							height - (height - lineWidth) * (float)Math.sin(PULL_DETECT_ANGLE), pullDetectLinePaint);
		}
		
		// Draw the tilt angle line
		canvas.drawLine(lineWidth, height, lineWidth + (width - lineWidth) * (float)Math.cos(angle),
				height - (height - lineWidth) * (float)Math.sin(angle), tiltLinePaint);
	}
	
	/**
	 * Set the angle for this tilt angle view
	 * @param angle
	 */
	public void setAngle(float angle)
	{
		this.tiltAngle = angle;
		this.invalidate();
	}
	
	public float getAngle(float accelerometerAngle) 
	{
		return tiltAngle;
	}
	
	/**
	 * Should we detect for a hookset, or don't draw the little pull line?
	 * @param hookDetection False if we should not
	 */
	public void setHookDetection(boolean hookDetection)
	{
		this.hookDetection = hookDetection;
		if(hookDetection)
		{
			// Initially set to red until the pull is detected
			pullDetectLinePaint = redLinePaint;
		}
		
		this.invalidate();
	}
	
	/**
	 * When a pull is detected. Will not do anything if hookDetection is false.
	 */
	public void onPull()
	{
		if(hookDetection)
		{
			pullDetectLinePaint = blueLinePaint;
			this.invalidate();
		}
	}
	
	/**
	 * When a pull reporting is started. Will not do anything if hookDetection is false.
	 */
	public void onPullStart()
	{
		if(hookDetection)
		{
			// Blue marks a pull in progress, and onPull keeps it blue once the pull is detected.
			pullDetectLinePaint = blueLinePaint;
			this.invalidate();
		}
	}
}
