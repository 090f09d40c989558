package com.alriria.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import com.alriria.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Drives the app's screens for the tests the way the program joins them.
 */
final class AppDriver {

	private AppDriver() {
	}

	/** Runs the work posted to the main looper (dialogs, dismiss listeners, sensor updates). */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the title screen of a player who has been through the first-run notices. */
	static TitleScreen startTitleScreen() {
		Context context = RuntimeEnvironment.getApplication();
		Util.setEulaVersionSigned(context, Util.getCurrentEulaVersion(context));
		Util.setWelcomeScreenViewed(context, true);
		Util.setCompassCalibrationViewed(context, true);
		TitleScreen titleScreen = Robolectric.buildActivity(TitleScreen.class).setup().get();
		idle();
		return titleScreen;
	}

	/** Picks the options-menu item with this title, as a tap on it does. */
	static void clickMenuItem(Activity activity, String title) {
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
		assertTrue(activity.findViewById(buttonId).performClick());
		idle();
	}

	/** Starts the activity that this one has just asked for, and checks its class. */
	static <T extends Activity> T startedActivity(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static boolean showsText(Activity activity, CharSequence text) {
		ArrayList<View> views = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
		return !views.isEmpty();
	}

	/** Lets MediaPlayer.create succeed and returns, as they come, the players the app makes. */
	static List<ShadowMediaPlayer> recordMediaPlayers() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		return players;
	}

	static boolean playing(List<ShadowMediaPlayer> players, int soundId) {
		for (ShadowMediaPlayer player : players) {
			if (player.getSourceResId() == soundId && player.getState() == ShadowMediaPlayer.State.STARTED) {
				return true;
			}
		}
		return false;
	}
}
