/*
 * Covers the Save Game screen over a brand-new game: the listed saves, the suggested name, and
 * what Save, Replace, rename and delete do to the save files. Most tests open the screen straight
 * from the title screen with a plain intent. The first opens it through the round-end dialog's
 * button instead. Every save the screen writes is checked only by its start and end, which fix the
 * new game's level, round, balance and lures.
 */
package com.alriria.fishing;

import static com.alriria.fishing.AppDriver.alertShowing;
import static com.alriria.fishing.AppDriver.answer;
import static com.alriria.fishing.AppDriver.click;
import static com.alriria.fishing.AppDriver.clickMenuItem;
import static com.alriria.fishing.AppDriver.idle;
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
import static com.alriria.fishing.LoadGameScreenTest.BAY_GAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.alriria.util.Util;
import com.heyzap.sdk.R;

import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SaveGameScreenTest {

	/** A new game at Placid Bay, round 1, with the three starting lures, as the save screen writes it. */
	private static final String NEW_GAME_START = "FishingSavedGame:2:1:1:0:BAIT1:Placid Bay:";
	/**
	 * The written save ends with the owned lures BAIT1 to BAIT3, and the part between start and
	 * end is not compared.
	 */
	private static final String NEW_GAME_END = ":1:0:BAIT1:BAIT2:BAIT3:";

	/**
	 * The screen over a new game, started with the intent the round-end dialog's Save Game button
	 * uses (FishingDialog.displaySaveGameDialog), as the first test starts it from the dialog.
	 */
	private static SaveGameScreen startSaveGameScreen() {
		TitleScreen titleScreen = startTitleScreen();
		startNewGame(titleScreen);
		// setup takes the activity through create, start and resume, and idle then lets queued
		// work fill the list before it is read.
		SaveGameScreen screen = Robolectric.buildActivity(SaveGameScreen.class,
				new Intent(titleScreen, SaveGameScreen.class)).setup().get();
		idle();
		return screen;
	}

	private static EditText nameField(SaveGameScreen screen) {
		return (EditText) screen.findViewById(R.id.saveGameNameEditText);
	}

	private static void assertNewGameSaved(String name) throws IOException {
		String saved = readSave(name);
		assertTrue(saved, saved.startsWith(NEW_GAME_START) && saved.endsWith(NEW_GAME_END));
	}

	@Test
	public void saveFromTheRoundEndListsTheSavesOffersTheNextGameNameAndWritesTheCurrentGame() throws IOException {
		writeSave("Game 1", BAY_GAME);
		// With one second of the round left, the round-end dialog appears soon after the surface
		// shows.
		GameDriver game = new GameDriver(GameDriver.resumeIntent(":1:1000:"));
		game.showSurface();
		game.await("the round-end dialog", () -> ShadowDialog.getLatestDialog() instanceof FishingDialog);
		ShadowDialog.getLatestDialog().findViewById(R.id.saveGameButton).performClick();
		SaveGameScreen screen = startedActivity(game.fishing, SaveGameScreen.class);
		assertEquals("Game 1 / Placid Bay - Round 3", row(screen, 0));
		// With one save named Game 1 present, the name field offers Game 2.
		assertEquals("Game 2", nameField(screen).getText().toString());

		click(screen, R.id.saveButton);
		assertNewGameSaved("Game 2");
		assertEquals("Game 2 has been saved.", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		game.finish();
	}

	@Test
	public void tappingASaveTakesItsNameAndReplacingItAsksFirst() throws IOException {
		writeSave("Game 1", BAY_GAME);
		SaveGameScreen screen = startSaveGameScreen();
		// Tapping a row copies its name into the field, so pressing Save asks before replacing
		// that file.
		tapRow(screen, 0);
		assertEquals("Game 1", nameField(screen).getText().toString());

		click(screen, R.id.saveButton);
		// Answering No keeps the file as it was written and leaves the screen open.
		answer("Confirm Replace", AlertDialog.BUTTON_NEGATIVE);
		assertEquals(BAY_GAME, readSave("Game 1"));
		assertFalse(screen.isFinishing());

		click(screen, R.id.saveButton);
		answer("Confirm Replace", AlertDialog.BUTTON_POSITIVE);
		assertNewGameSaved("Game 1");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void anEmptyNameOrOneNoFileCanTakeSavesNothing() {
		SaveGameScreen screen = startSaveGameScreen();
		nameField(screen).setText("");
		click(screen, R.id.saveButton);
		alertShowing("Invalid Name");
		// Unlike the empty name, this name gets past the name check and fails only when the file
		// is written.
		nameField(screen).setText("Bay/Game");
		click(screen, R.id.saveButton);
		alertShowing("Save Failed");

		// Neither refused attempt leaves any file in the save directory.
		assertEquals(0, new File(Util.getAppDir(screen)).list().length);
		assertFalse(screen.isFinishing());
	}

	@Test
	public void longPressRenamesOrDeletesASaveAndTheNameIsFreeAgain() throws IOException {
		writeSave("Game 1", BAY_GAME);
		SaveGameScreen screen = startSaveGameScreen();

		renameSave(screen, 0, "Game 1", "Old Bay");
		assertEquals(BAY_GAME, readSave("Old Bay"));
		assertEquals("Old Bay / Placid Bay - Round 3", row(screen, 0));
		pickFromRowMenu(screen, 0, "Delete");
		answer("Confirm Delete", AlertDialog.BUTTON_POSITIVE);
		assertFalse(saveFile("Old Bay").exists());
		assertEquals(0, screen.getListView().getCount());

		// Once the save is deleted, its name saves without a Confirm Replace prompt and the screen
		// finishes straight away.
		nameField(screen).setText("Old Bay");
		click(screen, R.id.saveButton);
		assertNewGameSaved("Old Bay");
		assertTrue(screen.isFinishing());
	}

	@Test
	public void helpTellsHowToSaveReplaceRenameOrDelete() {
		SaveGameScreen screen = startSaveGameScreen();
		clickMenuItem(screen, "Help");
		// Only the opening words of the help message are fixed, and the title is read from the
		// resource.
		assertTrue(shadowOf(alertShowing(screen.getString(R.string.help_name))).getMessage().toString().startsWith("Type a name and press Save"));
	}
}
