/*
 * Walks the user through tilt-sensor calibration in three states driven by two buttons, while
 * OrientationSensor callbacks keep displayPitch and displayRoll current and feed the pitch into
 * the tilt meter. Calibrate snapshots the current settings so Previous can restore them, and
 * applies rotation-dependent defaults. Next and Finish snap the live readings to the nearest
 * multiple of 90 degrees. onFinish compares the vertical and horizontal readings to choose axis
 * switching, reversed direction and an adjust angle. saveSettings pushes those three values to the
 * sensor and stores a colon-delimited string through Util; Reset applies and saves defaults after
 * confirmation, and onDestroy stops and unregisters the sensor.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.heyzap.sdk.R;
import com.alriria.fishing.motion.OrientationInterface;
import com.alriria.fishing.motion.OrientationSensor;
import com.alriria.util.TiltSensorView;
import com.alriria.util.Util;

/**
 * This activity implements the Sensor Calibration Screen of the Fishing 
 * Game. It allows the user to calibrate the tilt sensor on their phone device.
 *
 */
public class SensorCalibrationScreen extends Activity implements OrientationInterface {

	private static final String LOG_TAG = "SensorCalibrationScreen";

	protected Context context;
	protected TextView calibrationText;
	protected Button button1;
	protected Button button2;
	protected TextView pitchText;
	protected TextView rollText;

	private static final String PITCH = "Pitch: ";
	private static final String ROLL = "Roll: ";
	
	// State Values
	private static final int STATE_INIT = 0;
	private static final int STATE_MEASURE_VERTICAL = 1;
	private static final int STATE_MEASURE_HORIZONTAL = 2;
	/**
	 * Decides what both buttons do; it is changed only through setCalibrationState, which also
	 * rewrites the instructions and button labels.
	 */
	private int calibrationState = STATE_INIT;
	
	private TiltSensorView tiltSensorView;
	/**
	 * Written by onOrientationChange and read by the posted Runnable and the button handlers;
	 * volatile makes the latest reading visible if the callback runs on another thread.
	 */
	private volatile int displayPitch;
	private volatile int displayRoll;
	
	private OrientationSensor orientationSensor;
	private SensorManager sensorManager;
	/**
	 * Created during field initialisation, so it posts to the thread that builds the activity,
	 * where the views may be updated.
	 */
	private Handler sensorHandler = new Handler();
	/**
	 * With a count of 1 every reading is shown directly; a larger count makes pitchValues and
	 * rollValues average that many readings before each display update.
	 */
	private static final int SENSOR_AVERAGE_COUNT = 1;
	private float[] pitchValues = new float[SENSOR_AVERAGE_COUNT];
	private float[] rollValues = new float[SENSOR_AVERAGE_COUNT];
	private int valueIndex = 0;
	
	// Calibration values
	private int adjustAngle = 0;
	private boolean switchAxis = false;
	private boolean reverseDirection = false;
	/**
	 * Snapshot taken by onCalibrate and onReset, which Previous from the vertical step puts back.
	 */
	private int lastAdjustAngle = 0;
	private boolean lastSwitchAxis = false;
	private boolean lastReverseDirection = false;
	private static final int DEFAULT_ADJUST = 0;
	
	// Sensor readings
	private static final int DEFAULT_VERTICAL_PITCH = -90;
	private static final int DEFAULT_HORIZONTAL_PITCH = 0;
	private static final int DEFAULT_VERTICAL_ROLL = 0;
	private static final int DEFAULT_HORIZONTAL_ROLL = 0;
	private int verticalPitch = DEFAULT_VERTICAL_PITCH; 
	private int horizontalPitch = DEFAULT_HORIZONTAL_PITCH; 
	private int verticalRoll = DEFAULT_VERTICAL_ROLL; 
	private int horizontalRoll = DEFAULT_HORIZONTAL_ROLL;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.sensor_calibration_screen);
		
		// Find the views
		calibrationText = (TextView) findViewById(R.id.sensorCalibrationText);
		pitchText = (TextView) findViewById(R.id.pitchText);
		rollText = (TextView) findViewById(R.id.rollText);
		tiltSensorView = (TiltSensorView) findViewById(R.id.tiltSensorLineView);

		pitchText.setText(PITCH);
		rollText.setText(ROLL);
		
		// Set up the first submit button
		button1 = (Button)findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) {
		      onButton1();
		   }
		});
		
		// Set up the second submit button
		button2 = (Button)findViewById(R.id.button2);
		button2.setOnClickListener(new View.OnClickListener() {
		   public void onClick(View v) {
		      onButton2();
		   }
		});
		// Needs calibrationText and both buttons, so it must follow the findViewById calls.
		setCalibrationState(STATE_INIT);
		
		// Create the sensor manager
		sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		
		// Create the sensor
		this.orientationSensor = new OrientationSensor(this, this, sensorManager);
		this.switchAxis = this.orientationSensor.getSwitchAxis();
		this.reverseDirection = this.orientationSensor.getReverseDirection();
		this.adjustAngle = this.orientationSensor.getAdjustAngle();
		
        Log.i(LOG_TAG, "Adjust Angle: "+adjustAngle);
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() { 
      super.onPause();
    }

    @Override
    protected void onStop() {
      super.onStop();   
    }
    
    @Override
    protected void onDestroy() {
    	
        // The null check covers an onCreate that ended before the sensor was built.
        if (this.orientationSensor != null) {
        	this.orientationSensor.stopDetecting();
        	this.orientationSensor.unregisterListener();
        }
    	super.onDestroy();
    	
    }

    /**
     * An unknown state only sets the field and leaves the text and labels as they were.
     */
    protected void setCalibrationState(int calibrationStateToSet) {
    	this.calibrationState = calibrationStateToSet;
    	switch(this.calibrationState) {
    	case STATE_INIT:
    		this.calibrationText.setText("The thick line displayed on the meter below "+
    			"represents a view of your phone from the side. Start with your phone "+
    			"in a vertical positon with the screen facing you and tilt it "+
    			"forward. Watch the thick black line in the meter and see if it tracks "+
    			"the angle of your phone's tilt. If the line does not move with your "+
    			"phone as you tilt it, press the calibrate button. After calibrating "+
    			"your phone, you can return to the default settings by pressing reset.");
        	this.button1.setText("Reset");
        	this.button2.setText("Calibrate");
    		break;
    	case STATE_MEASURE_VERTICAL:
    		this.calibrationText.setText("First hold your phone in a completely "+
    			"vertical orientation with the screen facing you. Try to "+
    			"hold the phone straight without tilting it forwards or "+
    			"backwards and then press the next button.");
        	this.button1.setText("Previous");
        	this.button2.setText("Next");
    		break;
    	case STATE_MEASURE_HORIZONTAL:
    		this.calibrationText.setText("Now tilt your phone forward into a "+
    			"completely horizontal position with the screen facing up. "+
    			"Hold the phone steady and press the finish button to "+
    			"complete the calibration. When you have finished, check "+
    			"to make sure the tilt meter is operationg correctly.");
    		this.button1.setText("Previous");
    		this.button2.setText("Finish");
    		break;
    	}
	}
    
    /**
     * Reset in the first state, Previous otherwise. Previous from the vertical step restores the
     * snapshot and pushes it to the sensor, undoing the defaults applied by onCalibrate; from the
     * horizontal step it only goes back.
     */
    protected void onButton1() {
    	Log.i(LOG_TAG, "OnButton1");
    	switch(this.calibrationState) {
    	case STATE_INIT:
    		onReset();
    		break;
    	case STATE_MEASURE_VERTICAL:
    		this.adjustAngle = this.lastAdjustAngle;
			this.switchAxis = this.lastSwitchAxis;
			this.reverseDirection = this.lastReverseDirection;
			this.orientationSensor.setSwitchAxis(this.switchAxis);
			this.orientationSensor.setAdjustAngle(this.adjustAngle);
			this.orientationSensor.setReverseDirection(this.reverseDirection);
    		setCalibrationState(STATE_INIT);
    		break;
    	case STATE_MEASURE_HORIZONTAL:
    		setCalibrationState(STATE_MEASURE_VERTICAL);
    		break;
    	}
	}
    
    protected void onButton2() {
    	Log.i(LOG_TAG, "OnButton2");
    	switch(this.calibrationState) {
    	case STATE_INIT:
    		onCalibrate();
    		break;
    	case STATE_MEASURE_VERTICAL:
    		// Each reading is snapped to a multiple of 90, e.g. a pitch of -83 is stored as -90.
    		this.verticalPitch = adjustAngle(this.displayPitch);
    		this.verticalRoll = adjustAngle(this.displayRoll);
    		setCalibrationState(STATE_MEASURE_HORIZONTAL);
    		break;
    	case STATE_MEASURE_HORIZONTAL:
    		this.horizontalPitch = adjustAngle(this.displayPitch);
    		this.horizontalRoll = adjustAngle(this.displayRoll);
    		onFinish();
    		break;
    	}
	}

    /**
     * Takes the snapshot first and then applies defaults, so both measurements are taken with
     * neutral settings.
     */
    protected void onCalibrate() {
    	this.lastAdjustAngle = this.adjustAngle;
		this.lastSwitchAxis = this.switchAxis;
		this.lastReverseDirection = this.reverseDirection;
    	
		setDefaultValues();
		
		this.orientationSensor.setSwitchAxis(this.switchAxis);
		this.orientationSensor.setAdjustAngle(this.adjustAngle);
		this.orientationSensor.setReverseDirection(this.reverseDirection);
		setCalibrationState(STATE_MEASURE_VERTICAL);
	}

	/**
	 * A null rotation takes the non-rotated branch; only ROTATION_270 switches the axis.
	 */
	protected void setDefaultValues() {
		Integer screenRotation = Util.getScreenRotation(this.context);
		if (screenRotation != null && screenRotation == Surface.ROTATION_270) {
			this.adjustAngle = DEFAULT_ADJUST;
			this.switchAxis = true;
			this.reverseDirection = false;
		}
		else {
			this.adjustAngle = DEFAULT_ADJUST;
			this.switchAxis = false;
			this.reverseDirection = false;
		}
	}
	
	/**
	 * Yes applies the defaults, makes them the new snapshot, sets the expected readings for the
	 * current rotation and saves; No does nothing.
	 */
	protected void onReset() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("Confirm");
		builder.setMessage("Return to default sensor settings?");
		builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			setDefaultValues();
			lastAdjustAngle = adjustAngle;
			lastSwitchAxis = switchAxis;
			lastReverseDirection = reverseDirection;
			
			Integer screenRotation = Util.getScreenRotation(context);
			if (screenRotation != null && screenRotation == Surface.ROTATION_270) {
				// Under ROTATION_270 the expected pitches are swapped relative to the defaults: 0
				// upright and -90 flat.
				verticalPitch = 0;
				horizontalPitch = -90;
				verticalRoll = 0;
				horizontalRoll = 0;
			}
			else {
				verticalPitch = DEFAULT_VERTICAL_PITCH;
				horizontalPitch = DEFAULT_HORIZONTAL_PITCH;
				verticalRoll = DEFAULT_VERTICAL_ROLL;
				horizontalRoll = DEFAULT_HORIZONTAL_ROLL;
			}
			Log.i(LOG_TAG, "Return to default settings");
			
			saveSettings();
		   }
		});
		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface confirmDialog, int id) {
		   
		   }
		});
		AlertDialog confirmDialog = builder.create();
		confirmDialog.show();
	}
	
	protected void onFinish() {
		Integer screenRotation = Util.getScreenRotation(context);
		
		Log.i(LOG_TAG, 
				"Vertical Pitch: "+this.verticalPitch+
				", Vertical Roll: "+this.verticalRoll+
				", Horizontal Pitch: "+this.horizontalPitch+
				", Horizontal Roll: "+this.horizontalRoll);
		
		// The readings are multiples of 90, so each change is 0, 90, 180 and so on; e.g. vertical
		// -90 and horizontal 0 give a pitchChange of 90, while 180 or more counts as no change.
		int pitchChange = Math.abs(this.verticalPitch - this.horizontalPitch);
		int rollChange = Math.abs(this.verticalRoll - this.horizontalRoll);
		
		// If either is changed by more than 170 degrees all bets are off
		if (pitchChange > 170) {
			pitchChange = 0;
		}
		if (rollChange > 170) {
			rollChange = 0;
		}
		
		Log.i(LOG_TAG,
				"Pitch Change: "+pitchChange+", Roll Change: "+rollChange);
		
		
		// Determine if the positive direction is reversed by comparing
		// the offsets measured in the vertical and horizontal positions
		int yFromVerticalChange = DEFAULT_VERTICAL_PITCH - this.verticalPitch;
		int yFromHorizontalChange = DEFAULT_HORIZONTAL_PITCH - this.horizontalPitch;

		int adjustAngle = yFromVerticalChange;
		if (yFromVerticalChange != yFromHorizontalChange) {
			reverseDirection = !reverseDirection;
			adjustAngle = yFromHorizontalChange;
		}

		// Determine if the axis is switched by comparing the changes to
		// pitch and roll
		if (pitchChange > 0) {
			// adjust the pitch
			if (this.reverseDirection) {
				this.adjustAngle = -1 * adjustAngle;
			}
			else {
				this.adjustAngle = adjustAngle;
			}
			
			saveSettings();
			Util.displayToast(
					this, "Calibration Complete. " +
					"Press the 'Back' button on your phone to exit.");
		}
		else if (rollChange > 0) {
			// adjust the roll
			switchAxis = !switchAxis;
			
			// reverseDirection may already have flipped above, and ROTATION_270 flips it again
			// here.
			if (screenRotation != null && screenRotation == Surface.ROTATION_270) {
				reverseDirection = !reverseDirection;
			}

			if (this.reverseDirection) {
				this.adjustAngle = this.verticalRoll-90;
			}
			else {
				this.adjustAngle = -90-this.verticalRoll;
			}
			
			saveSettings();
			Util.displayToast(
					this, "Calibration Complete. " +
					"Press the 'Back' button on your phone to exit.");
		}
		else {
			// Sensor did not move!
			showSensorStuckMessage();
			// Neither reading changed, so nothing is saved and the stuck-sensor dialog is shown.
			setCalibrationState(STATE_INIT);
		}
		Log.i(LOG_TAG, 
				"Switch Axis: "+switchAxis+
					",Reverse Direction: "+reverseDirection+
					", Adjust Angle: "+this.adjustAngle);
		
		// Every outcome ends back in the first state.
		setCalibrationState(STATE_INIT);
		
	}
	
	private void showSensorStuckMessage() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle("No Change Detected");
		builder.setMessage("The tilt sensors on your phone did not register any change." +
			" If you moved your phone as instructed you may have a 'stuck sensor'." +
			" Often the sensor can be reset by moving the phone rapidly in a figure" +
			" eight pattern or by tapping lightly on the back of the phone."+
			" Try resetting your phone's sensor and running the calibration again.");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int id) {
			setCalibrationState(STATE_INIT);
		   }
		});
		AlertDialog confirmDialog = builder.create();
		confirmDialog.show();
	}
	
	/**
	 * The orientation argument is ignored; readings fill the buffers, and each time the buffers
	 * are full they are averaged, the index wraps to 0 and a view update is posted. The meter
	 * shows only pitch.
	 */
	public void onOrientationChange(float orientation, float pitch, float roll) {
		pitchValues[this.valueIndex] = pitch;
		rollValues[this.valueIndex] = roll;
		this.valueIndex++;
		if (this.valueIndex >= SENSOR_AVERAGE_COUNT) {
			this.valueIndex = 0;
			displayPitch = (int)getAverageValue(pitchValues);
			displayRoll = (int)getAverageValue(rollValues);
				sensorHandler.post(new Runnable() {
					public void run() {
						if (pitchText != null) {
							pitchText.setText(PITCH+displayPitch);
						}
						if (rollText != null) {
							rollText.setText(ROLL+displayRoll);
						}
						if (tiltSensorView != null) {
							tiltSensorView.setAngle(displayPitch);
						}
					}
				});
		}
	}

	/**
	 * Arithmetic mean; the arrays always have SENSOR_AVERAGE_COUNT entries, so the length is never
	 * zero.
	 */
	private float getAverageValue(float[] values) {
		float averageValue = 0;
		for (int i=0; i<values.length; i++) {
			averageValue += values[i];
		}
		averageValue = averageValue/values.length;
		return averageValue;
	}
	
	/**
	 * Rounds to the nearest multiple of 90, with exactly 45 past a multiple going toward zero: -83
	 * gives ratio 0 and remainder 83, which becomes -90; 135 gives ratio 1 and remainder 45, which
	 * stays 90.
	 */
	private int adjustAngle(int angle) {
		int sign = 1;
		if (angle < 0) {
			sign = -1;
		}
		int ratio = Math.abs(angle/90);
		int remainder = Math.abs(angle % 90);
		if (remainder > 45) {
			ratio++;
		}
		return sign*90*ratio;
	}
	
	/**
	 * Apply the sensor settings to the orientation sensor, build a string
	 * describing them and save it to the preferences.
	 */
	private void saveSettings() {
		// The sensor gets the new values before they are persisted, so the live meter uses them at
		// once.
		this.orientationSensor.setSwitchAxis(this.switchAxis);
		this.orientationSensor.setAdjustAngle(this.adjustAngle);
		this.orientationSensor.setReverseDirection(this.reverseDirection);
		
		// Save settings to preferences
		Util.setSensorCalibrationData(
			getApplicationContext(), 
			buildSettingsString());
	}

	/*
	 * Builder String:
	 * :switchAxis:reverseDirection:adjustAngle:verticalPitch:horizontalPitch:verticalRoll:horizontalRoll:
	 */
	private String buildSettingsString() {

		// With no axis switch, reverse on, angle -90, pitches 0 and -90 and both rolls 0, this
		// yields ":F:T:-90:0:-90:0:0:".
		StringBuilder settings = new StringBuilder();
		settings.append(":");
		if (this.switchAxis) {
			settings.append("T");
		}
		else {
			settings.append("F");
		}
		settings.append(":");
		if (this.reverseDirection) {
			settings.append("T");
		}
		else {
			settings.append("F");
		}
		settings.append(":");
		settings.append(this.adjustAngle);
		settings.append(":");
		settings.append(this.verticalPitch);
		settings.append(":");
		settings.append(this.horizontalPitch);
		settings.append(":");
		settings.append(this.verticalRoll);
		settings.append(":");
		settings.append(this.horizontalRoll);
		settings.append(":");
		String settingsString = settings.toString();
		
		Log.i(LOG_TAG, "Sensor Settings: "+settingsString);
		return settingsString;
	}

}
