/*
 * Static helpers that drive the app's Android screens under Robolectric. They set the first-run
 * preferences so the title screen opens directly, press views and menu items, start the activities
 * an activity asked for, and read what is shown. Nearly every action ends with idle(), which runs
 * the main looper's queued work so that dialogs, listeners and next intents exist before the
 * caller checks them. Saves are read and written as files under Util.getAppDir. Media players are
 * recorded through ShadowMediaPlayer's static hooks.
 */
package com.alriria.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alriria.util.Util;
import com.heyzap.sdk.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drives the app's screens for the tests the way the program joins them.
 */
final class AppDriver {

	private AppDriver() {
	}

	/** Runs the work posted to the main looper (dialogs, dismiss listeners, sensor updates). */
	static void idle() {
		// Work posted to the main looper stays queued until this runs, so a check made without it
		// would see the screen before the action took effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the title screen of a player who has been through the first-run notices. */
	static TitleScreen startTitleScreen() {
		Context context = RuntimeEnvironment.getApplication();
		// These preferences are written before the activity is built, so TitleScreen's setup reads
		// them already set.
		Util.setEulaVersionSigned(context, Util.getCurrentEulaVersion(context));
		Util.setWelcomeScreenViewed(context, true);
		Util.setCompassCalibrationViewed(context, true);
		// setup() takes the activity through create, start and resume. idle() then runs whatever
		// those steps posted.
		TitleScreen titleScreen = Robolectric.buildActivity(TitleScreen.class).setup().get();
		idle();
		return titleScreen;
	}

	/** Picks the options-menu item with this title, as a tap on it does. */
	static void clickMenuItem(Activity activity, String title) {
		// Matches titles by exact string, and the first match wins. When nothing matches, the
		// AssertionError names the missing title.
		Menu menu = shadowOf(activity).getOptionsMenu();
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
				idle();
				return;
			}
		}
		throw new AssertionError("No menu item " + title);
	}

	static void click(Activity activity, int buttonId) {
		// performClick returns true only when an OnClickListener was called, so a button with no
		// listener fails here.
		assertTrue(activity.findViewById(buttonId).performClick());
		idle();
	}

	/** Starts the activity that this one has just asked for, and checks its class. */
	static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the queued intent, so a second call returns the next
		// one. When nothing was started the intent is null, and getComponent throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Built with the captured intent, so the extras the caller put in reach the new activity.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static boolean showsText(Activity activity, CharSequence text) {
		ArrayList<View> views = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case.
		// Any match anywhere in the window counts.
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		return !views.isEmpty();
	}

	/** Lets MediaPlayer.create succeed and returns, as they come, the players the app makes. */
	static List<ShadowMediaPlayer> recordMediaPlayers() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// The provider gives every data source the same default info. The listener appends each
		// shadow as it is created, so the list fills in creation order while the test runs. Both
		// hooks are static.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		return players;
	}

	static boolean playing(List<ShadowMediaPlayer> players, int soundId) {
		for (ShadowMediaPlayer player : players) {
			// A player counts only while its state is STARTED. A paused, stopped or released
			// player with the right resource does not match.
			if (player.getSourceResId() == soundId && player.getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}

	/** New Game, the tutorial warning already seen: the current game is made as the app makes it. */
	static void startNewGame(TitleScreen titleScreen) {
		// The flag is written to the title screen's own context before the click, so the click
		// sees it already set.
		Util.setTutorialWarningViewed(titleScreen, true);
		click(titleScreen, R.id.startGameButton);
		// Only the class named by the started intent is checked; no Fishing activity is built
		// here.
		assertEquals(Fishing.class.getName(), shadowOf(titleScreen).getNextStartedActivity().getComponent().getClassName());
	}

	/** The file of a named save: "<name>.fsg" in the app's folder under external storage. */
	static File saveFile(String name) {
		// For example, name "slot" gives the file slot.fsg in the app directory.
		return new File(Util.getAppDir(RuntimeEnvironment.getApplication()), name + ".fsg");
	}

	static void writeSave(String name, String contents) throws IOException {
		// mkdirs runs first because the app directory may not exist yet. Files.write creates the
		// file or truncates an existing one.
		saveFile(name).getParentFile().mkdirs();
		Files.write(saveFile(name).toPath(), contents.getBytes(StandardCharsets.UTF_8));
	}

	static String readSave(String name) throws IOException {
		// For a name with no save file, Files.readAllBytes throws NoSuchFileException.
		return new String(Files.readAllBytes(saveFile(name).toPath()), StandardCharsets.UTF_8);
	}

	/** A save list's row as shown: "<name> / <location> - Round <n>". */
	static String row(ListActivity screen, int position) {
		// getChildAt counts laid-out children, so position is relative to the first visible row. A
		// position with no child gives null and then a NullPointerException.
		View row = screen.getListView().getChildAt(position);
		return ((TextView) row.findViewById(R.id.saveGameNameText)).getText() + " / "
				+ ((TextView) row.findViewById(R.id.saveGameLevelText)).getText();
	}

	static void tapRow(ListActivity screen, int position) {
		ListView list = screen.getListView();
		// Passes the row view and the adapter id that a real tap would carry, then idles so the
		// item click's results are visible.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	/** Long-presses a list row and picks this item from the context menu that opens. */
	static void pickFromRowMenu(ListActivity screen, int position, String item) {
		// The long click must be handled. The context menu it opens is then taken to be the latest
		// AlertDialog.
		assertTrue(screen.getListView().getChildAt(position).performLongClick());
		idle();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			// Entries are compared by their toString(); the first equal entry is clicked.
			if (items.getItem(i).toString().equals(item)) {
				shadowOf(menu).clickOnItem(i);
				idle();
				return;
			}
		}
		throw new AssertionError("No menu item " + item);
	}

	/** The alert dialog on screen, checked by its title. */
	static AlertDialog alertShowing(String title) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Checks both that the dialog is showing and its title, so a dismissed dialog or a
		// different dialog fails here.
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE) of the dialog with this title. */
	static void answer(String title, int whichButton) {
		alertShowing(title).getButton(whichButton).performClick();
		idle();
	}

	/** Long press, Rename: the field offers the old name; enters the new one and presses Ok. */
	static void renameSave(ListActivity screen, int position, String oldName, String newName) {
		pickFromRowMenu(screen, position, "Rename");
		// The cast assumes the dialog's content view is the EditText itself; any other view fails
		// the cast.
		EditText name = (EditText) shadowOf(alertShowing("Rename Game")).getView();
		assertEquals(oldName, name.getText().toString());
		name.setText(newName);
		answer("Rename Game", AlertDialog.BUTTON_POSITIVE);
	}
}
