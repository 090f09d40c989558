/*
 * Starts each test from a stored game whose round has one second left, resumes it from the title
 * screen and lets the round run out to reach the round-end dialog. From there the tests press the
 * dialog's buttons and follow the quit confirmation, the bait shop, the level-complete dialog and
 * the end-of-game message. After each step they check the views and the current save. The title
 * screen and the intent it started are kept, so a finished Fishing activity's result can be
 * delivered back under the same request and the next game started from it.
 */
package com.alriria.fishing;

import static com.alriria.fishing.AppDriver.answer;
import static com.alriria.fishing.GameDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.alriria.util.Util;
import com.heyzap.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The round-end dialog and where it leads: the next round, the bait shop, quitting, and after a
 * location's last round the level-complete dialog. Each round is resumed with a second left.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundEndTest {

	/**
	 * Reads the save the game writes after each purchase or advance.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private GameDriver game;
	private TitleScreen titleScreen;
	/** The intent the title screen's Resume Game started the round with */
	private Intent started;

	@After
	public void leaveTheGame() {
		// The field is null when endRound failed before creating the driver.
		if (game != null) {
			game.finish();
		}
	}

	/** Plays the last second of this round of a game with this balance: the round-end dialog. */
	private FishingDialog endRound(int level, int round, int balance) {
		// ":1:1000:" is round data with 1000 ms left, so a single second of play ends the round.
		GameDriver.leaveRound(level, round, balance, ":1:1000:");
		titleScreen = AppDriver.startTitleScreen();
		started = GameDriver.resumeGame(titleScreen);
		game = new GameDriver(started);
		// Showing the surface lets frames run, so the last second elapses and the dialog appears.
		game.showSurface();
		return game.awaitDialog(FishingDialog.class);
	}

	private void press(Dialog dialog, int buttonId) {
		// performClick returns true only when a click listener ran, so a button with no handler
		// fails here.
		assertTrue(dialog.findViewById(buttonId).performClick());
		// One frame after the click lets the game act on it before anything is checked.
		game.frame();
	}

	private String save() {
		return Util.getCurrentSaveGameData(context);
	}

	@Test
	public void quitAnsweredNoKeepsTheRoundEndAndContinueStartsTheNextRound() {
		FishingDialog roundEnd = endRound(1, 1, 0);
		// button2 is Quit and button1 continues to the next round.
		press(roundEnd, R.id.button2);
		assertEquals("Quit the game?", shadowOf(AppDriver.alertShowing("Confirm")).getMessage());
		answer("Confirm", AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game.fishing.isFinishing());
		// Answering No brings back the round-end dialog, still titled for round 1.
		roundEnd = game.awaitDialog(FishingDialog.class);
		assertEquals("Round 1 Complete", text(roundEnd, R.id.dialog_title));

		press(roundEnd, R.id.button1);
		game.await("round 2", () -> game.text(R.id.roundNumberText).equals("Round 2"));
		game.await("the round clock", () -> game.text(R.id.timeView).startsWith("4:5"));
		assertEquals(View.GONE, game.fishing.findViewById(R.id.loadingView).getVisibility());
		// Continuing moves the save to level 1, round 2, with the balance still 0.
		assertTrue(save(), save().startsWith("FishingSavedGame:2:1:2:0:"));
	}

	@Test
	public void theShopSellsWhatTheBalancePaysForAndBackReturnsToTheRoundEnd() {
		// A balance of 1000 covers Deep Diver at $800, but what is left after it cannot cover Blue
		// Popper.
		press(endRound(1, 1, 1000), R.id.baitShopButton);
		assertEquals(View.VISIBLE, game.fishing.findViewById(R.id.baitSelectionView).getVisibility());
		assertEquals("$1000", game.text(R.id.balanceText));
		assertEquals("Silver Spoon Purchased, Red Minnow Purchased, Yellow Jig Purchased, Blue Popper $300, "
				+ "Deep Diver $800", game.lureRows());

		// Index 4 is the fifth row, Deep Diver.
		game.tapLure(4);
		BaitDetailsDialog details = game.awaitDialog(BaitDetailsDialog.class);
		assertEquals("Purchase this lure for $800?", text(details, R.id.prompt));
		press(details, R.id.okButton);
		// 1000 - 800 = 200, and both the shop balance and the score show it.
		assertEquals("$200", game.text(R.id.balanceText));
		assertEquals("$200", game.text(R.id.scoreView));
		assertTrue(game.lureRows().endsWith("Blue Popper $300, Deep Diver Purchased"));
		assertTrue(save(), save().startsWith("FishingSavedGame:2:1:1:200:"));
		// Deep Diver joins the owned baits as BAIT5, after the three starting lures.
		assertTrue(save(), save().endsWith(":BAIT1:BAIT2:BAIT3:BAIT5:"));

		// More than the balance: refused, nothing changes
		game.tapLure(3);
		press(game.awaitDialog(BaitDetailsDialog.class), R.id.okButton);
		assertEquals("You don't have enough money to buy this!",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The refusal alert is dismissed first, so the later back press reaches the shop.
		answer("Bait Shop", AlertDialog.BUTTON_POSITIVE);
		assertEquals("$200", game.text(R.id.balanceText));
		assertTrue(save(), save().startsWith("FishingSavedGame:2:1:1:200:"));
		assertTrue(save(), save().endsWith(":BAIT1:BAIT2:BAIT3:BAIT5:"));

		// Back closes the shop, shows a reminder toast and returns to the round-end dialog with
		// the new total.
		game.back();
		assertEquals(View.GONE, game.fishing.findViewById(R.id.baitSelectionView).getVisibility());
		assertEquals("Be sure to return to the bait shop at each new location to check for new lures.",
				ShadowToast.getTextOfLatestToast());
		FishingDialog roundEnd = game.awaitDialog(FishingDialog.class);
		assertEquals("$200", text(roundEnd, R.id.totalEarned));
		// Quit, Yes: the game closes
		press(roundEnd, R.id.button2);
		answer("Confirm", AlertDialog.BUTTON_POSITIVE);
		assertTrue(game.fishing.isFinishing());
		// Quitting ends with RESULT_CANCELED, whereas advancing to a new location returns
		// RESULT_OK.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(game.fishing).getResultCode());
	}

	@Test
	public void nextLocationPaysItsCostAndTheTitleScreenStartsTheGameThere() {
		// Round 5 is Placid Bay's last, so continuing opens the level-complete dialog instead of
		// round 6.
		press(endRound(1, 5, 2500), R.id.button1);
		LevelCompleteDialog levelComplete = game.awaitDialog(LevelCompleteDialog.class);
		assertEquals("You Have Completed Placid Bay!", text(levelComplete, R.id.levelEndMessage));
		assertEquals("$2500", text(levelComplete, R.id.earned));
		assertEquals("It costs $2000 to travel to the next location.", text(levelComplete, R.id.costToAdvanceText));

		press(levelComplete, R.id.nextLocationButton);
		// 2500 - 2000 travel cost leaves 500 at level 2, Shark Alley round 1, with BAIT1 equipped.
		assertTrue(save(), save().startsWith("FishingSavedGame:2:2:1:500:BAIT1:Shark Alley:"));
		assertTrue(game.fishing.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(game.fishing).getResultCode());
		// The title screen starts the next game only when it receives this result.
		shadowOf(titleScreen).receiveResult(started, shadowOf(game.fishing).getResultCode(), null);
		game.finish();

		// The intent the title screen started is run as a new Fishing activity to check where the
		// game resumes.
		game = new GameDriver(shadowOf(titleScreen).getNextStartedActivityForResult().intent);
		game.showSurface();
		assertEquals("Shark Alley", game.text(R.id.locationNameText));
		assertEquals("Round 1", game.text(R.id.roundNumberText));
		assertEquals("$500", game.text(R.id.scoreView));
	}

	@Test
	public void endGameAfterTheLastLocationShowsTheEndOfGameMessage() {
		// After Shark Alley there is no further location, so Next Location is hidden.
		press(endRound(2, 5, 2500), R.id.button1);
		LevelCompleteDialog levelComplete = game.awaitDialog(LevelCompleteDialog.class);
		assertEquals("You Have Completed Shark Alley!", text(levelComplete, R.id.levelEndMessage));
		assertEquals("Congratulations! You have finished the game!", text(levelComplete, R.id.message));
		assertEquals(View.GONE, levelComplete.findViewById(R.id.nextLocationButton).getVisibility());

		press(levelComplete, R.id.endGameButton);
		game.awaitDialog(EndOfGameMessageDialog.class);
		// Once the end-of-game message dialog shows, infoText reads "Game Over".
		assertEquals("Game Over", game.text(R.id.infoText));
	}
}
