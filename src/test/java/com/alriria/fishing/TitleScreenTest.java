/*
 * Robolectric tests of the title screen: how its buttons are laid out for a screen size, the
 * first-run sequence of EULA, welcome notice and compass notice, and the tutorial warning on New
 * Game. Layout tests choose the screen through @Config qualifiers. The first-run tests build the
 * activity with Robolectric.buildActivity and expect a EULA request, so the flags read through
 * Util start unset. They run the EULA activity by hand and hand its result back with
 * receiveResult. idle() runs queued main-thread work, so that dialogs and sounds posted after a
 * step exist before the asserts.
 */
package com.alriria.fishing;

import static com.alriria.fishing.AppDriver.click;
import static com.alriria.fishing.AppDriver.idle;
import static com.alriria.fishing.AppDriver.playing;
import static com.alriria.fishing.AppDriver.recordMediaPlayers;
import static com.alriria.fishing.AppDriver.showsText;
import static com.alriria.fishing.AppDriver.startTitleScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alriria.util.ImageBackground;
import com.alriria.util.Util;
import com.heyzap.sdk.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class TitleScreenTest {

	/** The 480x800 screen at density 1.5 of the worked example in TitleScreen.onCreate, where the last button fits only in a full-screen window. */
	@Test
	@Config(qualifiers = "w320dp-h533dp-hdpi")
	public void startShowsTheTitleImageAndOneColumnOfButtonsAndPlaysTheGulls() {
		// Recording starts before the screen does, so that players created during startup are in
		// the list.
		List<ShadowMediaPlayer> players = recordMediaPlayers();
		TitleScreen titleScreen = startTitleScreen();

		View titleImage = titleScreen.findViewById(R.id.bigSportFishingImage);
		assertTrue(titleImage instanceof ImageBackground && titleImage.isShown());
		LinearLayout buttonLayout = (LinearLayout) titleScreen.findViewById(R.id.buttonLayout);
		// At density 1.5 the qualifiers give 480x800 px. The buttons below are 420x84 px, which is
		// 280x56 dp.
		assertEquals(467, buttonLayout.getPaddingTop());
		int[] buttonIds = { R.id.tutorialButton, R.id.startGameButton, R.id.resumeGameButton, R.id.loadGameButton };
		for (int i = 0; i < buttonIds.length; i++) {
			View button = buttonLayout.getChildAt(i);
			assertEquals(buttonIds[i], button.getId());
			assertEquals(420, button.getLayoutParams().width);
			assertEquals(84, button.getLayoutParams().height);
		}
		View loadGameButton = titleScreen.findViewById(R.id.loadGameButton);
		int[] location = new int[2];
		loadGameButton.getLocationInWindow(location);
		// The centre of the last button must lie inside the window's height, so that it can be
		// reached.
		assertTrue(location[1] + loadGameButton.getHeight() / 2 < titleScreen.getWindow().getDecorView().getHeight());
		assertTrue(titleScreen.getActionBar().isShowing());
		assertTrue(playing(players, R.raw.gulls));
	}

	/** Robolectric's default 320x470 screen leaves too little room under the image for a column. */
	@Test
	public void aShortScreenGetsTwoRowsOfTwoButtons() {
		TitleScreen titleScreen = startTitleScreen();

		ViewGroup buttonLayout = (ViewGroup) titleScreen.findViewById(R.id.buttonLayout);
		// Here the layout holds two row layouts instead of four buttons, and each row holds two
		// buttons. This is why the labels are checked by text within each row.
		assertEquals(2, buttonLayout.getChildCount());
		String[][] labels = { { "Tutorial", "New Game" }, { "Resume Game", "Load Game" } };
		for (int row = 0; row < 2; row++) {
			ViewGroup buttonRow = (ViewGroup) buttonLayout.getChildAt(row);
			for (int column = 0; column < 2; column++) {
				assertEquals(labels[row][column], ((Button) buttonRow.getChildAt(column)).getText().toString());
			}
		}
	}

	@Test
	public void firstRunAgreesToTheEulaThenShowsWelcomeAndCompassThenTheGulls() {
		List<ShadowMediaPlayer> players = recordMediaPlayers();
		TitleScreen titleScreen = Robolectric.buildActivity(TitleScreen.class).setup().get();
		// Lets the posted startup work run, so that the EULA request has been made before it is
		// read.
		idle();
		IntentForResult eulaRequest = shadowOf(titleScreen).getNextStartedActivityForResult();
		assertEquals(EULA.class.getName(), eulaRequest.intent.getComponent().getClassName());
		assertNull(ShadowDialog.getLatestDialog());
		// Until the EULA is accepted there is neither a dialog nor the gull sound.
		assertFalse(playing(players, R.raw.gulls));

		// The EULA is started with the request's own intent, as the system would start it.
		EULA eula = Robolectric.buildActivity(EULA.class, eulaRequest.intent).setup().get();
		assertTrue(showsText(eula, eula.getString(R.string.eulaItem6Text1)));
		click(eula, R.id.agreeButton);
		assertTrue(eula.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(eula).getResultCode());
		// Hands RESULT_OK back to the title screen as if the EULA activity had returned. Accepting
		// records EULA version 1.
		shadowOf(titleScreen).receiveResult(eulaRequest.intent, Activity.RESULT_OK, null);
		idle();
		assertEquals(1, Util.getEulaVersionSigned(titleScreen));

		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(welcome instanceof WelcomeScreenDialog);
		welcome.findViewById(R.id.okButton).performClick();
		idle();
		Dialog compass = ShadowDialog.getLatestDialog();
		assertTrue(compass instanceof CompassCalibrationDialog);
		// The gull sound waits until the compass notice is dismissed, not only the welcome notice.
		assertFalse(playing(players, R.raw.gulls));
		compass.findViewById(R.id.okButton).performClick();
		idle();
		assertTrue(Util.getWelcomeScreenViewed(titleScreen));
		assertTrue(Util.getCompassCalibrationViewed(titleScreen));
		assertTrue(playing(players, R.raw.gulls));
		assertFalse(titleScreen.isFinishing());

		TitleScreen secondStart = Robolectric.buildActivity(TitleScreen.class).setup().get();
		idle();
		assertNull(shadowOf(secondStart).getNextStartedActivityForResult());
		// getShownDialogs counts every dialog shown in this test. It still holds only the welcome
		// and compass dialogs, so a second start, with the flags already stored, shows no notices
		// and no EULA.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void decliningTheEulaOrAFirstRunNoticeClosesTheApp() {
		TitleScreen titleScreen = Robolectric.buildActivity(TitleScreen.class).setup().get();
		IntentForResult eulaRequest = shadowOf(titleScreen).getNextStartedActivityForResult();
		EULA eula = Robolectric.buildActivity(EULA.class, eulaRequest.intent).setup().get();
		click(eula, R.id.cancelButton);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(eula).getResultCode());
		shadowOf(titleScreen).receiveResult(eulaRequest.intent, Activity.RESULT_CANCELED, null);
		// A cancelled EULA finishes the title screen and leaves the signed version at 0.
		assertTrue(titleScreen.isFinishing());
		assertEquals(0, Util.getEulaVersionSigned(titleScreen));

		// A EULA built without the request intent checks that Back alone cancels it.
		EULA eulaLeftByBack = Robolectric.buildActivity(EULA.class).setup().get();
		eulaLeftByBack.onBackPressed();
		assertTrue(eulaLeftByBack.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(eulaLeftByBack).getResultCode());

		// Back on the welcome notice, then on the compass notice once the welcome has been seen
		Util.setEulaVersionSigned(titleScreen, 1);
		// On the first pass the welcome notice is on top. The flag set at the end of that pass
		// makes the second pass show the compass notice. Back on either notice closes the app
		// without marking the compass notice as seen.
		for (int notice = 0; notice < 2; notice++) {
			titleScreen = Robolectric.buildActivity(TitleScreen.class).setup().get();
			idle();
			ShadowDialog.getLatestDialog().onBackPressed();
			idle();
			assertTrue(titleScreen.isFinishing());
			assertFalse(Util.getCompassCalibrationViewed(titleScreen));
			Util.setWelcomeScreenViewed(titleScreen, true);
		}
	}

	@Test
	public void newGameWarnsAboutTheTutorialUntilSkipped() {
		TitleScreen titleScreen = startTitleScreen();

		click(titleScreen, R.id.startGameButton);
		Dialog warning = ShadowDialog.getLatestDialog();
		assertTrue(warning instanceof TutorialWarningDialog);
		// Back on the warning starts no game and does not mark the warning as seen.
		warning.onBackPressed();
		idle();
		assertNull(shadowOf(titleScreen).getNextStartedActivity());
		assertFalse(Util.getTutorialWarningViewed(titleScreen));

		click(titleScreen, R.id.startGameButton);
		warning = ShadowDialog.getLatestDialog();
		// Skip marks the warning as seen and starts the game.
		warning.findViewById(R.id.skipTutorialButton).performClick();
		idle();
		assertTrue(Util.getTutorialWarningViewed(titleScreen));
		assertEquals(Fishing.class.getName(), shadowOf(titleScreen).getNextStartedActivity().getComponent().getClassName());

		click(titleScreen, R.id.startGameButton);
		// The latest dialog is still the old one, so a third press shows no new warning and starts
		// the game at once.
		assertEquals(warning, ShadowDialog.getLatestDialog());
		assertEquals(Fishing.class.getName(), shadowOf(titleScreen).getNextStartedActivity().getComponent().getClassName());
	}
}
