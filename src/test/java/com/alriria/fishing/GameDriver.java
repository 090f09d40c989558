/*
 * Plays the Fishing activity under Robolectric by standing in for the device. It hands a proxy
 * GL10 to the activity's own GLRenderer, draws by calling onDrawFrame, sends orientation sensor
 * events and delivers touch events to the activity. Game state is read from private fields by
 * reflection. await drives everything: each pass draws a frame, idles the main looper and sleeps
 * 10 ms, until a condition holds or three minutes pass. Until showSurface runs, renderer is null
 * and frame only idles; finish must run at the end to stop the activity.
 */
package com.alriria.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alriria.engine.animation.FishingController;
import com.alriria.renderer.GLRenderer;
import com.alriria.util.Util;
import com.heyzap.sdk.R;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

/**
 * Plays the Fishing activity as a player on a device would. Robolectric is the host; this driver
 * does the device's part: a GL surface with frames (GLSurfaceView never draws here), sensor events
 * and touches.
 */
final class GameDriver {

	// FishingController's game states
	static final int PANNING = 3;
	/**
	 * These are compared with FishingController's gameState field, read by reflection, so they
	 * must equal its own numbers. A mismatch leaves playUntil running until its timeout.
	 */
	static final int CAST_REELING = 7;
	static final int START_FISHING = 9;
	static final int FISHING = 11;
	static final int REELING_FISH = 13;
	static final int PULLING_FISH = 15;
	static final int START_REELING_EMPTY = 16;
	static final int REELING_EMPTY = 17;
	static final int REELING_CAUGHT_FISH = 19;
	static final int FISH_SWINGING = 21;

	/**
	 * 180000 ms is 3 minutes, applied separately to each await call.
	 */
	private static final long TIMEOUT_MS = 180000;

	final ActivityController<Fishing> controller;
	final Fishing fishing;
	/**
	 * One fake GL per driver, so texture names count up from 1 in each game.
	 */
	private final GL10 gl = fakeGl();
	/**
	 * Null until showSurface sets it; until then frame() skips drawing.
	 */
	private GLRenderer renderer;

	GameDriver(Intent intent) {
		// setup() takes the activity through create, start and resume.
		controller = Robolectric.buildActivity(Fishing.class, intent).setup();
		fishing = controller.get();
	}

	/** New Game from the title screen, past the tutorial warning, with its round on screen. */
	static GameDriver newGame() {
		GameDriver game = new GameDriver(newGameIntent());
		game.showSurface();
		return game;
	}

	/** The Fishing intent that New Game on the title screen starts, past the tutorial warning. */
	static Intent newGameIntent() {
		TitleScreen titleScreen = AppDriver.startTitleScreen();
		AppDriver.click(titleScreen, R.id.startGameButton);
		Dialog warning = ShadowDialog.getLatestDialog();
		// The warning shows only in some cases, so skip is pressed only when that dialog is the
		// latest one and showing.
		if (warning instanceof TutorialWarningDialog && warning.isShowing()) {
			warning.findViewById(R.id.skipTutorialButton).performClick();
			AppDriver.idle();
		}
		// New Game starts Fishing for a result, so the intent is taken from the for-result queue;
		// an empty queue gives null and a NullPointerException.
		Intent intent = shadowOf(titleScreen).getNextStartedActivityForResult().intent;
		assertEquals(Fishing.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The Fishing intent that Tutorial on the title screen starts (a plain start, no result). */
	static Intent tutorialIntent() {
		TitleScreen titleScreen = AppDriver.startTitleScreen();
		AppDriver.click(titleScreen, R.id.tutorialButton);
		// Tutorial starts Fishing with a plain start, so the intent comes from the ordinary queue.
		return shadowOf(titleScreen).getNextStartedActivity();
	}

	/**
	 * The Fishing intent that Resume Game on the title screen starts for a level 1 game left in
	 * the middle of its first round, with this round data (":1:<ms left>:" and its fish).
	 */
	static Intent resumeIntent(String roundData) {
		// The saved game is written before the title screen is built, so its Resume Game button
		// finds a game to resume.
		leaveRound(1, 1, 0, roundData);
		return resumeGame(AppDriver.startTitleScreen());
	}

	/**
	 * Makes the current game a new game's (BAIT1-3) at this level, round and balance, left in the
	 * middle of the round with this round data, as the app stores it.
	 */
	static void leaveRound(int level, int round, int score, String roundData) {
		Context context = RuntimeEnvironment.getApplication();
		// Starts from a fresh new game, edits level, round and score, and saves that. The round
		// string is written last, on its own.
		Util.startNewGame(context, false);
		SaveGameData save = Util.loadCurrentGame(context, Util.loadBaitData(context));
		save.setLevel(level);
		save.setRound(round);
		save.setScore(score);
		Util.saveCurrentGame(context, save, false);
		Util.setCurrentGameData(context, roundData);
	}

	/** Resume Game on this title screen: the Fishing intent it starts for a result. */
	static Intent resumeGame(TitleScreen titleScreen) {
		AppDriver.click(titleScreen, R.id.resumeGameButton);
		return shadowOf(titleScreen).getNextStartedActivityForResult().intent;
	}

	/** Waits for the models to load, then gives the renderer its surface and draws until shown. */
	void showSurface() {
		await("the models to load", () -> fishingController() != null);
		// Read only after the wait, because until then the activity has no loaded controller to
		// draw.
		renderer = (GLRenderer) field(fishing, "renderer");
		View glView = fishing.findViewById(R.id.glView);
		// Called created, then changed with the view's size, the order a surface goes through.
		// Frames draw only after these two calls.
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, glView.getWidth(), glView.getHeight());
		await("the GL view to show", () -> fishing.findViewById(R.id.loadingView).getVisibility() == View.GONE);
	}

	FishingController fishingController() {
		return (FishingController) field(fishing, "fishingController");
	}

	int state() {
		// Unboxes the field, so gameState must hold an Integer.
		return (Integer) field(fishingController(), "gameState");
	}

	float hookStrength() {
		return (Float) field(fishingController(), "hookStrength");
	}

	Fish hookedFish() {
		return (Fish) field(fishingController(), "currentFish");
	}

	/** One frame on the GL thread's behalf, then the work posted to the UI thread. */
	void frame() {
		if (renderer != null) {
			// Runs on the test thread rather than a GL thread, so drawing and the UI work posted
			// afterwards happen one after the other.
			renderer.onDrawFrame(gl);
		}
		AppDriver.idle();
	}

	/** Draws frames until done, or fails after a generous deadline. */
	void await(String what, BooleanSupplier done) {
		// The condition is checked before each frame, so one already true returns at once without
		// drawing.
		long deadline = System.currentTimeMillis() + TIMEOUT_MS;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				fail("Timed out waiting for " + what);
			}
			frame();
			try {
				// The 10 ms pause gives the activity's background threads time to run between
				// frames.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The phone held at this pitch (degrees: -90 upright, 0 flat), facing north. */
	void tilt(float pitch) {
		SensorManager sensorManager = (SensorManager) fishing.getSystemService(Context.SENSOR_SERVICE);
		// Builds a TYPE_ORIENTATION event with values azimuth 0, pitch and roll 0, stamped now,
		// and sends it to every registered listener.
		shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
				ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION), new float[] { 0, pitch, 0 })
				.setTimestamp(System.nanoTime()).build());
		frame();
	}

	/** A flick forward from upright: the cast. */
	void cast() {
		// The pitch moves from upright toward flat in growing steps. The last value repeats, so
		// the resting position is read a second time.
		for (float pitch : new float[] { -90, -85, -60, -30, -30 }) {
			tilt(pitch);
		}
	}

	/** A quick pull back from flat to upright: sets the hook. */
	void pull() {
		// The pitch goes from -20 to -70 in one step, then holds at -70 for a second reading.
		for (float pitch : new float[] { -20, -70, -70 }) {
			tilt(pitch);
		}
	}

	/**
	 * Plays as a player does until the state is reached: casts, takes in the slack a little at a
	 * time, sets the hook while the hook shows, pulls when the fish turns, reels in once the hook
	 * is strong (or at once, if not fighting), and reels an empty bait or a hanging fish up.
	 */
	void playUntil(int goal, boolean fight) {
		playUntil("game state " + goal, () -> state() == goal, fight);
	}

	/** Plays as above until done (checked after each move). */
	void playUntil(String what, BooleanSupplier done, boolean fight) {
		View hook = fishing.findViewById(R.id.hookIndicator);
		// A one-element array, so the lambda can update the time of the last swipe.
		long[] lastSwipe = { 0 };
		await(what, () -> {
			int state = state();
			long sinceSwipe = System.currentTimeMillis() - lastSwipe[0];
			if (state == PANNING) {
				cast();
			} else if ((state == FISHING || state == PULLING_FISH && fight) && hook.getVisibility() == View.VISIBLE) {
				pull();
			} else if (state == CAST_REELING && sinceSwipe > 1500
					|| state == REELING_FISH && (hookStrength() >= 60 || !fight) && sinceSwipe > 500) {
				lastSwipe[0] = System.currentTimeMillis();
				swipeDown(0.02f);
			} else if ((state == REELING_EMPTY || state == REELING_CAUGHT_FISH) && sinceSwipe > 500) {
				lastSwipe[0] = System.currentTimeMillis();
				swipeDown(0.3f);
			}
			// done is checked after the move, so a move that reaches the goal ends the wait in the
			// same pass.
			return done.getAsBoolean();
		});
		// What the state change posted to the screen
		frame();
	}

	/** A swipe down the middle of the screen over this fraction of its height, in 100 ms. */
	void swipeDown(float length) {
		View glView = fishing.findViewById(R.id.glView);
		float x = glView.getWidth() / 2f;
		float top = glView.getHeight() * 0.3f;
		// The swipe starts 30% down and spans length × height. Example: height 800 and length 0.3
		// give 240 to 480, with a move at 360.
		float bottom = glView.getHeight() * (0.3f + length);
		long time = SystemClock.uptimeMillis();
		// All three events share one downTime, so they form a single gesture lasting 100 ms.
		touch(MotionEvent.ACTION_DOWN, x, top, time, time);
		touch(MotionEvent.ACTION_MOVE, x, (top + bottom) / 2, time, time + 50);
		touch(MotionEvent.ACTION_UP, x, bottom, time, time + 100);
		frame();
	}

	/** A tap at this fraction of the screen's width and height. */
	void tap(float xFraction, float yFraction) {
		View glView = fishing.findViewById(R.id.glView);
		float x = glView.getWidth() * xFraction;
		float y = glView.getHeight() * yFraction;
		long time = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y, time, time);
		touch(MotionEvent.ACTION_UP, x, y, time, time + 50);
		frame();
	}

	private void touch(int action, float x, float y, long downTime, long eventTime) {
		// metaState is 0. The event is recycled after onTouchEvent returns.
		MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
		fishing.onTouchEvent(event);
		event.recycle();
	}

	/** Opens the options menu, as the menu key does, and picks this item. */
	void menu(String title) {
		// Invalidating and idling lets the activity rebuild its menu before clickMenuItem reads
		// it.
		fishing.invalidateOptionsMenu();
		AppDriver.idle();
		AppDriver.clickMenuItem(fishing, title);
	}

	/** Waits for a dialog of this type to be the one on screen, and returns it. */
	<T extends Dialog> T awaitDialog(Class<T> type) {
		// Both the type and isShowing are checked, so a dismissed dialog of the right type keeps
		// the wait going.
		await("a " + type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
				&& ShadowDialog.getLatestDialog().isShowing());
		return type.cast(ShadowDialog.getLatestDialog());
	}

	String text(int id) {
		return text(fishing.findViewById(id));
	}

	static String text(Dialog dialog, int id) {
		return text(dialog.findViewById(id));
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The Back key. */
	void back() {
		// A down and an up event, the pair a key press sends.
		fishing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		fishing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		frame();
	}

	/** The lure list's rows as drawn: "<name> <cost>", or "<name>" where the cost is hidden. */
	String lureRows() {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < lureList().getCount(); i++) {
			View row = lureRow(i);
			View cost = row.findViewById(R.id.baitCost);
			// Rows are joined with ", ". Example: row A with a visible cost "$5" and row B with a
			// hidden cost give "A $5, B".
			rows.append(i > 0 ? ", " : "").append(text(row.findViewById(R.id.baitName)))
					.append(cost.getVisibility() == View.VISIBLE ? " " + text(cost) : "");
		}
		return rows.toString();
	}

	/** Taps the lure list's row at this position. */
	void tapLure(int position) {
		lureList().performItemClick(lureRow(position), position, lureList().getItemIdAtPosition(position));
		frame();
	}

	private ListView lureList() {
		return (ListView) fishing.findViewById(R.id.baitSelectionList);
	}

	/** The row as the list draws it, on screen or scrolled to */
	private View lureRow(int position) {
		// A null convertView makes the adapter build a fresh row, so a row off screen can be read.
		// The result is not the view the list shows.
		return lureList().getAdapter().getView(position, null, lureList());
	}

	/** Leaves the game, stopping its threads. */
	void finish() {
		// Goes through pause, stop and destroy in lifecycle order.
		controller.pause().stop().destroy();
	}

	static Object field(Object owner, String name) {
		try {
			// getDeclaredField searches only the runtime class, so a field declared in a
			// superclass is not found and gives an AssertionError.
			Field field = owner.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * A GL10 that draws nothing: calls answer defaults, texture names count up and read pixels
	 * come back opaque grey.
	 */
	static GL10 fakeGl() {
		// The counter lives in an array so the handler lambda can increment it.
		final int[] textureNames = { 0 };
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glGenTextures")) {
						((int[]) args[1])[(Integer) args[2]] = ++textureNames[0];
					} else if (method.getName().equals("glReadPixels")) {
						// Argument 6 is the pixel buffer; array() needs an array-backed IntBuffer,
						// and every int in it is filled.
						Arrays.fill(((IntBuffer) args[6]).array(), 0xff808080);
					}
					Class<?> type = method.getReturnType();
					// Returns 0 for int, false for boolean and null for anything else, void
					// included.
					return type == int.class ? 0 : type == boolean.class ? false : null;
				});
	}
}
