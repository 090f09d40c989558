/*
 * Robolectric tests that pick each title-screen menu item by its label through AppDriver and check
 * what follows: the About activity and its licence, a plain-text mail to support, a toast when no
 * mail app can take it, a check-in toast, and a market search or a dialog when no market exists.
 * Each test starts a fresh title screen. Intents that were started are taken one at a time from
 * the shadow's queue, so each check reads the next intent in order.
 */
package com.alriria.fishing;

import static com.alriria.fishing.AppDriver.click;
import static com.alriria.fishing.AppDriver.clickMenuItem;
import static com.alriria.fishing.AppDriver.showsText;
import static com.alriria.fishing.AppDriver.startTitleScreen;
import static com.alriria.fishing.AppDriver.startedActivity;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.heyzap.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TitleMenuTest {

	/**
	 * The mail body is built with the platform line separator, so the expected texts must join
	 * their lines with the same one.
	 */
	private static final String LINE = System.getProperty("line.separator");

	@Test
	public void aboutShowsTheCreditsAndOpensTheLicence() {
		TitleScreen titleScreen = startTitleScreen();
		clickMenuItem(titleScreen, "About");
		About about = startedActivity(titleScreen, About.class);

		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
		// Each credit link must carry exactly one URL span, so that it can be tapped.
		int[] linkIds = { R.id.websiteUrl, R.id.danUrl, R.id.patUrl, R.id.freesoundUrl };
		for (int linkId : linkIds) {
			assertEquals(1, ((TextView) about.findViewById(linkId)).getUrls().length);
		}

		click(about, R.id.viewLicenseButton);
		LicenseAgreement licence = startedActivity(about, LicenseAgreement.class);
		assertTrue(showsText(licence, licence.getString(R.string.licenseAgreement)));
		click(licence, R.id.doneButton);
		// Done closes only the licence. The About activity stays open until its own Done button is
		// pressed below.
		assertTrue(licence.isFinishing());

		click(about, R.id.doneButton);
		assertTrue(about.isFinishing());
	}

	@Test
	public void reportAndSuggestionMailTheDeviceInformationToSupport() {
		TitleScreen titleScreen = startTitleScreen();
		// The expected text stops at "Memory: " because the memory figure depends on the device,
		// so only this prefix is compared.
		String deviceInfo = "Fishing Trip v1.0" + LINE + "Device Model: " + Build.MODEL + LINE
				+ "Android Version: " + Build.VERSION.RELEASE + LINE + "Memory: ";
		String[] menuItems = { "Report a Problem", "Send a Suggestion" };
		String[] subjects = { "Problem with Fishing Trip", "Suggestion for Fishing Trip" };
		String[] endings = { "Problem Description: " + LINE, "Suggestion: " + LINE };
		// Both items take the same mail path and differ only in subject and closing line, so one
		// loop covers both of them.
		for (int i = 0; i < 2; i++) {
			clickMenuItem(titleScreen, menuItems[i]);
			// getNextStartedActivity removes the intent from the queue, so the second pass reads
			// the suggestion mail rather than the problem mail again.
			Intent mail = shadowOf(titleScreen).getNextStartedActivity();
			assertEquals(Intent.ACTION_SEND, mail.getAction());
			assertEquals("text/plain", mail.getType());
			assertArrayEquals(new String[] { "support@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
			assertEquals(subjects[i], mail.getStringExtra(Intent.EXTRA_SUBJECT));
			String text = mail.getStringExtra(Intent.EXTRA_TEXT);
			assertTrue(text, text.startsWith(deviceInfo));
			// The calibration label and its value are checked with contains, because the test does
			// not pin where they sit between the header and the ending.
			assertTrue(text, text.contains("Sensor Calibration: ") && text.contains(":F:F:0:-90:0:0:0:" + LINE));
			assertTrue(text, text.endsWith(endings[i]));
		}
	}

	@Test
	public void withNoEmailAppAToastSaysSo() {
		TitleScreen titleScreen = startTitleScreen();
		// With checkActivities(true), Robolectric makes startActivity throw
		// ActivityNotFoundException for an intent that no activity resolves, which is how the
		// screen finds that there is no mail client.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		clickMenuItem(titleScreen, "Report a Problem");
		assertEquals("No email client found", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void marketItemChecksIn() {
		TitleScreen titleScreen = startTitleScreen();
		clickMenuItem(titleScreen, "Market");
		// This is the same text that HeyzapLib.checkin shows in its toast.
		assertEquals("Checked in", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void moreGamesSearchesTheMarketOrSaysThereIsNone() {
		TitleScreen titleScreen = startTitleScreen();
		clickMenuItem(titleScreen, "More Games");
		Intent search = shadowOf(titleScreen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, search.getAction());
		assertEquals("market://search?q=pub:Example Games", search.getDataString());

		// This second pass uses the same switch so that the market intent fails to resolve, and a
		// dialog must appear instead of a started activity.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		clickMenuItem(titleScreen, "More Games");
		AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message.isShowing());
		assertEquals("Market Not Found", shadowOf(message).getTitle().toString());
	}
}
