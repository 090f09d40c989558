/*
 * Drives a new game's round through GameDriver to check what happens mid-round: opening the
 * tacklebox and equipping a lure, pausing and resuming from the menu, leaving the app and resuming
 * the stored round, and casting. Each test keeps its driver in the shared game field so that the
 * After method can finish the Fishing activity even when an assertion fails partway through.
 */
package com.alriria.fishing;

import static com.alriria.fishing.GameDriver.PANNING;
import static com.alriria.fishing.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.alriria.fishing.bait.Bait;
import com.alriria.util.Util;
import com.heyzap.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the player does in the middle of a round: change lures from the tacklebox, pause, and
 * leave the app and come back.
 */
@RunWith(RobolectricTestRunner.class)
public class InRoundTest {

	/**
	 * Reads the save and current-round data that the game writes through Util.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private GameDriver game;

	@After
	public void leaveTheGame() {
		// The field stays null when newGame throws before returning, and this check keeps a second
		// failure from hiding the first.
		if (game != null) {
			game.finish();
		}
	}

	@Test
	public void theTackleboxListsTheOwnedLuresAndEquipsTheOneChosen() {
		game = GameDriver.newGame();
		game.await("the tacklebox", () -> game.state() == PANNING
				&& game.fishing.findViewById(R.id.tackleboxImage).getVisibility() == View.VISIBLE);
		// Taps near the bottom right, given as fractions of the surface's width and height, to
		// open the tacklebox that the wait made visible.
		game.tap(0.8f, 0.9f);
		assertEquals(View.VISIBLE, game.fishing.findViewById(R.id.baitSelectionView).getVisibility());
		assertEquals(View.GONE, game.fishing.findViewById(R.id.balanceView).getVisibility());
		assertEquals("Silver Spoon, Red Minnow, Yellow Jig", game.lureRows());
		// Opening the tacklebox pauses the round, and choosing a lure later lifts the pause.
		assertTrue(game.fishingController().isPaused());

		// Index 1 is the second row, Red Minnow.
		game.tapLure(1);
		BaitDetailsDialog details = game.awaitDialog(BaitDetailsDialog.class);
		assertEquals("Select this lure?", text(details, R.id.prompt));
		details.findViewById(R.id.okButton).performClick();
		// One frame lets the click's effects reach the views before they are checked.
		game.frame();
		assertEquals(View.GONE, game.fishing.findViewById(R.id.baitSelectionView).getVisibility());
		assertFalse(game.fishingController().isPaused());
		String save = Util.getCurrentSaveGameData(context);
		// After level 1, round 1 and a balance of 0, the save names the equipped bait, and
		// choosing the second row makes it BAIT2.
		assertTrue(save, save.startsWith("FishingSavedGame:2:1:1:0:BAIT2:"));
		// The cast and hanging bait take the lure's model on the next update
		game.await("the lure's model", () -> ((Bait) GameDriver.field(game.fishingController(), "currentBait"))
				.getModel().endsWith("lure02.ref"));
	}

	@Test
	public void pauseHoldsTheRoundAndResumeGameBringsBackTheRoundTheAppLeft() {
		game = GameDriver.newGame();
		// A time starting with "4:5" shows that the round clock has begun counting down.
		game.await("the round clock", () -> game.text(R.id.timeView).startsWith("4:5"));
		game.menu("Pause");
		assertEquals("Game Paused", game.text(R.id.infoText));
		assertTrue(game.fishingController().isPaused());

		game.menu("Resume");
		assertEquals("", game.text(R.id.infoText));
		assertFalse(game.fishingController().isPaused());
		// On far enough that leaving twice, 2 s back each time, stays short of a full round
		game.await("the clock to go on", () -> game.text(R.id.timeView).compareTo("4:55") < 0);

		// Leaving the app keeps the time left (and 2 s more) and every fish where it is
		game.controller.pause();
		// This is read after pause, so it holds what the app stores when it is left.
		String left = Util.getCurrentGameData(context);
		game.controller.stop().destroy();
		game = new GameDriver(GameDriver.resumeGame(AppDriver.startTitleScreen()));
		// The current-round data looks like ":1:47000:", and splitting it gives "", "1" and
		// "47000", so index 2 is the milliseconds left.
		long msLeft = Long.parseLong(left.split(":")[2]);
		// Under 298000 ms shows that the clock had moved on before the app was left.
		assertTrue(left, msLeft < 298000 && left.contains(":mackerel:"));
		// The round waits for its textures; its fish stand as they were resumed
		game.await("the resumed round", () -> ((ProgressBar) game.fishing.findViewById(R.id.loadProgress)).getProgress() > 90);
		game.controller.pause();
		// Leaving the resumed round adds the same 2000 ms and changes nothing else, so 290000 left
		// would read 292000 while every other field stays identical.
		assertEquals(left.replaceFirst(":" + msLeft + ":", ":" + (msLeft + 2000) + ":"), Util.getCurrentGameData(context));
		game.controller.resume();
		game.showSurface();
	}

	@Test
	public void showCastAnimationCastsTheLure() {
		game = GameDriver.newGame();
		game.await("the round to start", () -> game.state() == PANNING);
		// The cast is called directly rather than through a gesture, and the wait passes once the
		// state reaches CAST_REELING.
		game.fishing.showCastAnimation();
		game.await("the lure to land", () -> game.state() == GameDriver.CAST_REELING);
	}
}
