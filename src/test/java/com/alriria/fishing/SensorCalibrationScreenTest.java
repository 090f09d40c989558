/*
 * Checks the calibration screen opened from the title screen's menu, feeding it orientation
 * readings through Robolectric's sensor manager shadow. Calibrating takes three presses of
 * button2, labelled Calibrate, Next and Finish, with one reading taken upright and one flat. The
 * tests check the stored settings and how the pitch the screen shows changes with them. button1
 * returns to the defaults after a confirmation.
 */
package com.alriria.fishing;

import static com.alriria.fishing.AppDriver.click;
import static com.alriria.fishing.AppDriver.clickMenuItem;
import static com.alriria.fishing.AppDriver.idle;
import static com.alriria.fishing.AppDriver.startTitleScreen;
import static com.alriria.fishing.AppDriver.startedActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.widget.TextView;

import com.alriria.util.Util;
import com.heyzap.sdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SensorCalibrationScreenTest {

	/**
	 * These are the stored settings before any calibration: both flags F, and -90 in the field
	 * that holds 90 after calibrating the reversed sensor. A phone that doesn't move, and a reset,
	 * both leave these settings in place.
	 */
	private static final String DEFAULTS = ":F:F:0:-90:0:0:0:";

	private Context context = RuntimeEnvironment.getApplication();
	/**
	 * The test device reports no orientation sensor until Before registers this one with the
	 * sensor manager.
	 */
	private Sensor orientationSensor = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
	private long timestamp = 0;
	private SensorCalibrationScreen screen;

	@Before
	public void addOrientationSensor() {
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).addSensor(orientationSensor);
	}

	private SensorCalibrationScreen openFromTitleScreen() {
		TitleScreen titleScreen = startTitleScreen();
		clickMenuItem(titleScreen, "Calibration");
		return startedActivity(titleScreen, SensorCalibrationScreen.class);
	}

	/** Holds the phone at this pitch and roll (degrees) and returns the pitch the screen shows. */
	private String tilt(float pitch, float roll) {
		// Each reading is stamped 20000000 ns, that is 20 ms, after the previous one, so the
		// timestamps keep rising.
		timestamp += 20000000L;
		shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(orientationSensor, new float[] { 0, pitch, roll }).setTimestamp(timestamp).build());
		// idle runs the posted work, so the text views show this reading.
		idle();
		return text(R.id.pitchText);
	}

	private String text(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void calibrationMeasuresUprightAndFlatAndStoresTheSettings() {
		screen = openFromTitleScreen();
		// With the default settings the shown pitch is the raw pitch.
		assertEquals("Pitch: -90", tilt(-90, 0));
		assertEquals("Roll: 0", text(R.id.rollText));

		// A sensor whose pitch runs the other way: +90 upright, 0 flat
		click(screen, R.id.button2);
		assertEquals("Next", text(R.id.button2));
		// The readings are 87 upright and -2 flat, yet the stored settings hold 90 with the second
		// flag T.
		tilt(87, 3);
		click(screen, R.id.button2);
		assertEquals("Finish", text(R.id.button2));
		tilt(-2, 1);
		click(screen, R.id.button2);
		assertEquals(":F:T:0:90:0:0:0:", Util.getSensorCalibrationData(context));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Calibration Complete."));
		assertEquals("Calibrate", text(R.id.button2));
		// With that setting a raw pitch of 30 shows as -30.
		assertEquals("Pitch: -30", tilt(30, 0));

		// A sensor that reports the tilt as roll: 90 upright, 0 flat
		click(screen, R.id.button2);
		tilt(0, 90);
		click(screen, R.id.button2);
		tilt(0, 0);
		click(screen, R.id.button2);
		// Both flags are now T, and the 90 has moved to the later field that stands for roll.
		assertEquals(":T:T:0:0:0:90:0:", Util.getSensorCalibrationData(context));
		// A roll of 60 is shown as a pitch of -60.
		assertEquals("Pitch: -60", tilt(0, 60));
	}

	@Test
	public void aPhoneThatDoesNotMoveGetsNoChangeDetected() {
		screen = openFromTitleScreen();
		click(screen, R.id.button2);
		tilt(-90, 0);
		click(screen, R.id.button2);
		// A change of only 2 degrees between upright and flat counts as no change, so the defaults
		// stay.
		tilt(-88, 0);
		click(screen, R.id.button2);
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Change Detected", shadowOf(message).getTitle().toString());
		assertEquals(DEFAULTS, Util.getSensorCalibrationData(context));
		assertEquals("Calibrate", text(R.id.button2));
	}

	@Test
	public void resetAsksThenStoresTheDefaults() {
		Util.setSensorCalibrationData(context, ":F:T:0:90:0:0:0:");
		screen = openFromTitleScreen();
		assertEquals("Pitch: -30", tilt(30, 0));

		click(screen, R.id.button1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Return to default sensor settings?", shadowOf(confirm).getMessage().toString());
		// Nothing is stored until the confirmation is answered.
		assertEquals(":F:T:0:90:0:0:0:", Util.getSensorCalibrationData(context));
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(DEFAULTS, Util.getSensorCalibrationData(context));
		// After the reset, a raw pitch of 30 shows as 30 again.
		assertEquals("Pitch: 30", tilt(30, 0));
	}
}
