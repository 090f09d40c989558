/*
 * Plays whole rounds through GameDriver, each from an intent the title screen produced. Every test
 * drives frames, sensor events and touches until a game state or condition holds. It then checks
 * views, toasts, the saved game, the content resolver or the sound pool. leaveTheGame pauses,
 * stops and destroys the activity after each test so its threads end before the next one.
 */
package com.alriria.fishing;

import static com.alriria.fishing.GameDriver.FISH_SWINGING;
import static com.alriria.fishing.GameDriver.REELING_EMPTY;
import static com.alriria.fishing.GameDriver.REELING_FISH;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alriria.engine.animation.FishController;
import com.alriria.engine.animation.FishingController;
import com.alriria.engine.animation.JumpingFishController;
import com.alriria.util.Util;
import com.heyzap.sdk.R;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool.Playback;
import org.robolectric.shadows.ShadowToast;

/**
 * A round of fishing, from New Game to a landed fish, played through the Fishing activity.
 */
@RunWith(RobolectricTestRunner.class)
public class FishingRoundTest {

	/**
	 * The application context; it is what the activity runs in and what Util reads the saved game
	 * back from.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	private GameDriver game;

	@After
	public void leaveTheGame() {
		// game is null when a test failed before building its driver.
		if (game != null) {
			game.finish();
		}
	}

	private String text(int id) {
		return ((TextView) game.fishing.findViewById(id)).getText().toString();
	}

	@Test
	public void newGameLoadsLevelOneBehindTheLoadingViewAndStartsTheClockOnceDrawn() {
		game = new GameDriver(GameDriver.newGameIntent());
		game.await("the models to load", () -> game.fishingController() != null);
		View loadingView = game.fishing.findViewById(R.id.loadingView);
		assertEquals(View.VISIBLE, loadingView.getVisibility());
		// The models have loaded, so progress is at least 90, but the surface has not drawn yet:
		// the loading view still shows and the clock is empty.
		assertTrue(((ProgressBar) game.fishing.findViewById(R.id.loadProgress)).getProgress() >= 90);
		assertEquals("", text(R.id.timeView));

		game.showSurface();
		assertEquals(View.GONE, loadingView.getVisibility());
		assertEquals("Placid Bay", text(R.id.locationNameText));
		assertEquals("Round 1", text(R.id.roundNumberText));
		// The prefix "4:5" matches 4:50 through 4:59, so the wait ends only once the clock shows
		// one of those times.
		game.await("the round clock", () -> text(R.id.timeView).startsWith("4:5"));

		SaveGameData save = Util.loadCurrentGame(context, Util.loadBaitData(context));
		assertEquals(1, save.getLevel());
		assertEquals("BAIT1", save.getCurrentBait());
	}

	@Test
	public void aLandedFishIsPaidAndSavedAndItsPictureGoesToTheGallery() {
		game = GameDriver.newGame();
		String caught;
		int value;
		// Repeats whole catches until one is worth more than 0. The value is the number after the
		// last '$' in the toast, so "… $12" gives 12.
		do {
			game.playUntil(FISH_SWINGING, true);
			caught = ShadowToast.getTextOfLatestToast();
			value = Integer.parseInt(caught.substring(caught.lastIndexOf('$') + 1));
			if (value == 0) {
				// A fish worth nothing: back to fishing
				game.tap(0.5f, 0.5f);
			}
		} while (value == 0);
		assertTrue(caught, caught.startsWith("You caught a "));
		// Catches worth 0 add nothing, so the score view, the saved score and the round score all
		// equal the one paid value.
		assertEquals("$" + value, text(R.id.scoreView));
		SaveGameData save = Util.loadCurrentGame(context, Util.loadBaitData(context));
		assertEquals(value, save.getScore());
		assertEquals(value, save.getRoundScore());

		assertEquals(View.VISIBLE, game.fishing.findViewById(R.id.cameraImage).getVisibility());
		// The camera image was just checked visible; the tap at 80% across and 15% down is the
		// press. The wait polls the resolver's insert statements frame by frame.
		game.tap(0.8f, 0.15f);
		ShadowContentResolver resolver = shadowOf(context.getContentResolver());
		game.await("the picture to be saved", () -> !resolver.getInsertStatements().isEmpty());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, resolver.getInsertStatements().get(0).getUri());
		assertEquals("Picture Taken", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// One click at full volume, not a click and a repeat
		SoundPool soundPool = (SoundPool) GameDriver.field(GameDriver.field(game.fishing, "sounds"), "soundPool");
		List<Playback> clicks = shadowOf(soundPool).getResourcePlaybacks(R.raw.camera_sound);
		assertEquals(1, clicks.size());
		// A loop value of 0 means the sound plays once, with no repeats.
		assertEquals(0, clicks.get(0).loop);
		assertEquals(1f, clicks.get(0).leftVolume, 0);
	}

	@Test
	public void aFishReeledInOnAWeakHookGetsAwayAndSwimsAgain() {
		game = GameDriver.newGame();
		// With fight false the driver reels as soon as a fish is on, without waiting for a hook
		// strength of 60, so the strength is still under 50 here.
		game.playUntil(REELING_FISH, false);
		Fish fish = game.hookedFish();
		assertTrue(game.hookStrength() < 50);

		game.playUntil(REELING_EMPTY, false);
		assertEquals("The fish got away! The hook strength bar must not be red when you finish reeling in the fish!",
				ShadowToast.getTextOfLatestToast());
		// The same Fish object is checked afterwards: its state goes back to SWIMMING, and its
		// model becomes visible again after some frames.
		assertEquals(Fish.SWIMMING, fish.fishState);
		game.await("the fish to show again", () -> !fish.getModel().isModelHidden());
	}

	@Test
	public void theRoundEndsWhenItsClockRunsOut() {
		// ":1:1000:" leaves 1000 ms on the clock, so the round ends about a second after drawing
		// starts.
		game = new GameDriver(GameDriver.resumeIntent(":1:1000:"));
		game.showSurface();
		game.await("the round-end dialog", () -> ShadowDialog.getLatestDialog() instanceof FishingDialog);
		assertEquals("0:00", text(R.id.timeView));
		assertEquals("Round 1 Complete",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString());
	}

	@Test
	public void aResumedFishKeepsItsHeadingWhenTheGameIsLeftAgain() {
		game = new GameDriver(GameDriver.resumeIntent(":1:60000::mackerel:1.0:5:10.0:-13.0:-40.0:2.0:90.0:"));
		// The round waits for its textures; its fish stand as they were resumed
		game.await("the resumed fish", () -> ((ProgressBar) game.fishing.findViewById(R.id.loadProgress)).getProgress() > 90);
		game.controller.pause();
		// Only the time field differs, 60000 becoming 62000. The fish fields after it, including
		// heading 90.0, come back as they were resumed.
		assertEquals(":1:62000::mackerel:1.0:5:10.0:-13.0:-40.0:2.0:90.0:", Util.getCurrentGameData(context));
		game.controller.resume();
		game.showSurface();
	}

	@Test
	public void leavingAndComingBackWhileTheModelsLoadStartsTheGameOnce() {
		game = new GameDriver(GameDriver.newGameIntent());
		// Pauses and resumes before any model has loaded, while the loading is still running.
		game.controller.pause().resume();
		game.await("the models to load", () -> game.fishingController() != null);
		FishingController loaded = game.fishingController();
		// Waits until no thread has a stack frame from a Fishing inner class, whose names start
		// with "Fishing$". One more frame must then leave the same controller instance, so a
		// second load did not replace it.
		game.await("every model loader to end", () -> Thread.getAllStackTraces().values().stream().noneMatch(
				stack -> Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith(Fishing.class.getName() + "$"))));
		game.frame();
		assertSame(loaded, game.fishingController());
		game.showSurface();
	}

	@Test
	public void aFishJumpFreesItsSlotWhenItLands() {
		game = GameDriver.newGame();
		// A JumpingFishController with 1 slot. The first jump takes the slot, and a second jump of
		// the same fish is refused. jump succeeds again only once the first jump has landed.
		JumpingFishController jumps = new JumpingFishController(game.fishingController(), 1);
		Fish fish = ((FishController) GameDriver.field(game.fishingController(), "fishController")).getFirstFish();
		assertTrue(jumps.jump(fish));
		assertFalse(jumps.jump(fish));
		game.await("the jump to land and its slot to take the fish again", () -> jumps.jump(fish));
	}
}
