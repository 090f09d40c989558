/*
 * Robolectric tests for single animation controllers. Most drive update with fixed millisecond
 * steps instead of running the animation thread. Several tests load the first location's models
 * through ModelLibrary, so that bait and fish resolve to real models. One test reaches a private
 * list through reflection, and one watches MediaPlayer instances through Robolectric's shadow
 * hooks.
 */
package com.alriria.engine.animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.CaughtFishModel;
import com.alriria.engine.model.LineModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.Position;
import com.alriria.fishing.BaitSelector;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishFactory;
import com.alriria.fishing.GameData;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;
import com.heyzap.sdk.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The animation controllers on their own: the manager's loop, the lure carousel, the cast, the
 * fish, a jump's physics, the caught fish and a one-shot sound.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimationControllersTest {

	/**
	 * Robolectric's application context, used for assets, game data and raw sounds.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	/** The models of the first location, lures and fish included, as the game loads them */
	private ModelLibrary library() {
		ModelLibrary library = new ModelLibrary(context);
		library.loadModels(new GameData(context).getLevels().getLocations().getLocationList().get(0));
		return library;
	}

	/**
	 * Races pauseAnimations against threadLoop. First's pause opens the pausing latch, and the
	 * other thread then runs threadLoop, which brings the third controller in while
	 * pauseAnimations is still walking the active ones. Second must still end up paused, so the
	 * walk must not be cut short by that change.
	 */
	@Test
	public void aControllerAddedWhilePauseWalksTheActiveOnesWaitsForThePause() throws Exception {
		final AnimationManager manager = new AnimationManager();
		final CountDownLatch pausing = new CountDownLatch(1);
		final CountDownLatch looped = new CountDownLatch(1);
		AnimationController first = new AnimationController() {
			@Override
			public void pauseAnimation() {
				super.pauseAnimation();
				pausing.countDown();
				// Time for the animation thread's next loop to move the queued controller in
				try {
					looped.await(300, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					throw new AssertionError(e);
				}
			}
		};
		AnimationController second = new AnimationController();
		manager.add(first).startAnimation();
		manager.add(second).startAnimation();
		// Brings first and second in before the third is added, so only the third is left waiting
		// for the next loop.
		manager.threadLoop();
		manager.add(new AnimationController());
		Thread animationThread = new Thread(() -> {
			try {
				pausing.await();
			} catch (InterruptedException e) {
				return;
			}
			manager.threadLoop();
			looped.countDown();
		});
		animationThread.start();
		// Runs on the test thread: it pauses first, which blocks up to 300 ms for the other
		// thread's loop, and only then goes on to second.
		manager.pauseAnimations(true);
		animationThread.join();
		assertTrue(second.isPaused());
	}

	/**
	 * Two quick flicks with negative velocity must end on the lure named Red Minnow. The same two
	 * flicks with positive velocity must bring the carousel back to Silver Spoon, so flicks that
	 * overlap are neither lost nor reordered.
	 */
	@Test
	public void twoQuickFlicksScrollTheLuresInOrderAndBack() {
		ModelLibrary library = library();
		BaitList all = new GameData(context).getBaitList();
		// A new game's lures
		BaitList lures = new BaitList(Arrays.asList(all.getBait("BAIT1"), all.getBait("BAIT2"), all.getBait("BAIT3")));
		Bait first = lures.getFirstBait();
		Model centre = library.getModel(first.getModel());
		Model right = library.getModel(lures.getNextBait(first).getModel());
		Model left = library.getModel(first.getModel());
		// Centre at x 0 with the neighbours 5 to each side, all at height 2.5 and 12 in front.
		centre.setPosition(0, 2.5f, -12);
		right.setPosition(5, 2.5f, -12);
		left.setPosition(-5, 2.5f, -12);
		// The selector ignores the chosen bait; the test reads the result through getSelectedBait
		// instead.
		BaitScrollAnimation carousel = new BaitScrollAnimation(new BaitSelector() {
			@Override
			public void setBait(Bait bait) {
			}
		}, centre, right, left, first, lures, library);
		carousel.startAnimation();

		flickTwice(carousel, -10);
		assertEquals("Red Minnow", carousel.getSelectedBait().getName());
		flickTwice(carousel, 10);
		assertEquals("Silver Spoon", carousel.getSelectedBait().getName());
	}

	/** Two flicks 320 ms apart, then frames until the carousel rests */
	private static void flickTwice(BaitScrollAnimation carousel, float velocity) {
		// 20 frames of 16 ms make the 320 ms, and the second flick adds its velocity on top of
		// whatever the first left.
		for (int flick = 0; flick < 2; flick++) {
			carousel.addVelocity(velocity);
			for (int frame = 0; frame < 20; frame++) {
				carousel.update(16);
			}
		}
		// At most 500 frames, 8 seconds. A carousel that never settles then fails the name check
		// instead of hanging the test.
		for (int frame = 0; frame < 500 && carousel.getVelocity() != 0; frame++) {
			carousel.update(16);
		}
	}

	/**
	 * A cast given no velocity or acceleration must still seed its line with two points ending at
	 * the rod tip when started. The second cast, given a velocity vector, must also start its line
	 * at the rod tip.
	 */
	@Test
	public void aCastBuiltWithoutVelocityOrAccelerationStartsItsLineAtTheRodTip() {
		Vector rodTip = new Vector(-0.5f, 2, -3);
		LineModel line = new LineModel();
		new CastAnimation(0, 12000, new Model(), line, rodTip, new Position(1, 0, 0), 0, -2, 40, -7).startAnimation();
		assertEquals(2, line.getNumberOfPoints());
		assertEquals(rodTip.toString(), line.getLastPoint().toString());

		LineModel thrown = new LineModel();
		new CastAnimation(0, 12000, new Model(), thrown, rodTip, new Vector(1, 8, -13), new Position(1, 0, 0), 0, -2,
				40, -7).startAnimation();
		assertEquals(rodTip.toString(), thrown.getLastPoint().toString());
	}

	/**
	 * Puts three guppies straight into the controller's private fishList, marks the first for
	 * deletion and runs one 16 ms update. The list must then hold exactly the other two in their
	 * order, so the fish after the deleted one is not dropped or skipped.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void aFishBeingDeletedLeavesTheListAndTheOthersStay() throws Exception {
		ModelLibrary library = library();
		FishController fishController = new FishController(null);
		Field field = FishController.class.getDeclaredField("fishList");
		field.setAccessible(true);
		List<Fish> fishList = (List<Fish>) field.get(fishController);
		Fish deleted = FishFactory.buildFish(library, "guppy", 1);
		Fish second = FishFactory.buildFish(library, "guppy", 1);
		Fish third = FishFactory.buildFish(library, "guppy", 1);
		fishList.addAll(Arrays.asList(deleted, second, third));
		// fishState is set directly, without any game logic leading to it.
		deleted.fishState = Fish.DELETE;

		fishController.updateFish(16, false);
		assertEquals(Arrays.asList(second, third), fishList);
	}

	@Test
	public void resetStartsAMotionAgainWithOnlyAVelocityOrOnlyAnAcceleration() {
		Model moved = new Model();
		PhysicsController steady = new PhysicsController(0, 0, moved, new Vector(2, 0, 0));
		steady.startAnimation();
		steady.update(500);
		steady.reset();
		steady.update(500);
		// 2 units per second for 0.5 s moves 1 before the reset and 1 after. So reset keeps the
		// position and the motion carries on from where the model stood.
		assertEquals(2, moved.getPosition().x, 0.001f);

		Model falling = new Model();
		PhysicsController speeding = new PhysicsController(0, 0, falling, null, new Vector(4, 0, 0));
		speeding.startAnimation();
		speeding.update(500);
		speeding.reset();
		// From rest again: 0.5 s at 4 gives a speed of 2, so 1 more
		speeding.update(500);
		assertEquals(2, falling.getPosition().x, 0.001f);
	}

	/**
	 * Reels a caught guppy in from the start and counts the ticks. It then starts again, reels
	 * part way for five 40 ms ticks and resets. After resuming, reeling in must take the same
	 * number of ticks as the first time.
	 */
	@Test
	public void aCaughtFishResetPartWayUpHangsOnTheWholeLineAgain() {
		Fish guppy = FishFactory.buildFish(library(), "guppy", 1);
		FishCaughtAnimation caught = new FishCaughtAnimation(0, new Position(-0.5f, 4, -12), 180, 0.5f, 40,
				new CaughtFishModel(guppy.getFishModel()), 40);
		caught.startAnimation();
		int fromTheStart = ticksToReelIn(caught);

		caught.startAnimation();
		caught.updateReeling(20);
		for (int tick = 0; tick < 5; tick++) {
			caught.update(40);
		}
		caught.reset();
		caught.resumeAnimation();
		assertEquals(fromTheStart, ticksToReelIn(caught));
	}

	/** Reels 20 in one go and counts the 40 ms ticks until the line is in */
	private static int ticksToReelIn(FishCaughtAnimation caught) {
		caught.updateReeling(20);
		int ticks = 0;
		// The 1000-tick cap stops a reel that never completes; such a run returns 1000 and fails
		// the equality.
		while (!caught.isReelingComplete() && ticks < 1000) {
			caught.update(40);
			ticks++;
		}
		return ticks;
	}

	/**
	 * Robolectric's shadow replaces real playback: the info provider lets every data source
	 * prepare, and the create listener records each player in creation order. One update must
	 * start the first player while a second one already exists. Stopping must end that second one,
	 * and resume plus update must start a third, new player.
	 */
	@Test
	public void aStoppedSoundReleasesItsSparePlayerAndPlaysAgainOnResume() {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		SoundController splash = new SoundController(context, R.raw.waves3);
		splash.startAnimation();
		splash.update(0);
		// Index 0 is the playing player; index 1 is the spare that the size check counts.
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
		assertEquals(2, players.size());

		splash.stopAnimation();
		assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
		splash.resumeAnimation();
		splash.update(0);
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(2).getState());
	}
}
