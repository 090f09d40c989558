/*
 * Exercises the Load Game screen, opened from the title screen while a new game's round is under
 * way. Save files are written before the screen opens. Each test then checks the list rows and the
 * confirm, failure, rename and delete dialogs. Above all, it checks whether the current game and
 * its round data were replaced or left exactly as they were.
 */
package com.alriria.fishing;

import static com.alriria.fishing.AppDriver.alertShowing;
import static com.alriria.fishing.AppDriver.answer;
import static com.alriria.fishing.AppDriver.click;
import static com.alriria.fishing.AppDriver.clickMenuItem;
import static com.alriria.fishing.AppDriver.pickFromRowMenu;
import static com.alriria.fishing.AppDriver.readSave;
import static com.alriria.fishing.AppDriver.renameSave;
import static com.alriria.fishing.AppDriver.row;
import static com.alriria.fishing.AppDriver.saveFile;
import static com.alriria.fishing.AppDriver.startNewGame;
import static com.alriria.fishing.AppDriver.startTitleScreen;
import static com.alriria.fishing.AppDriver.startedActivity;
import static com.alriria.fishing.AppDriver.tapRow;
import static com.alriria.fishing.AppDriver.writeSave;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.alriria.util.Util;
import com.heyzap.sdk.R;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadGameScreenTest {

	/**
	 * After the prefix come save version 2, level 1, round 3, balance 150 and equipped BAIT2, then
	 * the location and further data ending in the owned baits. The field is package-private
	 * because the save screen's tests reuse it.
	 */
	static final String BAY_GAME = "FishingSavedGame:2:1:3:150:BAIT2:Placid Bay:1000:1:40:BAIT1:BAIT2:";
	/**
	 * Level 2 at Shark Alley, round 2, so its row reads "Shark Alley - Round 2".
	 */
	private static final String SHARK_GAME = "FishingSavedGame:2:2:2:900:BAIT4:Shark Alley:2000:1:0:BAIT1:BAIT4:";
	/** What Fishing stores of a round it leaves with 47 s to go and no fish about. */
	private static final String ROUND_UNDER_WAY = ":1:47000:";

	private TitleScreen titleScreen;

	/** Load Game from the title screen while a new game's round is under way. */
	private LoadGameScreen startLoadGameScreen() {
		// The title screen is kept in a field so that the load test can hand the screen's result
		// back to it.
		titleScreen = startTitleScreen();
		startNewGame(titleScreen);
		// Replaces the round data the new game wrote with a known value, so later checks can tell
		// whether loading cleared it or kept it.
		Util.setCurrentGameData(titleScreen, ROUND_UNDER_WAY);
		click(titleScreen, R.id.loadGameButton);
		return startedActivity(titleScreen, LoadGameScreen.class);
	}

	@Test
	public void loadListsTheSavesNewestFirstAndOkStartsTheGameFromTheChosenOne() throws IOException {
		writeSave("Shark Game", SHARK_GAME);
		writeSave("Bay Game", BAY_GAME);
		LoadGameScreen screen = startLoadGameScreen();
		// Each row joins the save's file name with the location and round taken from inside the
		// save.
		assertEquals("Shark Game / Shark Alley - Round 2", row(screen, 0));
		assertEquals("Bay Game / Placid Bay - Round 3", row(screen, 1));

		// Tapping a row only asks for confirmation, and nothing is loaded until the positive
		// answer.
		tapRow(screen, 1);
		assertEquals("Load Bay Game?", shadowOf(alertShowing("Confirm Load")).getMessage().toString());
		answer("Confirm Load", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Loading Bay Game....", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The start and end are checked separately, which leaves the field after the location name
		// unchecked.
		String current = Util.getCurrentSaveGameData(screen);
		assertTrue(current, current.startsWith("FishingSavedGame:2:1:3:150:BAIT2:Placid Bay:"));
		assertTrue(current, current.endsWith(":1:40:BAIT1:BAIT2:"));
		// Empty round data means that no half-played round from the previous game carries into the
		// loaded one.
		assertEquals("", Util.getCurrentGameData(screen));

		// Handing RESULT_OK back to the title screen is what makes it start Fishing with the
		// loaded game.
		shadowOf(titleScreen).receiveResult(screen.getIntent(), Activity.RESULT_OK, null);
		assertEquals(Fishing.class.getName(), shadowOf(titleScreen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cancelOnConfirmLoadKeepsTheCurrentGameAndItsRound() throws IOException {
		writeSave("Bay Game", BAY_GAME);
		LoadGameScreen screen = startLoadGameScreen();
		String currentGame = Util.getCurrentSaveGameData(screen);

		tapRow(screen, 0);
		answer("Confirm Load", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(currentGame, Util.getCurrentSaveGameData(screen));
		assertEquals(ROUND_UNDER_WAY, Util.getCurrentGameData(screen));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void savesTheGameCannotTakeAreRefusedAndTheCurrentGameStays() throws IOException {
		// Save version 3 is newer than this game reads and is left out of the list. Level 11 is
		// still listed, so only two rows appear.
		writeSave("Newer Game", "FishingSavedGame:3:1:1:0:BAIT1:Placid Bay:3000:1:0:BAIT1:");
		writeSave("Far Game", "FishingSavedGame:2:11:1:0:BAIT1:Far Away:2000:1:0:BAIT1:");
		writeSave("Bay Game", BAY_GAME);
		LoadGameScreen screen = startLoadGameScreen();
		String currentGame = Util.getCurrentSaveGameData(screen);
		assertEquals(2, screen.getListView().getCount());
		assertEquals("Far Game / Far Away - Round 1", row(screen, 0));

		// A save whose level is unavailable is refused when it is tapped, not when it is listed.
		tapRow(screen, 0);
		assertEquals("Sorry, this level is not available", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The listed save is rewritten by a newer version of the app, then taken off the card
		writeSave("Bay Game", "FishingSavedGame:3:1:1:0:BAIT1:Placid Bay:3000:1:0:BAIT1:");
		tapRow(screen, 1);
		assertTrue(shadowOf(alertShowing("Load Failed")).getMessage().toString().contains("new version"));
		assertTrue(saveFile("Bay Game").delete());
		tapRow(screen, 1);
		assertTrue(shadowOf(alertShowing("Load Failed")).getMessage().toString().contains("SD card"));

		// None of the three refusals touch the current game or its round data.
		assertEquals(currentGame, Util.getCurrentSaveGameData(screen));
		assertEquals(ROUND_UNDER_WAY, Util.getCurrentGameData(screen));
		assertFalse(screen.isFinishing());
	}

	@Test
	public void longPressRenamesOrDeletesASave() throws IOException {
		writeSave("Bay Game", BAY_GAME);
		LoadGameScreen screen = startLoadGameScreen();

		// The row text follows the new name at once, without reopening the screen.
		renameSave(screen, 0, "Bay Game", "Old Bay");
		assertEquals("Bay Game has been renamed to Old Bay", ShadowToast.getTextOfLatestToast());
		assertFalse(saveFile("Bay Game").exists());
		assertEquals(BAY_GAME, readSave("Old Bay"));
		assertEquals("Old Bay / Placid Bay - Round 3", row(screen, 0));

		pickFromRowMenu(screen, 0, "Delete");
		assertEquals("Are you sure you want to delete Old Bay?", shadowOf(alertShowing("Confirm Delete")).getMessage().toString());
		answer("Confirm Delete", AlertDialog.BUTTON_POSITIVE);
		assertEquals("Old Bay has been deleted.", ShadowToast.getTextOfLatestToast());
		assertFalse(saveFile("Old Bay").exists());
		// Deleting the only save leaves the list empty.
		assertEquals(0, screen.getListView().getCount());
	}

	@Test
	public void renameRefusesAnEmptyOrTakenNameAndDeleteCanBeCancelled() throws IOException {
		writeSave("Bay Game", BAY_GAME);
		writeSave("Shark Game", SHARK_GAME);
		LoadGameScreen screen = startLoadGameScreen();

		// Bay Game is row 1 here, below Shark Game, as in the listing test.
		renameSave(screen, 1, "Bay Game", "");
		alertShowing("Invalid Name");
		renameSave(screen, 1, "Bay Game", "Shark Game");
		alertShowing("Name in Use");
		pickFromRowMenu(screen, 1, "Delete");
		// After two refused renames and a cancelled delete, both files still hold exactly what was
		// written.
		answer("Confirm Delete", AlertDialog.BUTTON_NEGATIVE);

		assertEquals(BAY_GAME, readSave("Bay Game"));
		assertEquals(SHARK_GAME, readSave("Shark Game"));
		assertEquals("Bay Game / Placid Bay - Round 3", row(screen, 1));
	}

	@Test
	public void helpTellsHowToLoadRenameOrDeleteASave() {
		LoadGameScreen screen = startLoadGameScreen();
		clickMenuItem(screen, "Help");
		// The help title comes from the string resource, so only the message's opening wording is
		// fixed here.
		assertTrue(shadowOf(alertShowing(screen.getString(R.string.help_name))).getMessage().toString().startsWith("Tap a saved game to load it."));
	}
}
