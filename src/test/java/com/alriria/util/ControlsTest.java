/*
 * Checks the game's custom controls without a device. The views are laid out and drawn into
 * bitmaps, and the NATIVE graphics mode renders real pixels, so reading those pixels is
 * meaningful. The touch tracker is fed timed events. The vibration controller is subclassed so
 * that it records pulse lengths and never sleeps.
 */
package com.alriria.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.alriria.fishing.Fishing;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game's own controls: the progress bar, background image and tilt meter as drawn, the touch
 * tracker and the vibration sequences.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static Bitmap draw(View view, int width, int height) {
		// Layout comes first, so that the view has a size to draw at.
		view.layout(0, 0, width, height);
		Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		return screen;
	}

	@Test
	public void aTouchOnTheProgressBarMapsTheDrawnFillFromItsStartToItsEnd() {
		ClassicProgressBar bar = new ClassicProgressBar(context);
		// Drawing gives the bar its size. Positions are truncated: (100 - 8) / 176.5 gives 52.1,
		// so 52; 172 / 176.5 gives 97.4, so 97; 1 / 176.5 gives 0. Past the end, at 185, the
		// result is 100.
		draw(bar, 200, 30);
		// The fill of a 200x30 bar runs from x 8 to 8 + 176.5
		assertEquals(0, bar.getProgressPosition(9));
		assertEquals(52, bar.getProgressPosition(100));
		assertEquals(97, bar.getProgressPosition(180));
		assertEquals(100, bar.getProgressPosition(185));
	}

	@Test
	public void anImageBackgroundDrawsNothingUntilGivenAnImageAndCropsEachNewImageAfresh() {
		ImageBackground background = new ImageBackground(context);
		// Before an image is given, the pixel stays 0, which is fully transparent.
		assertEquals(0, draw(background, 100, 100).getPixel(50, 50));

		background.setImageBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		// Drawing the 200x200 image sets a crop for that image.
		draw(background, 100, 100);
		Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.BLUE);
		image.setPixel(0, 0, Color.RED);
		// The second image fills the view whole, not by the first image's crop
		background.setImageBitmap(image);
		Bitmap screen = draw(background, 100, 100);
		assertEquals(Color.RED, screen.getPixel(0, 0));
		assertEquals(Color.BLUE, screen.getPixel(99, 99));
	}

	@Test
	public void theTiltMetersPullLineTurnsFromRedToBlueWithAPull() {
		TiltSensorView meter = new TiltSensorView(context);
		// Hook detection must be on for the pull line to be drawn.
		meter.setHookDetection(true);
		// Half way along the 50 degree line of a 100x100 meter
		assertEquals(Color.RED, draw(meter, 100, 100).getPixel(35, 60));
		meter.onPullStart();
		meter.onPull();
		assertEquals(Color.BLUE, draw(meter, 100, 100).getPixel(35, 60));
	}

	@Test
	public void aSwipeThatStallsInTheSameDirectionEndsItsSegment() {
		MotionTracker tracker = new MotionTracker(480, 800);
		tracker.postDownEvent(240, 400, 0);
		tracker.postMotionEvent(240, 410, 20);
		// 2 px more, 12 px in all, is under 3% of the height (24 px)
		tracker.postMotionEvent(240, 412, 40);
		// The stall closes the segment, leaving one downward motion, since y grew.
		assertEquals(1, tracker.getMotions().size());
		assertTrue(tracker.getMotions().get(0).isDown());
	}

	@Test
	public void aBiteAskedForDuringTheCastPulsesFollowsThem() {
		List<Long> pulses = new ArrayList<Long>();
		// Recording pulse lengths and skipping sleeps lets threadLoop run at once in the test
		// thread.
		VibrationController vibration = new VibrationController(new Fishing()) {
			@Override
			protected void vibrate(long vibrateLength) {
				pulses.add(vibrateLength);
				if (pulses.size() == 1) {
					// A bite is asked for during the first casting pulse.
					vibrateBiting(1, 1f);
				}
			}

			@Override
			protected void sleep(long sleepLength) {
			}
		};
		vibration.vibrateCasting();
		vibration.threadLoop();
		vibration.threadLoop();
		// The first loop plays the cast and the second plays the bite that was asked for
		// meanwhile. The last pulse is at least 20.
		assertEquals(51, pulses.size());
		assertTrue(pulses.get(50) >= 20);
	}
}
