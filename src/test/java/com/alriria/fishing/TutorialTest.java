/*
 * Plays through the tutorial with GameDriver, whose pages are HelpDialog instances. awaitPage
 * stores the current page, and press, visibility and assertShows act on that stored page, so a
 * page must be awaited first. Each press runs one game frame, so the game reacts before the next
 * assert. tryNextPage measures how long a try lasts, from Try It until the same page shows again.
 * After each test the game is finished if it was started.
 */
package com.alriria.fishing;

import static com.alriria.fishing.GameDriver.FISH_SWINGING;
import static com.alriria.fishing.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;

import com.heyzap.sdk.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The tutorial from the title screen: its pages, a try of each kind, and Finish.
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	private GameDriver game;
	private HelpDialog page;

	@After
	public void leaveTheGame() {
		if (game != null) {
			game.finish();
		}
	}

	/**
	 * True only while the newest dialog is a showing HelpDialog. It serves as the stop condition
	 * for playUntil, and as the check that Try It hid the page.
	 */
	private final BooleanSupplier pageShowing = () -> ShadowDialog.getLatestDialog() instanceof HelpDialog
			&& ShadowDialog.getLatestDialog().isShowing();

	/** Waits for the tutorial dialog to show this page. */
	private void awaitPage(String title) {
		page = game.awaitDialog(HelpDialog.class);
		assertShows(title);
	}

	private void assertShows(String title) {
		assertTrue(page.isShowing());
		assertEquals(title, text(page, R.id.dialog_title));
	}

	private void press(int buttonId) {
		assertTrue(page.findViewById(buttonId).performClick());
		// A frame after the click lets the game act on it before the next assert.
		game.frame();
	}

	private int visibility(int id) {
		return page.findViewById(id).getVisibility();
	}

	/**
	 * Next, then Try It on the page with this title, played as given until the page shows again:
	 * the milliseconds that took.
	 */
	private long tryNextPage(String title, Runnable play) {
		press(R.id.nextButton);
		assertShows(title);
		// Timing starts after Next and before Try It, so it covers only the try and the wait for
		// the page.
		long start = System.currentTimeMillis();
		press(R.id.tryButton);
		assertFalse(pageShowing.getAsBoolean());
		play.run();
		awaitPage(title);
		return System.currentTimeMillis() - start;
	}

	@Test
	public void thePagesTeachATryAtATimeAndFinishClosesTheGame() {
		game = new GameDriver(GameDriver.tutorialIntent());
		game.showSurface();
		awaitPage("Welcome");
		assertEquals(View.GONE, visibility(R.id.previousButton));
		// INVISIBLE still keeps the Try It button's space in the layout, while GONE drops Previous
		// entirely.
		assertEquals(View.INVISIBLE, visibility(R.id.tryButton));
		press(R.id.nextButton);
		assertShows("Looking Around");
		press(R.id.previousButton);
		assertShows("Welcome");

		// A try ends (the first one begins before the scene behind the first page would pause) when its time runs out, or sooner when its try-end event happens
		assertTrue(tryNextPage("Looking Around", () -> { }) >= 20000);
		press(R.id.nextButton);
		assertShows("Tilt Sensor");
		assertEquals(View.VISIBLE, visibility(R.id.help_tilt_meter_layout));
		assertEquals("Calibrate Sensors", text(page, R.id.tryButton));
		press(R.id.tryButton);
		// Confirms the dialog that asks whether to open the calibration screen.
		AppDriver.answer("Open Calibration Screen?", AlertDialog.BUTTON_POSITIVE);
		assertEquals(SensorCalibrationScreen.class.getName(),
				shadowOf(game.fishing).getNextStartedActivity().getComponent().getClassName());
		// Starting the calibration screen leaves the tutorial page showing.
		assertShows("Tilt Sensor");
		assertTrue(tryNextPage("Casting", () -> game.playUntil("the cast to land", pageShowing, false)) < 60000);
		assertTrue(tryNextPage("Reeling In Slack", () -> game.playUntil("the slack reeled in", pageShowing, false)) < 60000);
		press(R.id.nextButton);
		assertShows("Setting The Hook");
		assertTrue(tryNextPage("Fighting The Fish", () -> {
			game.playUntil(FISH_SWINGING, true);
			// Once the fish is swinging, the try is given a tap.
			game.tap(0.5f, 0.5f);
		}) < 180000);
		assertTrue(tryNextPage("Choosing Bait", () -> {
			game.await("the tacklebox", () -> game.fishing.findViewById(R.id.tackleboxImage).getVisibility() == View.VISIBLE);
			// Leaves the tacklebox by its menu item to return to the tutorial.
			game.menu("Return to Tutorial");
		}) < 20000);

		// These two presses pass pages that this test does not check.
		press(R.id.nextButton);
		press(R.id.nextButton);
		assertShows("Ready To Fish");
		assertEquals("Finish", text(page, R.id.nextButton));
		press(R.id.nextButton);
		assertTrue(game.fishing.isFinishing());
		// Finish closes the game with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(game.fishing).getResultCode());
	}
}
