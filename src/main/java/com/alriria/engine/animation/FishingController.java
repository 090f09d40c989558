/*
 * Runs the fishing game as a state machine. Each call to update receives the elapsed milliseconds
 * and dispatches on gameState, which moves from loading and round start through panning, casting,
 * waiting for a bite, fighting a hooked fish and landing it, and on to round and location end.
 * Sensor, touch and cast-animation callbacks mostly set gameState or shared fields such as
 * hookStrength, orientationVelocity and castVelocity, and the next update acts on them. The camera
 * and the transparent layer each carry a yaw and a pitch rotation that are always set together.
 * Round time and the fish list are written to a colon-delimited string and read back when a saved
 * round resumes.
 */
package com.alriria.engine.animation;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;

import com.heyzap.sdk.R;
import com.alriria.engine.math.Vector;
import com.alriria.engine.model.BaitModel;
import com.alriria.engine.model.CaughtFishModel;
import com.alriria.engine.model.FishModel;
import com.alriria.engine.model.LineModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.engine.model.TestModel;
import com.alriria.engine.scenegraph.Scene;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishFactory;
import com.alriria.fishing.Fishing;
import com.alriria.fishing.GameData;
import com.alriria.fishing.SaveGameData;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;
import com.alriria.fishing.bait.BiteData;
import com.alriria.fishing.fish.Guppy;
import com.alriria.fishing.help.TutorialController;
import com.alriria.fishing.levels.Audio;
import com.alriria.fishing.levels.FishData;
import com.alriria.fishing.levels.Levels;
import com.alriria.fishing.levels.Location;
import com.alriria.fishing.levels.Locations;
import com.alriria.fishing.levels.Round;
import com.alriria.fishing.levels.Sound;
import com.alriria.fishing.motion.MotionInterface;
import com.alriria.fishing.motion.OrientationInterface;
import com.alriria.fishing.motion.OrientationSensor;
import com.alriria.util.Sounds;
import com.alriria.util.Util;
import com.alriria.util.VibrationController;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

/**
 * The controller implements the motion, orientation, animation and cast listener interfaces
 * itself. The constructor registers it with the orientation sensor, and initScene registers it
 * with the cast animation, so those sources call straight back into this state machine.
 */
public class FishingController extends GameController implements MotionInterface, OrientationInterface,
		AnimationEventListener, CastListener {
	
	private static final String LOG_TAG = "Fishing Controller";
	/**
	 * This is the offset handed to the BaitModel that wraps the bait shown dangling before a cast.
	 */
	private static final float BAIT_MODEL_OFFSET = 3.8f;
	/**
	 * Round length in milliseconds, because timeLeft is reduced by each update's elapsed
	 * milliseconds; 300000 ms is the five minutes the tutorial shows as 5:00.
	 */
	public static final int ROUND_TIME = 300000;
	/**
	 * Used by updatePanning: every update moves swipe momentum this many degrees toward zero, and
	 * anything smaller than this snaps to zero.
	 */
	private static final float ORIENTATION_DRAG = 0.05f;
	private static final float MAX_ORIENTATION_VELOCITY = 2.0f;
	/**
	 * Bounds for the camera pitch target, in degrees, after 90 is added to the sensor pitch in
	 * adjustPitch.
	 */
	private static final float MAX_PITCH = 14.0f;
	private static final float MIN_PITCH = -16.0f;
	/**
	 * In escapeFish, a bait farther than this horizontal distance stays in the water for another
	 * bite; a nearer bait is reeled in empty.
	 */
	private static final float MIN_ESCAPE_BAIT_DISTANCE = 5;
	/**
	 * This is the floor for the bait distance used in fight calculations, so a nearby fish is
	 * treated as being this far away. The fight bonus in getFight is therefore capped at one sixth
	 * of the base fight.
	 */
	private static final float MIN_FIGHT_INCREASE_DISTANCE = 20.0f;
	private static final int FIGHT_INCREASE_DISTANCE = 20;
	private static final float FIGHT_INCREASE = 1.5f;
	/**
	 * Passed to CastAnimation as the lowest height the cast bait may reach.
	 */
	private static final float FLOOR = -7.0f;
	/**
	 * If onReelIn receives a speed below MIN_REEL_SPEED, it uses this speed instead.
	 */
	private static final float DEFAULT_REEL_SPEED = .15f;
	private static final float MIN_REEL_SPEED = .05f;
	/**
	 * Where the line leaves the rod. The x and z values shift cast-animation coordinates into the
	 * camera-relative frame in updateBaitPosition.
	 */
	private static final float LINE_ORIGIN_X = -0.5f;
	private static final float LINE_ORIGIN_Y = 4;
	private static final float LINE_ORIGIN_Z = 0;
	public static final float CAMERA_DISTANCE = -12.0f;
	private static final float FISH_CAUGHT_SCALE = 1;
	private static final float BAIT_SCALE = .015f;
	private static final float CAST_BAIT_SCALE = .0105f;
	/**
	 * A landed fish escapes if hookStrength is below this. The value is also the hook gain for an
	 * instant pull in onPull, before the bait bonus is applied.
	 */
	private static final int MIN_HOOK_STRENGTH_TO_CATCH = 50;
	private static final float MIN_ORIENTATION_CHANGE = 1.0f;
	/**
	 * onCast clamps cast velocity to this range. Above the maximum, the velocity is pulled back to
	 * a random value between 1.4 and 1.5.
	 */
	private static final float MIN_CAST_VELOCITY = .3f;
	private static final float MAX_CAST_VELOCITY = 1.5f;
	/**
	 * This value also serves as the game state for waiting on a bite, taking the number 10 between
	 * START_FISHING and FISHING.
	 */
	private static final int BITE_DELAY = 10;
	private static final int MAX_ORIENTATION_UPDATE = 20;
	private static final int PLAY_BACKGROUND_SOUND_CHANCE = 10;
	private static final int KEYPAD_ORIENTATION_CHANGE = 5;
    private static final float START_PITCH = 90.0f;
    private static final float ORIENTATION_OFFSET = 0;
    private static final float ORIENTATION_INCREMENT_SIZE = 10; // a larger number means smaller compass spins
    private static final long TIME_UPDATE_INTERVAL = 300;  // .3 seconds
	
	/**
	 * States are compared by number as well as one by one. The time-out check in update and the
	 * range tests in onReelIn use spans such as CAST_REELING up to CAUGHT_FISH, so any new state
	 * must keep this order. Value 10 is not declared in this list; BITE_DELAY fills it.
	 */
	private static final int LOADING = 0;
	private static final int START_ROUND = 1;
	private static final int STARTING = 2;
	private static final int PANNING = 3;
	private static final int CAST = 4;
	private static final int CASTING = 5;
	private static final int START_CAST_REELING = 6;
	private static final int CAST_REELING = 7;
	private static final int REELING = 8;
	private static final int START_FISHING = 9;
	private static final int FISHING = 11;
	private static final int START_REELING_FISH = 12;
	private static final int REELING_FISH = 13;
	private static final int RESTING_FISH = 14;
	private static final int PULLING_FISH = 15;
	private static final int START_REELING_EMPTY = 16;
	private static final int REELING_EMPTY = 17;
	private static final int START_REELING_CAUGHT_FISH = 18;
	private static final int REELING_CAUGHT_FISH = 19;
	private static final int CAUGHT_FISH = 20;
	private static final int FISH_SWINGING = 21;
	private static final int END_ROUND = 22;
	private static final int ROUND_ENDED = 23;
	private static final int END_LOCATION = 24;
	private static final int LOCATION_ENDED = 25;

	/**
	 * Written as the first field of the saved current-game string. parseCurrentGameDataString
	 * checks only that this field is numeric.
	 */
	private static final int CURRENT_GAME_DATA_VERSION = 1;
    
    // directions
    private static final int NW = 7;
    private static final int W = 6;
    private static final int SW = 5;
    private static final int S = 4;
    private static final int SE = 3;
    private static final int E = 2;
    private static final int NE = 1;
    private static final int N = 0;
	
	// caught fish animation
	private Model caughtFish;
	
	// models
	private Model background;
	private Model pole;
	private Model poleHandle;
	private Model water;
	private Model bait;
	private Model dome;

	/**
	 * The camera and transparent models each get a yaw rotation and then a pitch rotation in
	 * initScene. These handles let updatePanning, onOrientationChange and updatePitch change the
	 * angles without adding rotations, and updateRotations must be called afterwards for the new
	 * angles to take effect.
	 */
	private Model cameraModel;
	private Model transparentModel;
	private Rotation cameraPitch;
	private Rotation transparentPitch;
	
	/**
	 * These per-species fields are not assigned here; the hooked fish's own FishModel is swapped
	 * into caughtFishModel when it bites.
	 */
	private FishModel guppyModel;
	private FishModel whitefishModel;
	private FishModel flounderModel;
	private FishModel dogfishModel;
	private FishModel bluefinTunaModel;
	private FishModel marlinModel;
	private FishModel swordfishModel;
	private Model baitModel;
	private BaitModel baitAnimationModel;
	private CaughtFishModel caughtFishModel;
	private Model fish;

	/**
	 * This controller is created in initScene with a reference back to this one. It owns the fish
	 * in the water and answers bite queries such as getRandomFishNearBait and numberOfFishNearBait
	 * from the position given through setBaitPosition.
	 */
	private FishController fishController;
	private GameData gameData;
	private BaitList baitList;
	private Bait currentBait;
	private Round roundData;
	/**
	 * level 0 or below selects the tutorial, with no location. roundNumber chooses which Round of
	 * the location is loaded.
	 */
	private volatile int roundNumber = 1;
	private volatile int level = 1;
	private volatile int costToAdvance = 0;
	private Location location;
	private String locationName;
	private Fishing fishing;
	/**
	 * When true, the next START_ROUND zeroes roundScore and shows the round-start text instead of
	 * restoring saved fish and time.
	 */
	private volatile boolean newRound = false;

	private String newBaitId;
	
	private volatile int score = 0;
	private volatile int roundScore = 0;
	/**
	 * Remaining round time in milliseconds. It counts down only outside the tutorial and after
	 * startTimer, and reaching zero forces END_ROUND.
	 */
	private long timeLeft = ROUND_TIME;
	private volatile String currentBaitId = "BAIT1";
	/**
	 * This flag is not changed elsewhere in this class. When it is false, escapeFish sends a fish
	 * in the pulling state back to reeling instead of letting it go.
	 */
	private boolean fishEscapes = true;
	private boolean startTimer = false;

	/**
	 * Horizontal bait distance at cast or hook time, never below MIN_FIGHT_INCREASE_DISTANCE.
	 */
	private float fightDistance = 10;
	/**
	 * Last bait distance read during a fight. getFight uses it, so it must be set before getFight
	 * is called.
	 */
	private float baitDistance;
	private boolean displayedFishingBitingMessage = false;
	private boolean displayedHookStrengthWarning = false;
	private boolean displayedHookStrengthPullWarning = false;
	private boolean displayedHookStrengthReelWarning = false;

	private BaitAnimation baitAnimation;

	private PoleHandleAnimation poleHandleAnimation;

	private CastAnimation castAnimation;
	private FishCaughtAnimation fishCaughtAnimation;

	private AnimationManager animationManager;
	private VibrationController vibrationController;
	private OrientationSensor orientationSensor;
	private WaterAnimation waterAnimation;

	private Sounds sounds;
	private MediaPlayer nextBackgroundPlayer;
	private MediaPlayer backgroundPlayer;

	/**
	 * Shared by getRandomInt and getRandomFloat. It drives fish direction changes, the
	 * background-sound chance, the choice of reel sound and the jitter added to a fast cast.
	 */
	private Random random = new SecureRandom();
	/**
	 * This Handler is bound to the looper of the thread that builds the controller. displayToast
	 * posts to it so that toasts run there, whichever thread calls displayToast.
	 */
	private Handler handler = new Handler();

	/**
	 * Millisecond accumulators, all advanced from timeSinceLastUpdate. elapsedTime is reset by
	 * startAnimation and reset, and tutorial try timing is measured against it.
	 */
	private long elapsedTime = 0;
	private long reelingTime = 0;
	private long biteDelay = 0;
	private long fishPullTime = 0;
	private long timeSinceLastDirectionChange = 0;
	private long timeSinceLastTimeUpdate = 0;
	
	private Rotation cameraRotation;
	private Rotation transparentRotation;
	// position where bait begins before cast and after reeling
	private Position baitStartPosition;
	/**
	 * A single Position is reused and rewritten on every updateBaitPosition before it is passed to
	 * the fish controller.
	 */
	private Position baitPosition = new Position();
	private float pitchTarget = 0;
	private float currentPitch = 0;

	/**
	 * Hook hold on the fish, shown as a bar. It is set to the bait's hook bonus × 20 at hooking,
	 * drained by the fish's fight and by reeling, and raised by timely pulls up to a cap of 100.
	 * Landing needs at least MIN_HOOK_STRENGTH_TO_CATCH.
	 */
	private volatile float hookStrength = 0;
	/**
	 * Read by update on every frame and also written by callbacks, which only set the next state
	 * for update to handle.
	 */
	private volatile int gameState = LOADING;
	private volatile boolean animationActive = false;
	private volatile float castVelocity = 0;
	private volatile boolean fishBiting = false;
	private volatile boolean orientationRead = false;
	/**
	 * Headings in degrees, each wrapped into [0, 360). newOrientation is the target heading and
	 * currentOrientation eases toward it; the camera yaw is set from currentOrientation.
	 */
	private volatile float currentOrientation = 0;
	private volatile float newOrientation = currentOrientation;
	/**
	 * initOrientationOffset is the first sensor heading, subtracted from every reading so the game
	 * starts facing 0. orientationOffset re-anchors the sensor while panning is frozen, locked or
	 * not active, and touchOrientationOffset accumulates swipe turning.
	 */
	private volatile float initOrientationOffset = 0;
	private volatile float orientationOffset = 0;
	private volatile float lastOrientationOffset = 0;
	/**
	 * Swipe momentum in degrees per update. Swipes add to it, updatePanning decays and clamps it,
	 * and a tap sets it to zero.
	 */
	private volatile float orientationVelocity = 0;
	private volatile float touchOrientationOffset = 0;
	private boolean freezeRotation = false;
	private boolean lockCompass = false;
	/**
	 * Set when the cast animation reports completion, and cleared every time the cast is reset. If
	 * a fish is hooked after the bait is already back, updateStartReelingFish goes straight to the
	 * landing check.
	 */
	private boolean castAnimationComplete = false;

	private int orientationUpdateCount = 0;
	/**
	 * Timer for the hooked fish's swimming. When it passes nextVelocityChangeTime, the fish picks
	 * a new velocity and the hook strength drains.
	 */
	private int timeSinceLastVelocityChange = 0;
	private int nextVelocityChangeTime = 100;
	private float lastOrientation = currentOrientation;
	private int castQuadrant = 1;
	private int direction = 0;
	private float castOrientation = 0;
	private boolean firstOrientation = true;
	
	private TutorialController tutorialController = null;
	private String fishCaughtDescription;
	private boolean tutorialStart = false;
	
	private float domeScale = 1.33f;
	private volatile float orientationChangeIncrement;
	private Position domePosition;
	private Position backgroundPosition;

	private Fish currentFish;
	private Fish lastBitingFish;

	private int lastOrientDirection;
	
	/**
	 * saveGameData is loaded first because it sets level, and the location is looked up from
	 * level. An unknown level falls back to location 1, and a level of 0 or below means the
	 * tutorial.
	 */
	public FishingController(Fishing fishing, GameData gameData, SaveGameData saveGameData, ModelLibrary modelLibrary,
			Scene scene, AnimationManager animationManager, OrientationSensor orientationSensor,
			VibrationController vibrationController, Sounds sounds) {
		super(modelLibrary, scene);

		// This registration lets the sensor deliver onCast, onPull, onPullStart and
		// onOrientationChange to this controller, with no events gated yet because gameState is
		// still LOADING.
		orientationSensor.setInterface(this, this);
		this.fishing = fishing;
		this.gameData = gameData;
		loadSavedGame(saveGameData);
		Levels levels = gameData.getLevels();
		Locations locations = levels.getLocations();
		
		if (level > 0) {
			// get location
			location = locations.getLocation(level);
			if (location == null) {
				location = locations.getLocation(1);
			}
			locationName = location.getName();
			costToAdvance = location.getCostToAdvance();
		}
		else {
			location = null;
			locationName = "Tutorial";
		}

		this.orientationSensor = orientationSensor;
		
		this.animationManager = animationManager;
		this.vibrationController = vibrationController;
		this.sounds = sounds;
		
		baitList = gameData.getBaitList();
		
		initScene();
	}
	
	/**
	 * Builds the scene. Models reached through the camera move with the view, while stationary and
	 * transparent models stay fixed on screen. The method then creates the animations and
	 * registers them with the animation manager. It runs once, from the constructor.
	 */
	private void initScene() {	
		Scene scene = getScene();
		ModelLibrary modelLibrary = getModelLibrary();
		getContext();

		fishController = new FishController(this);
		
		// add test model
		TestModel test = new TestModel();
		Model testModel = null;
		if (test.showModel()) {
			testModel = modelLibrary.addModel(test.getModelFilename(), "TestModel");
			String textureName = test.getTextureImage();
			if (textureName != null)
				testModel.setTexture(modelLibrary.getResourceLibrary(), textureName);
			
			testModel.setPosition(test.getPosition());
			
			float testScale = test.getScale();
			testModel.setScale(testScale, testScale, testScale);
			test.addRotations(testModel);
			scene.addStationaryModel(testModel);
		}
		
		// create models
		background = modelLibrary.getBackgroundModel();
		background.setName("background");
		scene.addModel(background);
		
		dome = modelLibrary.getDomeModel();
		if (dome != null) {
			scene.addModel(dome);
		}
		
		Log.i(LOG_TAG, "Current Bait Id: " + currentBaitId);
		// The bait id comes from the saved game, with "BAIT1" as the default before loading. The
		// bait's model name is used both for the cast bait and for a second instance in the
		// dangling-bait animation.
		currentBait = baitList.getBait(currentBaitId);
		if (currentBait == null) {
			Log.i(LOG_TAG, "Current Bait: null");
		}
		bait = modelLibrary.getModel(currentBait.getModel());
		bait.setName("bait");
		pole = modelLibrary.getModel("models/rod_and_reel/rod/rod.ref");
		pole.setName("pole");
		poleHandle = modelLibrary.getModel("models/rod_and_reel/handle/handle.ref");
		poleHandle.setName("pole handle");
		LineModel lineModel = modelLibrary.getLineModel();
		
		Round firstRound = null;
		// The landing model starts as the first fish of round 1, or as a Guppy when there is no
		// location, no round or no fish data. The real hooked fish replaces it later through
		// replaceFishModel.
		if (location != null) {
			firstRound = location.getRound(1);
			if (firstRound != null) {
				Fish firstFish = getFirstFish(firstRound);
				if (firstFish != null) {
					caughtFishModel = new CaughtFishModel(firstFish.getFishModel());
				}
			}
		}
		if (caughtFishModel == null) {
			Fish guppy = new Guppy(modelLibrary);
			caughtFishModel = new CaughtFishModel(guppy.getFishModel());
		}
		baitAnimationModel = new BaitModel(modelLibrary.getModel(currentBait.getModel()), BAIT_MODEL_OFFSET);
		
		lineModel.setPosition(0, 0, CAMERA_DISTANCE);
		caughtFishModel.setPosition(LINE_ORIGIN_X, 0, CAMERA_DISTANCE);
		background.addRotation(1.0f, 0.0f, 0.0f, 90.0f);
		backgroundPosition = new Position(0, 30.6f, 0);
		background.setPosition(backgroundPosition);
		
		if (dome != null) {
			dome.addRotation(1.0f, 0.0f, 0.0f, -90.0f);
			dome.setScale(domeScale, domeScale, domeScale);
			domePosition = new Position(0, 58.0f, 0);
			dome.setPosition(domePosition);
		}
		
		// This places the bait at x −0.5, y 3.5 (4 − 1 × 0.5) and z −12, just below the rod tip in
		// front of the camera.
		bait.setPosition(LINE_ORIGIN_X, LINE_ORIGIN_Y - FISH_CAUGHT_SCALE * 0.5f, CAMERA_DISTANCE);
		scene.addStationaryModel(bait);
		scene.addModel(fish);

		scene.addStationaryModel(caughtFishModel);
		scene.addStationaryTransparentModel(baitAnimationModel);
		scene.addStationaryModel(lineModel);
		scene.addStationaryTransparentModel(pole);
		scene.addStationaryTransparentModel(poleHandle);

		cameraModel = scene.getCameraModel();
		// Yaw is added before pitch on both models. updatePanning changes the yaw handles and
		// updatePitch changes the pitch handles, and both models receive every change so that they
		// stay aligned.
		cameraRotation = cameraModel.addRotation(0.0f, 1.0f, 0.0f, 0.0f);
		cameraPitch = cameraModel.addRotation(1.0f, 0.0f, 0.0f, 90.0f);
		transparentModel = scene.getTransparentModel();
		transparentRotation = transparentModel.addRotation(0.0f, 1.0f, 0.0f, 0.0f);
		transparentPitch = transparentModel.addRotation(1.0f, 0.0f, 0.0f, 90.0f);

		pole.setPosition(-0.4f, -1.65f, -9.0f);
		poleHandle.setPosition(-0.45f, -3.0f, -9.0f);
		pole.setScale(0.4f, 0.4f, 0.4f);
		pole.addRotation(1.0f, 0.0f, 0.0f, -15);
		pole.addRotation(0.0f, 0.0f, 1.0f, 90.0f);
		float poleScale = 0.4f;
		poleHandle.setScale(poleScale, poleScale, poleScale);
		poleHandle.addRotation(1.0f, 0.0f, 0.0f, -10);
		poleHandle.addRotation(0.0f, 0.0f, 1.0f, 90.0f);

		// Both models stay hidden until showBaitAnimation or startFishCaughtAnimation reveals
		// them.
		caughtFishModel.hideModel(true);
		baitAnimationModel.hideModel(true);
		caughtFish = caughtFishModel.getFishModel().getModel();
		float caughtFishScale = caughtFishModel.getFishModel().getModelScale();
		// The landing model is drawn at 70% of the fish's own model scale and turned 180° about z.
		caughtFishScale = caughtFishScale * 0.7f;
		caughtFish.addRotation(0.0f, 0.0f, 1.0f, 180.0f);
		caughtFish.setScale(caughtFishScale, caughtFishScale, caughtFishScale);
	
		baitModel = baitAnimationModel.getModel();
		baitModel.addRotation(0.0f, 0.0f, 1.0f, -90.0f);
		baitModel.setScale(BAIT_SCALE, BAIT_SCALE, BAIT_SCALE);

		bait.setScale(CAST_BAIT_SCALE, CAST_BAIT_SCALE, CAST_BAIT_SCALE);
		
		// baitStartPosition copies the bait position after scaling, as the place the bait starts
		// before a cast.
		baitStartPosition = new Position(bait.getPosition());
		
		// Each animation is added to the animation manager, which steps it. Only the pole handle
		// and test animations start here; the others are started by the state handlers.
		animationManager.add(fishController);
		castAnimation = new CastAnimation(0, 12000, bait, lineModel, new Vector(LINE_ORIGIN_X, LINE_ORIGIN_Y, LINE_ORIGIN_Z),
				new Vector(3.0f, 12.0f, -20.0f), new Vector(0, -7.0f, 0.5f), 
				new Position(1.0f, 0, 0), 0, -2.0f, 40, FLOOR);
		// These listeners route onCastComplete and onReelComplete, and onAnimationComplete when
		// the whole cast finishes, back into gameState.
		castAnimation.addCastListener(this);
		castAnimation.addAnimationListener(this);
		animationManager.add(castAnimation);
		
		fishCaughtAnimation = new FishCaughtAnimation(0, 
				new Position(-0.5f, 4.0f, -12.0f),
				180.0f, 0.5f, 40, caughtFishModel, 40);
		animationManager.add(fishCaughtAnimation);

		baitAnimation = new BaitAnimation(0, 
				new Position(-0.5f, 4.0f, -12.0f),
				180.0f, -0.5f, 40, baitAnimationModel, 40);
		animationManager.add(baitAnimation);
		
		poleHandleAnimation = new PoleHandleAnimation(poleHandle);
		// The pole handle spins for the whole session, and onReelIn changes its speed.
		animationManager.add(poleHandleAnimation).startAnimation();
		
		// test 
		if (testModel != null && test.showModel() && test.rotateModel()) {
			RotationController testAnimation = new RotationController(0, new Vector(1, 0, 0), 0, .5f, 20, 
					new Position(0.0f, 0.0f, 1.8f), testModel);
			animationManager.add(testAnimation).startAnimation();

			RotationController testAnimation2 = new RotationController(0, new Vector(0, 0, 1), 0, .5f, 20, testModel);
			animationManager.add(testAnimation2).startAnimation();
		}
	}
	
	public void setScore(int score) {
		this.score = score;
	}
	public void setRoundScore(int roundScore) {
		this.roundScore = roundScore;
	}
	
	/**
	 * The saved round counts as in progress when it ended a round or is the current game, so
	 * newRound is false and START_ROUND restores saved fish and time. Otherwise a fresh round
	 * starts. The end-of-round flag is cleared on the save data itself.
	 */
	public void loadSavedGame(SaveGameData saveGameData) {
		Log.i(LOG_TAG, "Load Saved Game");
		score = saveGameData.getScore();
		roundNumber = saveGameData.getRound();
		Log.i(LOG_TAG, "isEndOfRound: " + saveGameData.isEndOfRound());
		Log.i(LOG_TAG, "isCurrentGame: " + saveGameData.isCurrentGame());

		if (saveGameData.isEndOfRound() || saveGameData.isCurrentGame()) {
			Log.i(LOG_TAG, "newRound = false");
			newRound = false;
		}
		else {
			Log.i(LOG_TAG, "newRound = true");
			newRound = true;
		}
		
		saveGameData.setEndOfRound(false);
		roundScore = saveGameData.getRoundScore();
		Log.i(LOG_TAG, "Round Score: " + roundScore);
		level = saveGameData.getLevel();
		Log.i(LOG_TAG, "Load Saved Game Level: " + level);
		currentBaitId = saveGameData.getCurrentBait();
	}
	
	public String loadCurrentGameDataString() {
		return Util.getCurrentGameData(getContext());
	}
	
	/**
	 * tutorialController is created only in updateStartRound when there is no location, so this is
	 * false until the first round starts.
	 */
	public boolean isTutorial() {
		return tutorialController != null;
	}
	
	public TutorialController getTutorialController() {
		return tutorialController;
	}
	
	private volatile boolean resumeTutorial = false;
	/**
	 * The flag is consumed by the next update, which ends the current tutorial try.
	 */
	public void resumeTutorial() {
		resumeTutorial = true;
	}

	/**
	 * elapsedTime restarts here, so the tutorial start delay and try timing count from this call.
	 */
	@Override
	public void startAnimation() {
		elapsedTime = 0;
		animationActive = true;
		vibrationController.pause(false);
		super.startAnimation();
	}
	
	@Override
	public void stopAnimation() {
		animationActive = false;
		vibrationController.pause(true);
		fishController.stopAnimation();
		super.stopAnimation();
	}
	
	@Override
	public void resumeAnimation() {
		animationActive = true;
		vibrationController.pause(false);
		fishController.resumeAnimation();
		super.resumeAnimation();
	}
	
	private int timeSinceLastFramePause = 0;
	private float lastReelSpeed = 0;
	@Override
	public void update(long timeSinceLastUpdate) {
		if (animationActive) {
			elapsedTime += timeSinceLastUpdate;
			timeSinceLastFramePause += timeSinceLastUpdate;
			// The game is paused around the capture and resumed afterwards. If no fish has been
			// caught yet, the capture is labelled "Caught Fish".
			if (captureScreenshot) {
				fishing.pauseGame(true, false, false);
				captureScreenshot = false;

				if (fishCaughtDescription == null) {
					fishCaughtDescription = "Caught Fish";
				}
				fishing.captureScreenshot(fishCaughtDescription);
				fishing.pauseGame(false, false, false);
			}
			
			// Two seconds into the tutorial, the clock is shown full and animations pause,
			// presumably for the tutorial dialog opened at round start.
			if (tutorialStart && elapsedTime > 2000) {
				fishing.showTime("5:00");
				fishing.pauseAnimations(true);
				tutorialStart = false;
			}
			
			if (!isTutorial() && startTimer) {
				timeLeft -= timeSinceLastUpdate;
				timeSinceLastTimeUpdate += timeSinceLastUpdate;
				
				if (timeLeft <= 0) {
					timeLeft = 0;
					// The round is forced to end only outside the fight-and-land states 12–21, and
					// only if it is not already ending. For example, REELING_FISH (13) carries on
					// at zero time, while PANNING (3) switches to END_ROUND; the check repeats
					// every tick, so a fight ends the round once it is over.
					if (gameState > START_ROUND && (gameState < START_REELING_FISH || gameState > FISH_SWINGING)
							&& gameState != END_ROUND && gameState != ROUND_ENDED
							&& gameState != END_LOCATION && gameState != LOCATION_ENDED) {
						gameState = END_ROUND;
					}
				}
				
				// update time
				if (timeSinceLastTimeUpdate > TIME_UPDATE_INTERVAL) {
					timeSinceLastTimeUpdate = 0;
					fishing.showTime(Util.getTimeString(timeLeft));
				}
			}
			else if (tutorialActive && (tutorialController.tryTimeExpired(
					elapsedTime - tutorialStartTime) || resumeTutorial)) {
				Log.i(LOG_TAG, "Resume Tutorial: " + tutorialController.getTryTime());
				tutorialActive = false;
				resumeTutorial = false;
				vibrationController.stopVibration();
				castAnimation.stopAnimation();
				fishing.showTacklebox(false);
				fishing.showCompass(false);
				fishing.pauseAnimations(true);
				fishing.displayTutorialDialog(tutorialController);
				gameState = STARTING;
			}
		
			// getRandomInt(0, 3000) is inclusive, so 11 of the 3001 values pass.
			// playBackgroundSound then does nothing if a track is already playing.
			if (gameState > STARTING && getRandomInt(0, 3000) <= PLAY_BACKGROUND_SOUND_CHANCE) {
				playBackgroundSound(location);
			}
			switch (gameState) {
				case LOADING: 			updateLoading(timeSinceLastUpdate);
										break;
				case START_ROUND: 		updateStartRound(timeSinceLastUpdate);
										break;
				case STARTING: 			updateStarting(timeSinceLastUpdate);
										break;
				case PANNING: 			updatePanning(timeSinceLastUpdate);
										break;
				case CAST:				updateCast(timeSinceLastUpdate);
										break;
				case CASTING:			updateCasting(timeSinceLastUpdate);
										break;
				case START_CAST_REELING:updateStartCastReeling(timeSinceLastUpdate);
										break;
				case CAST_REELING:		updateCastReeling(timeSinceLastUpdate);
										break;
				case REELING:			updateReeling(timeSinceLastUpdate);
										break;
				case START_FISHING: 	updateStartFishing(timeSinceLastUpdate);
										break;
				case BITE_DELAY:		updateBiteDelay(timeSinceLastUpdate);
										break;
				case FISHING: 			updateFishing(timeSinceLastUpdate);
										break;
				case START_REELING_FISH:updateStartReelingFish(timeSinceLastUpdate);
										break;
				case REELING_FISH:		updateReelingFish(timeSinceLastUpdate);
										break;
				case RESTING_FISH:		updateRestingFish(timeSinceLastUpdate);
										break;
				case PULLING_FISH:		updatePullingFish(timeSinceLastUpdate);
										break;
				case START_REELING_EMPTY:	updateStartReelingEmpty(timeSinceLastUpdate);
										break;
				case REELING_EMPTY:		updateReelingEmpty(timeSinceLastUpdate);
										break;
				case START_REELING_CAUGHT_FISH:	updateStartReelingCaughtFish(timeSinceLastUpdate);
										break;
				case REELING_CAUGHT_FISH:	updateReelingCaughtFish(timeSinceLastUpdate);
										break;
				case CAUGHT_FISH:		updateCaughtFish(timeSinceLastUpdate);
										break;
				case FISH_SWINGING:		updateFishSwinging(timeSinceLastUpdate);
										break;
				case END_ROUND: 		updateEndRound(timeSinceLastUpdate);
										break;
				case ROUND_ENDED: 		updateRoundEnded(timeSinceLastUpdate);
										break;
				case END_LOCATION:		updateEndLocation(timeSinceLastUpdate);
										break;
				case LOCATION_ENDED: 	updateLocationEnded(timeSinceLastUpdate);
										break;
			}
		}
	}

	private volatile boolean captureScreenshot = false;
	/**
	 * Only a flag is set here; the capture itself happens at the top of the next update.
	 */
	public void captureScreenshot() {
		captureScreenshot = true;
	}
	
	/**
	 * The round's fish are replaced with three fixed tutorial fish at random locations.
	 */
	protected void initTutorial() {
		ModelLibrary modelLibrary = getModelLibrary();
		fishController.clear();
		fishController.addFishAtRandomLocation(modelLibrary, 1, 10);
		fishController.addFishAtRandomLocation(modelLibrary, 6, 10);
		fishController.addFishAtRandomLocation(modelLibrary, 7, 10);
	}
	
	/**
	 * Builds the first FishData entry of the round. It returns null if the list is null or empty
	 * or the entry has no id.
	 */
	protected Fish getFirstFish(Round roundData) {
		ModelLibrary modelLibrary = getModelLibrary();
		Fish fishToReturn = null;

		List<FishData> fishDataList = roundData.getFishData();
		if (fishDataList != null && fishDataList.size() > 0) {
			FishData fishData = fishDataList.get(0);
			String fishId = fishData.getId();
			if (fishId != null) {
				fishToReturn = FishFactory.buildFish(modelLibrary, fishId);
			}
		}

		return fishToReturn;
	}
	
	/**
	 * A null round means tutorial fish. Otherwise the saved fish list is tried first, and the
	 * round's own fish data is used when there is no saved list or addFish reports failure. Fish
	 * animation starts in every case.
	 */
	protected void initFish(Round roundData, String currentFishListString) {
		if (roundData == null) { // tutorial
			initTutorial();
		}
		else {
			ModelLibrary modelLibrary = getModelLibrary();
			fishController.clear();
			boolean loaded = false;
			if (currentFishListString != null && currentFishListString.length() > 0) {
				loaded = fishController.addFish(currentFishListString, modelLibrary);
			}
			// The roundData null check is always true in this branch, because the tutorial case
			// was handled above.
			if (!loaded && roundData != null) { // then add according to round data
				List<FishData> fishDataList = roundData.getFishData();
				for (FishData fishData : fishDataList) {
					fishController.addFishAtRandomLocation(modelLibrary, fishData);
				}
			}
		}
		
		fishController.startAnimation();
	}
	
	/**
	 * Runs once per controller, since later calls see water already set and return. This means
	 * START_ROUND can call it every round.
	 */
	public void initWater() {
		if (water == null) {
			ModelLibrary modelLibrary = getModelLibrary();
			water = modelLibrary.getWaterModel();
			water.setName("water");
			getScene().addTransparentModel(water);
			water.addRotation(1.0f, 0.0f, 0.0f, 90.0f);
			water.setPosition(0, -10.0f, 0);
			water.setScale(2.0f, 2.0f, 1.0f);
			waterAnimation = new WaterAnimation(water);
			animationManager.add(waterAnimation);
			waterAnimation.startAnimation();
		}
	}
	
	/**
	 * Produces ":1:<ms>:<fish list>", which parseCurrentGameDataString reads back. Two seconds are
	 * added for the resume, capped at ROUND_TIME, and zero stays zero. For example, 60000 becomes
	 * 62000, while 299000 becomes 300000.
	 */
	public String getCurrentGameDataString() {
		StringBuilder currentGameDataString = new StringBuilder();
		currentGameDataString.append(':');
		currentGameDataString.append(CURRENT_GAME_DATA_VERSION);
		currentGameDataString.append(':');

		// give back some time upon resume
		long resumeTime = timeLeft + 2000;
		if (resumeTime > ROUND_TIME)
			resumeTime = ROUND_TIME;
		else if (timeLeft == 0)
			resumeTime = 0;
			
		currentGameDataString.append(resumeTime + ":");
		
		if (fishController != null)
			currentGameDataString.append(fishController.getFishListString());
		
		return currentGameDataString.toString();
	}
	
	/**
	 * Fields are the text between successive colons: version first, then time, then the rest. For
	 * ":1:62000:a:b", time becomes 62000 and "a:b" is returned. The rest is returned only when it
	 * contains another colon; otherwise the loop runs out and null is returned, which initFish
	 * treats as nothing saved.
	 */
	public String parseCurrentGameDataString(String currentGameDataString) {
		try {
			int fieldNum = 0;
			int lastDelimIndex = currentGameDataString.indexOf(':');
			int delimIndex = currentGameDataString.indexOf(':', lastDelimIndex + 1);
			String dataField;
			while (delimIndex >= 0){
				dataField = currentGameDataString.substring(lastDelimIndex + 1, delimIndex);
				if (fieldNum == 0) {
					// version
					Integer.parseInt(dataField);
				}
				else if (fieldNum == 1) {
					timeLeft = Long.parseLong(dataField);
				}
				else if (fieldNum == 2) {
					return currentGameDataString.substring(lastDelimIndex + 1);
				}
				
				lastDelimIndex = delimIndex;
				fieldNum ++;
				delimIndex = currentGameDataString.indexOf(':', lastDelimIndex + 1);
			}
		}
		catch (NumberFormatException nfe) {
			Log.e(LOG_TAG, "Exception Parsing Current Game Data String", nfe);
		}
		return null;
	}
	
	/**
	 * A bait change is accepted only while panning. It is stored and applied by the next
	 * updatePanning.
	 */
	public void changeBait(String baitId) {
		if (gameState == PANNING) {
			newBaitId = baitId;
		}
	}
	
	public int getCostToAdvance() {
		return costToAdvance;
	}
	
	/**
	 * Returns null in the tutorial, or when the location has no round after the current one.
	 */
	public Round getNextRound() {
		Round nextRound = null;
		
		if (location != null)
			nextRound = location.getRound(roundNumber + 1);
		
		return nextRound;
	}
	
	public String getLocationName() {
		return locationName;
	}
	
	/**
	 * START_ROUND with newRound set loads the next round's fish, resets the clock and zeroes
	 * roundScore.
	 */
	public int startNextRound() {
		roundNumber ++;
		newRound = true;
		gameState = START_ROUND;
		Log.i(LOG_TAG, "Start Next Round");
		
		return roundNumber;
	}
	
	/**
	 * The level advances and its cost is deducted from score. The location field is left as it is,
	 * and END_LOCATION only shows game over while location is null.
	 */
	public int startNextLevel(int costToAdvance) {
		level ++;
		roundNumber = 1;
		score -= costToAdvance;
		newRound = true;
		gameState = END_LOCATION;
		Log.i(LOG_TAG, "Start Next Level");
		
		return level;
	}
	
	private volatile long tutorialStartTime = 0;
	private volatile boolean tutorialActive = false;
	/**
	 * This starts a tutorial try. The try timer is measured from elapsedTime now, and the cast is
	 * put back to its start with a fresh bait model. State returns to STARTING, which re-enters
	 * panning.
	 */
	public void tutorialStart() {
		tutorialStartTime = elapsedTime;
		tutorialActive = true;
		// A try begun before the first page's pause must not be paused by it
		tutorialStart = false;
		resumeTutorial = false;
		castAnimation.reset();
		castAnimation.setBaitModel(getModelLibrary().getModel(currentBait.getModel()), CAST_BAIT_SCALE, 0);
		castAnimationComplete = false;
		hookStrength = 0;
		fishing.hideHookStrength();
		fishing.pauseAnimations(false);
		String tutorialState = tutorialController.getTutorialState();
		if (tutorialState != null) {
			if (tutorialState.equals("BAIT")) {
				fishing.showTacklebox(true);
			}
			else if (tutorialState.equals("REEL")) {
				
			}
		}
		gameState = STARTING;
	}
	
	public void addAnimation(AnimationController animationToAdd) {
		animationManager.add(animationToAdd);
	}
	
	/**
	 * LOADING lasts a single tick before the round is set up.
	 */
	private void updateLoading(long timeSinceLastUpdate) {
		gameState = START_ROUND;
	}
	
	public void startTimer() {
		startTimer = true;
	}
	
	public void setTimeLeft(long timeLeft) {
		this.timeLeft = timeLeft;
	}
	
	/**
	 * Sets up a round. It picks the round data or creates the tutorial, restores or resets time
	 * and fish, waits for model resources, shows the round's opening dialog or text, and hands
	 * over to STARTING.
	 */
	private void updateStartRound(long timeSinceLastUpdate) {
		Util.logMemoryInfo(getContext());
		
		timeLeft = ROUND_TIME;
		if (location != null) {
			location.resetAudio();
			roundData = location.getRound(roundNumber);
		}
		else {
			tutorialController = new TutorialController(getContext());
			tutorialStart = true;
		}
		
		String currentFishListString = null;
		// A resumed round with no saved string gets zero time left, so once the timer runs the
		// round ends on the next tick.
		if (!newRound) {
			Log.i(LOG_TAG, "New Round: false");
			String currentGameDataString = loadCurrentGameDataString();
			if (currentGameDataString != null && currentGameDataString.length() > 0) { 
				Log.i(LOG_TAG, "Load Current Game Data");
				currentFishListString = parseCurrentGameDataString(currentGameDataString);
			}
			else if (!tutorialStart) {
				Log.i(LOG_TAG, "Time Left = 0");
				timeLeft = 0;
			}
		}
		else {
			roundScore = 0;
			Log.i(LOG_TAG, "New Round: true");
		}
		
		initFish(roundData, currentFishListString);
		
		initWater();

		// check progress to see if resources have loaded, 
		// don't want to start scene until resources loaded
		fishing.loadModelResources();
		// This loop blocks the update call until resources are loaded. Progress starts at 90 and
		// rises by 1 per 100 ms, holding at 100.
		int loadProgress = 90;
		while (!fishing.modelResourcesLoaded()) {
			sleep(100);
			if (loadProgress < 100) {
				loadProgress ++;
			}
			fishing.showLoadProgress(loadProgress);
		}
		fishing.showLoadProgress(100);
		
		Log.i(LOG_TAG, "Load Progress Complete");
		Util.logMemoryInfo(getContext());
		
		if (isTutorial()) {
			fishing.displayTutorialDialog(tutorialController);
		}
		else if (newRound) {
			fishing.startRound();
			fishing.showRoundStartText(locationName, roundNumber);
		}
		else {
			fishing.saveRound();
		}
		
		newRound = false;
		gameState = STARTING;
	}
	
	/**
	 * Runs once per return to panning. It clears the cast, the landing and the hook state, shows
	 * the dangling bait, arms cast detection and then moves to PANNING.
	 */
	private void updateStarting(long timeSinceLastUpdate) {
		Log.i(LOG_TAG, "Update Starting");
		gameState = PANNING;
		castAnimationComplete = false;
		vibrationController.stopVibration();
		castAnimation.reset();
		baitAnimation.reset();
		bait.hideModel(true);
		stopFishCaughtAnimation();
		freezeRotation = false;
		lockCompass = false;
		hookStrength = 0;
		lastBitingFish = null;
		fishing.hideHookIndicator();
		fishing.hideHookStrength();
		// A null position tells the fish controller there is no bait in the water.
		fishController.setBaitPosition(null, currentBait);
		showBaitAnimation();
		orientationSensor.detectCast();
		playBackgroundSound(location);
		if (!isTutorial())
			fishing.showTacklebox(true);
		
		fishing.showCompass(true);
	}
	
	/**
	 * Runs every panning tick. It applies a pending bait change, decays swipe momentum, moves the
	 * heading toward its target in steps and updates the camera pitch.
	 */
	private void updatePanning(long timeSinceLastUpdate) {
		if (newBaitId != null) {
			currentBait = baitList.getBait(newBaitId);
			castAnimation.setBaitModel(getModelLibrary().getModel(currentBait.getModel()), CAST_BAIT_SCALE, 0);
			baitAnimation.setBaitModel(getModelLibrary().getModel(currentBait.getModel()), BAIT_SCALE);
			newBaitId = null;//need to set null so we don't keep resetting
		}
		
		// Momentum decays by 0.05 per tick and then is clamped to ±2. For example, 0.12 becomes
		// 0.07, then 0.02, then 0, since 0.02 is below the drag.
		if (orientationVelocity != 0) { // Drag!
			if (orientationVelocity > 0) {
				if (orientationVelocity < ORIENTATION_DRAG) {
					orientationVelocity = 0;
				}
				else {
					orientationVelocity -= ORIENTATION_DRAG;
					if (orientationVelocity > MAX_ORIENTATION_VELOCITY) {
						orientationVelocity = MAX_ORIENTATION_VELOCITY;
					}
				}
			}
			else {
				if (orientationVelocity > -ORIENTATION_DRAG) {
					orientationVelocity = 0;
				}
				else {
					orientationVelocity += ORIENTATION_DRAG;
					if (orientationVelocity < -MAX_ORIENTATION_VELOCITY) {
						orientationVelocity = -MAX_ORIENTATION_VELOCITY;
					}
				}
			}
			if (!lockCompass)
				touchOrientationOffset += orientationVelocity;
		}
	
		// With the compass locked, the sensor is ignored for heading and only momentum turns the
		// view, in the opposite sign. Touch offset is dropped so that it does not carry over when
		// the lock is released.
		if (lockCompass) {
			newOrientation -= orientationVelocity;
			touchOrientationOffset = 0;
			
			while (newOrientation < 0) {
				newOrientation += 360;
			}

			while (newOrientation >= 360) {
				newOrientation -= 360;
			}
		}
		// currentOrientation moves one increment per tick toward newOrientation, and snaps to it
		// once the remaining change is smaller than the increment. Under lock, the increment is a
		// tenth of the remaining change; for example, 30° gives a 3° step.
		if (newOrientation != currentOrientation) {
			float orientationChange = getOrientationChange(newOrientation, currentOrientation);
			if (lockCompass)
				orientationChangeIncrement = orientationChange / ORIENTATION_INCREMENT_SIZE;
			
			if (!freezeRotation && orientationRead) {
				baitAnimation.setRotationAdjustment(orientationChange * 2);
				if (Math.abs(orientationChange) < Math.abs(orientationChangeIncrement)) {
					currentOrientation = newOrientation;
				}
				else {
					currentOrientation += orientationChangeIncrement;
					while (currentOrientation < 0) {
						currentOrientation += 360;
					}
					
					while (currentOrientation >= 360) {
						currentOrientation -= 360;
					}
				}
				
				cameraRotation.setAngle(currentOrientation + ORIENTATION_OFFSET);
				transparentRotation.setAngle(currentOrientation + ORIENTATION_OFFSET);
				lastOrientation = currentOrientation;
			}
			else {
				baitAnimation.setRotationAdjustment(0);
			}
		}

		adjustPitch();
		baitAnimation.setPitch(currentPitch);
		cameraModel.updateRotations();
		transparentModel.updateRotations();
	}
	
	/**
	 * The target pitch is the sensor pitch plus 90, clamped to [−16, 14]. For example, a sensor
	 * pitch of −80 gives 10.
	 */
	private void adjustPitch() {
		pitchTarget = orientationSensor.getPitch() + START_PITCH;
		if (pitchTarget < MIN_PITCH) {
			pitchTarget = MIN_PITCH;
		}
		else if (pitchTarget > MAX_PITCH) {
			pitchTarget = MAX_PITCH;
		}
		updatePitch();
	}
	
	/**
	 * Each call closes a tenth of the gap to the target. From 0 toward 10, the pitch goes 1, 1.9,
	 * 2.71 and so on.
	 */
	private void updatePitch() {
		currentPitch = currentPitch + (pitchTarget - currentPitch) / 10;
		cameraPitch.setAngle(currentPitch);
		transparentPitch.setAngle(currentPitch);
	}

	/**
	 * Runs once per cast. A target pitch of 0 makes updateCasting level the camera. The cast sound
	 * plays at the cast velocity clamped to [1.0, 1.4].
	 */
	private void updateCast(long timeSinceLastUpdate) {
		displayedHookStrengthReelWarning = false;
		pitchTarget = 0;
		fishing.showTacklebox(false);
		fishing.showCompass(false);
		vibrate(23);
		stopBaitAnimation();
		bait.hideModel(false);
		showCastAnimation();

		Log.i(LOG_TAG, "Cast Velocity: " + castVelocity);
		float soundSpeed = castVelocity;
		if (soundSpeed > 1.4f) {
			soundSpeed = 1.4f;
		}
		else if (soundSpeed < 1.0f) {
			soundSpeed = 1.0f;
		}
		playCastSound(soundSpeed);
		vibrationController.vibrateCasting();
		gameState = CASTING;
	}

	/**
	 * Rotations are rebuilt only when the pitch moved more than 0.1°, so once the camera has
	 * settled this tick does nothing.
	 */
	private void updateCasting(long timeSinceLastUpdate) {
		float lastPitch = currentPitch;
		updatePitch();
		if (Math.abs(currentPitch - lastPitch) > 0.1f) {
			cameraModel.updateRotations();
			transparentModel.updateRotations();
		}
	}
	
	/**
	 * Runs once when the bait lands. The horizontal landing distance sets fightDistance, and the
	 * splash volume is 10 divided by the distance, with the distance floored at 10. For example,
	 * 25 gives 0.4, and anything within 10 gives full volume.
	 */
	private void updateStartCastReeling(long timeSinceLastUpdate) {
		Position castBaitPosition = castAnimation.getBaitPosition();
		// Calculate the hypotenuse of the triangle formed by z and x
		float baitDistance = (float)Math.sqrt(
				castBaitPosition.x * castBaitPosition.x +
				castBaitPosition.z * castBaitPosition.z);
		fightDistance = baitDistance;
		if (fightDistance < MIN_FIGHT_INCREASE_DISTANCE) {
			fightDistance = MIN_FIGHT_INCREASE_DISTANCE;
		}

		float soundDistance = baitDistance;
		if (soundDistance < 10)
			soundDistance = 10;
		playSplashSound3(10 / soundDistance);
		castOrientation = lastOrientation;
		updateBaitPosition();
		gameState = CAST_REELING;
		if (isTutorial() && tutorialController.getTryEnd().equals("START_CAST_REELING")) {
			Log.i(LOG_TAG, "Resume Tutorial: " + "START_CAST_REELING");
			resumeTutorial();
		}
	}
	
	/**
	 * No per-tick work is needed here. onReelIn reels the cast animation in this state, and
	 * onReelComplete moves on to START_FISHING.
	 */
	private void updateCastReeling(long timeSinceLastUpdate) {
	}
	
	private void updateReeling(long timeSinceLastUpdate) {
	}
	
	/**
	 * The bait's world position is published before bite checks start in BITE_DELAY.
	 */
	private void updateStartFishing(long timeSinceLastUpdate) {
		updateBaitPosition();
		gameState = BITE_DELAY;
		biteDelay = 0;
		
		if (isTutorial() && tutorialController.getTryEnd().equals("START_FISHING")) {
			Log.i(LOG_TAG, "Resume Tutorial: " + "START_FISHING");
			resumeTutorial();
		}
	}
	
	/**
	 * Each tick while waiting, the fish controller is asked for a fish near the bait. A biter is
	 * remembered for hooking, pull detection is armed and bite vibration starts. Then FISHING
	 * begins.
	 */
	private void updateBiteDelay(long timeSinceLastUpdate) {
		updateBaitPosition();
		
		Fish randomFish = fishController.getRandomFishNearBait(currentBait);
		if (randomFish != null) {
			lastBitingFish = randomFish;
			orientationSensor.detectPull();
			if (displayHelpPopups() && !displayedFishingBitingMessage) {
				displayToast("A fish is biting! Pull back on your phone when the hook "
						+ "symbol appears to hook the fish!");
				displayedFishingBitingMessage = true;
			}
			vibrationController.vibrateBiting(currentBait.getHookTimeBonus()); 
			gameState = FISHING;
		}
	}
	
	/**
	 * The bite window closes when no fish remain near the bait, and waiting resumes.
	 */
	private void updateFishing(long timeSinceLastUpdate) {
		updateBaitPosition();
		int numberOfFish = fishController.numberOfFishNearBait(currentBait);
		if (numberOfFish == 0) {
			gameState = BITE_DELAY;
			vibrationController.stopVibration();
		}
	}
	
	/**
	 * Entered from onPull on a timed pull. The fish that last bit becomes the current fish, and
	 * its model is shown on the line. If the cast had already finished, the hook check runs at
	 * once; otherwise the hook strength starts at the bait's hook bonus × 20.
	 */
	private void updateStartReelingFish(long timeSinceLastUpdate) {
		if (displayHelpPopups() && !displayedHookStrengthWarning) {
			displayToast("Warning: Your hook strength bar is red. You must increase your "
					+ "hook strength or the fish will get away!");
			displayedHookStrengthWarning = true;
		}
		updateBaitPosition();
		Fish randomFish = lastBitingFish;
		if (randomFish != null) {
			currentFish = randomFish;
			fishController.reelingFish(currentFish);
			FishModel fishModel = currentFish.getFishModel();
			if (fishModel != null) {
				Log.i(LOG_TAG, "Fish: " + currentFish.getName());
				caughtFishModel.replaceFishModel(fishModel);
				float fishScale = fishModel.getModelScale() * FISH_CAUGHT_SCALE;
				castAnimation.setFishModel(fishModel, fishScale, currentFish.getBaitOffset() * FISH_CAUGHT_SCALE);
			}
			fishController.setBaitPosition(null, currentBait);
			int vibrateCount = 200;
			baitDistance = castAnimation.getBaitDistance();
			fightDistance = baitDistance;
			if (fightDistance < MIN_FIGHT_INCREASE_DISTANCE) {
				fightDistance = MIN_FIGHT_INCREASE_DISTANCE;
			}
			vibrationController.vibrateFishCaught(vibrateCount);
			reelingTime = 0;
			if (castAnimationComplete) {
				gameState = START_REELING_CAUGHT_FISH;
			}
			else {
				hookStrength = currentBait.getHookBonus()*20;
				fishing.showHookStrength((int)hookStrength);
				gameState = REELING_FISH;
			}
		}
		else {
			gameState = BITE_DELAY;
		}
	}
	
	/**
	 * Runs each tick of the fight. The line angle sways within [castAngle − 0.1, castAngle + 0.4],
	 * reversing at the edges. On each velocity change the hook strength drains, and a reversal of
	 * direction gives the player a chance to pull (PULLING_FISH).
	 */
	private void updateReelingFish(long timeSinceLastUpdate) {
		float fishVelocity = castAnimation.getFishVelocity();
		float lineAngle = castAnimation.getLineAngle();
		castAnimation.getBaitDirectionAngle();
		float castAngle = castAnimation.getCastAngle();
		baitDistance = castAnimation.getBaitDistance();
		
		// Bait distance is floored at 1, which keeps the velocity range 0.2/distance finite.
		if (baitDistance < 1) {
			baitDistance = 1;
		}
		boolean reachedScreenEdge = false;
		if (displayHelpPopups()) {
			if (baitDistance < 30 && hookStrength < MIN_HOOK_STRENGTH_TO_CATCH && !displayedHookStrengthReelWarning) {
				displayToast("Warning: Your hook strength is too low. The bar must " +
						"not be red when you finish reeling in the fish or it will get away!");
				displayedHookStrengthReelWarning = true;
			}
			else if (hookStrength < 25 && !displayedHookStrengthPullWarning) {
				displayToast("Pull back on your phone when the hook symbol is visible to increase your hook strength!");
				displayedHookStrengthPullWarning = true;
			}
		}
		float fight = getFight();
		lineAngle += fishVelocity;
		float lastVelocity = fishVelocity;
			if (lineAngle > castAngle + .4) {
				fishVelocity *= -1;
				reachedScreenEdge = true;
			}
			else if (lineAngle < castAngle -.1) {
				fishVelocity *= -1;
				reachedScreenEdge = true;
			}
			
			timeSinceLastVelocityChange += timeSinceLastUpdate;
			timeSinceLastDirectionChange += timeSinceLastUpdate;
			// For example, at distance 10 the velocity range is ±0.02, so a velocity of 0.01 sets
			// a minimum angle of 22.5°. A reversal less than a second after the last one is undone
			// unless the line hit an edge.
			if (timeSinceLastVelocityChange > nextVelocityChangeTime || reachedScreenEdge) { 
				// update target
				hookStrength -= currentBait.getEscapeSpeed() * fight;
				
				float maxVelocity = 0.2f / baitDistance;
				if (!reachedScreenEdge)
					fishVelocity = getRandomFloat(-.2f / baitDistance, .2f / baitDistance);
				
				float minAngle = 0;
				if (fishVelocity != 0)
					minAngle = Math.abs(fishVelocity) / maxVelocity * 45;
						castAnimation.setMinAngle(minAngle);
					if (fishVelocity > 0 && lastVelocity < 0 ||
							fishVelocity < 0 && lastVelocity > 0) {
						if (timeSinceLastDirectionChange < 1000 && !reachedScreenEdge) {
							fishVelocity = lastVelocity;
						}
						else {
							timeSinceLastDirectionChange = 0;
							fishPullTime = 0;
							orientationSensor.detectPull();
							vibrationController.vibrateBiting(3, 
									currentBait.getHookTimeBonus()); 
							gameState = PULLING_FISH;
							float baitDirectionAngle = -80;
							if (fishVelocity < 0) {
								baitDirectionAngle = 80;
							}
							castAnimation.setBaitDirectionAngle(baitDirectionAngle);
						}
				}

				if (fight < 1) {
					fight = 1;
				}
				// The next change comes after 1000–2000 ms divided by fight, with fight at least
				// 1. For example, a fight of 2 gives 500–1000 ms, so stronger fish change
				// direction and drain the hook more often.
				nextVelocityChangeTime = (int)(getRandomInt(1000, 2000) / fight);
				timeSinceLastVelocityChange = 0;
				fishing.showHookStrength((int)hookStrength);
			}
			
		castAnimation.setFishVelocity(fishVelocity);
		castAnimation.setLineAngle(lineAngle);
	}
	
	/**
	 * Tips are shown in the tutorial and in round 1 of level 1 only.
	 */
	private boolean displayHelpPopups() {
		return isTutorial() || roundNumber == 1 && level == 1;
	}
	
	/**
	 * The fish's base fight, plus a bonus that shrinks with distance, times the bait's modifier
	 * for that fish. For example, base 2 at distance 40 gives 2 + 20/240 × 2 ≈ 2.17, and at 20 or
	 * closer it gives 2.33.
	 */
	private float getFight() {
		float fight = currentFish.getFight();
		float fightIncreaseDistance = baitDistance;
		if (fightIncreaseDistance < MIN_FIGHT_INCREASE_DISTANCE) {
			fightIncreaseDistance = MIN_FIGHT_INCREASE_DISTANCE;
		}
		
		float fightIncrease = MIN_FIGHT_INCREASE_DISTANCE / (6 * fightIncreaseDistance) * fight;

		fight = fight + fightIncrease;
		BiteData biteData = currentBait.getBiteData(currentFish.getId());
		if (biteData != null) {
			fight *= biteData.getFightMod();
		}

		return fight;
	}
	
	private void updateRestingFish(long timeSinceLastUpdate) {
	}
	
	/**
	 * The pull window lasts one second. After that the fight resumes if any hook strength is left,
	 * and the fish escapes otherwise.
	 */
	private void updatePullingFish(long timeSinceLastUpdate) {
		fishPullTime += timeSinceLastUpdate;
		if (fishPullTime > 1000) {
			fishPullTime = 0;
			if (hookStrength > 0) {
				gameState = REELING_FISH;
			}
			else {
				escapeFish();
			}
		}
	}
	
	/**
	 * Frees the fish and restores a plain bait. A bait far enough out goes back to fishing at its
	 * position, while a near one is reset and reeled in empty. The toast wording depends on which
	 * case applies and on whether tips are on.
	 */
	private void escapeFish() {
		fishing.hideHookIndicator();
		if (fishEscapes) {
			// The fish is no longer hooked: it swims again.
			currentFish.fishState = Fish.SWIMMING;
			Position castBaitPosition = castAnimation.getBaitPosition();
			// Calculate the hypotenuse of the triangle formed by z and x
			float baitDistance = (float)Math.sqrt(
					castBaitPosition.x * castBaitPosition.x +
					castBaitPosition.z * castBaitPosition.z);
			castAnimation.setBaitModel(getModelLibrary().getModel(currentBait.getModel()), CAST_BAIT_SCALE, 0);
			if (baitDistance > MIN_ESCAPE_BAIT_DISTANCE) {
				castAnimation.setFishVelocity(0.001f);
				gameState = START_FISHING;
			}
			else {
				castAnimation.stopAnimation();
				castAnimation.reset();
				castAnimationComplete = false;
				gameState = START_REELING_EMPTY;
			}
			vibrationController.stopVibration();
			if (displayHelpPopups()) {
				if (baitDistance > MIN_ESCAPE_BAIT_DISTANCE) {
					displayToast("The fish got away! Try not to let the hook strength bar drop to zero!");
				}
				else {
					displayToast("The fish got away! The hook strength bar must not be " +
							"red when you finish reeling in the fish!");
				}
			}
			else {
				displayToast("The fish got away!");
			}
			hookStrength = 0;
			fishing.hideHookStrength();
		}
		else {
			if (gameState == PULLING_FISH) {
				gameState = REELING_FISH;
			}
		}
	}
	
	/**
	 * Stops and resets the cast and puts the plain bait back, leaving state changes to the caller.
	 */
	private void stopFishing() {
		fishing.hideHookIndicator();
		vibrationController.stopVibration();
		castAnimation.stopAnimation();
		castAnimation.reset();
		castAnimation.setBaitModel(getModelLibrary().getModel(currentBait.getModel()), CAST_BAIT_SCALE, 0);
		castAnimationComplete = false;
	}
	
	/**
	 * The dangling-bait reel starts before the cast is cleared. While REELING_EMPTY lasts,
	 * onReelIn drives baitAnimation.
	 */
	private void updateStartReelingEmpty(long timeSinceLastUpdate) {
		baitAnimation.startBaitReel();
		stopFishing();

		fishController.setBaitPosition(null, currentBait);
		showBaitAnimation();
		gameState = REELING_EMPTY;
	}
	
	/**
	 * The camera keeps following the pitch. When the bait animation reports reeling complete, play
	 * returns to STARTING.
	 */
	private void updateReelingEmpty(long timeSinceLastUpdate) {
		adjustPitch();
		baitAnimation.setPitch(currentPitch);
		cameraModel.updateRotations();
		transparentModel.updateRotations();
		
		if (baitAnimation != null && baitAnimation.isReelingComplete()) {
			Log.i(LOG_TAG, "Reeling Bait Complete");
			gameState = STARTING;
		}
	}
	
	/**
	 * The hook check when the line is fully in: below 50 the fish escapes; otherwise the landing
	 * animation starts.
	 */
	private void updateStartReelingCaughtFish(long timeSinceLastUpdate) {
		if (hookStrength < MIN_HOOK_STRENGTH_TO_CATCH) {
			escapeFish();
		}
		else {
			stopFishing();
			startFishCaughtAnimation();
			gameState = REELING_CAUGHT_FISH;
		}
	}
	
	/**
	 * While REELING_CAUGHT_FISH lasts, onReelIn drives fishCaughtAnimation. Completion leads to
	 * scoring.
	 */
	private void updateReelingCaughtFish(long timeSinceLastUpdate) {
		adjustPitch();
		cameraModel.updateRotations();
		transparentModel.updateRotations();
		if (fishCaughtAnimation != null && fishCaughtAnimation.isReelingComplete()) {
			Log.i(LOG_TAG, "Reeling Caught Fish Complete");
			gameState = CAUGHT_FISH;
		}
	}
	
	/**
	 * Runs once per landed fish. The fish's value is added to both score and roundScore and the
	 * fish is removed from the water. A positive weight is included in the message and in the
	 * screenshot label.
	 */
	private void updateCaughtFish(long timeSinceLastUpdate) {
		if (currentFish != null) {
			int fishValue = currentFish.getValue();
			int fishWeight = currentFish.getWeight();
			if (fishWeight > 0) {
				displayToast("You caught a " + fishWeight + " pound " 
						+ currentFish.getName() + " worth $" + fishValue);
				fishCaughtDescription =  fishWeight + " lb " + currentFish.getName();
			}
			else {
				displayToast("You caught a " + currentFish.getName() 
						+ " worth $" + fishValue);
				fishCaughtDescription =  currentFish.getName();
			}
			
			fishController.removeFish(currentFish);
			score += fishValue;
			roundScore += fishValue;
			fishing.showScore(score);
			fishing.updateRoundScore(roundScore, score);
			if (!isTutorial()) {
				fishing.showCamera(true);
				fishing.showTakePictureInstructions();
			}
		}
		hookStrength = 0;
		fishing.hideHookStrength();
		gameState = FISH_SWINGING;
	}

	/**
	 * No timeout applies here: the landed fish stays on screen until onTap leaves this state.
	 */
	private void updateFishSwinging(long timeSinceLastUpdate) {
		adjustPitch();
		cameraModel.updateRotations();
		transparentModel.updateRotations();
	}
	
	/**
	 * Saved mid-round data is cleared, so a later start does not resume this round. ROUND_ENDED
	 * then waits for startNextRound or startNextLevel.
	 */
	private void updateEndRound(long timeSinceLastUpdate) {
		Log.i(LOG_TAG, "Update End Round");
		vibrationController.stopVibration();
		castAnimation.stopAnimation();
		castAnimation.reset();
		castAnimation.setBaitModel(getModelLibrary().getModel(currentBait.getModel()), CAST_BAIT_SCALE, 0);
		castAnimationComplete = false;
		
		Util.clearCurrentGameData(getContext());
		
		if (location != null)
			costToAdvance = location.getCostToAdvance();
		fishing.displayRoundEndDialog("Round " + roundNumber + " Complete", roundScore, costToAdvance);
		gameState = ROUND_ENDED;
	}
	
	private void updateRoundEnded(long timeSinceLastUpdate) {
	}
	
	/**
	 * This only acts without a location; with one, END_LOCATION stays idle each tick.
	 */
	private void updateEndLocation(long timeSinceLastUpdate) {
		Log.i(LOG_TAG, "Update End Location");
		if (location == null) {
			showGameOver();
		}
	}
	
	private void updateLocationEnded(long timeSinceLastUpdate) {
	}
	
	/**
	 * Sets roundNumber to 5 and time to 0, restarts the location audio and shows the end-of-game
	 * UI. The state moves to LOCATION_ENDED, which does nothing per tick.
	 */
	public void showGameOver() {
		roundNumber = 5;
		timeLeft = 0;
		if (location != null) {
			location.resetAudio();
		}
		playBackgroundSound(location);
		fishing.showInfoText("Game Over", false);
		gameState = LOCATION_ENDED;
		fishing.displayEndOfGameMessage();
	}
	
	/**
	 * Only the cast animation is handled. If a fish was on the line, the hook check follows with a
	 * splash; otherwise the bait is reeled in empty.
	 */
	@Override
	public void onAnimationComplete(AnimationController animationCompleted) {
		if (animationCompleted == castAnimation) {
			castAnimationComplete = true;
			Log.i(LOG_TAG, "Cast Animation Complete");
			if (gameState == REELING_FISH || gameState == PULLING_FISH) {
				gameState = START_REELING_CAUGHT_FISH;
				playSplashSound1();
			}
			else {
				gameState = START_REELING_EMPTY;
			}
		}
	}

	/**
	 * Clears elapsedTime and the fish controller's state, leaving gameState unchanged.
	 */
	@Override
	public void reset() {
		elapsedTime = 0;
		fishController.reset();
	}
	
	/**
	 * Turns the cast animation's bait position into a world position around the player. For
	 * example, x 0.5 and z 32 give a distance of 20, which ×1.15 truncates to 23. At heading 0
	 * with line angle 3, the angle is 5°, so x ≈ 2.0 and z ≈ −22.9.
	 */
	private void updateBaitPosition() {
		Position castBaitPosition = castAnimation.getBaitPosition();
		float baitDistance = (float)Math.sqrt(
				(castBaitPosition.x + LINE_ORIGIN_X) * (castBaitPosition.x + LINE_ORIGIN_X) +
				(castBaitPosition.z + CAMERA_DISTANCE + LINE_ORIGIN_Z) * (castBaitPosition.z + CAMERA_DISTANCE + LINE_ORIGIN_Z));
		// get distance of bait
		baitDistance *= 1.15f;
		// update bait position
		int castDistance = (int)baitDistance;
		castOrientation = lastOrientation;
		float angle =  Util.degreesToRadians(castOrientation + 5) + (3 - castAnimation.getLineAngle());
		baitPosition.y = castBaitPosition.getY();
		baitPosition.x = (float)Math.sin(angle) * castDistance;
		baitPosition.z = -1 * (float)Math.cos(angle) * castDistance;
		fishController.setBaitPosition(baitPosition, currentBait);
	}
	
	public void showCastAnimation() {
		castAnimation.reset();
		castAnimation.startAnimation();
	}
	
	/**
	 * The landing model is revealed only after the animation has started and the calling thread
	 * has slept 100 ms.
	 */
	public void startFishCaughtAnimation() {
		fishCaughtAnimation.startAnimation();
		sleep(100);
		caughtFishModel.hideModel(false);
	}
	
	public void updateFishCaughtAnimation(int reelAmount) {
	}
	
	public void stopFishCaughtAnimation() {
		fishCaughtAnimation.stopAnimation();
		caughtFishModel.hideModel(true);
	}
	
	public void showBaitAnimation() {
		baitAnimation.startAnimation();
		baitAnimationModel.hideModel(false);
	}
	
	public void stopBaitAnimation() {
		baitAnimationModel.hideModel(true);
		baitAnimation.stopAnimation();
	}

	/**
	 * Swipes add three times the swipe velocity to momentum, which updatePanning applies and
	 * decays.
	 */
	public void onSwipeLeft(float motionVelocity) {
		orientationVelocity -= 3.0f * motionVelocity; 
	}

	public void onSwipeRight(float motionVelocity) {
		orientationVelocity += 3.0f * motionVelocity;
	}

	/**
	 * Any tap stops swipe momentum. While panning, the bottom-right corner opens the tackle box
	 * and the bottom-left toggles the compass lock. While a fish is swinging, the tutorial returns
	 * to STARTING, the top-right band takes a picture, and any other tap dismisses the fish.
	 */
	public void onTap(float eventX, float eventY) {
		orientationVelocity = 0;
		if (animationActive) {
			if (gameState == PANNING) {
				if (eventX > .6666f && eventY > .85f) {
					playOpenTackleboxSound();
					vibrate(30);
					fishing.displayTackleBoxDialog();
				}
				else if (eventX < .3f && eventY > .85f) {
					if (lockCompass) {
						fishing.uncrossCompass();
						Log.i(LOG_TAG, "lockCompass = false");
						vibrate(30);
						lockCompass = false;
					}
					else {
						fishing.crossCompass();
						Log.i(LOG_TAG, "lockCompass = true");
						lockCompass = true;
						vibrate(30);
					}
				}
			}
			else if (gameState == FISH_SWINGING) {
				if (isTutorial()) {
					gameState = STARTING;
					if (tutorialController.getTryEnd().equals("FISH_CAUGHT")) {
						Log.i(LOG_TAG, "Resume Tutorial: " + "FISH_CAUGHT");
						resumeTutorial();
					}
				}
				else if (eventX > .6666f && eventY < .3f && eventY > .05f) {
					playCameraSound();
					vibrate(30);
					captureScreenshot();
					fishing.showPictureTakenDialog();
				}
				else {
					gameState = STARTING;
					fishing.showCamera(false);
				}
			}
		}
	}

	public void onLongTap() {
	}
	
	@Override
	public void onOrientationChange(float orientation, float pitch, float roll) {
		if (isTutorial()) {
			if (tutorialController.isHookDetectionOn()) {
				orientationSensor.tutorialDetectPull();
			}
			fishing.updateTutorialTiltMeter(tutorialController, (int)pitch);
		}
		if (animationActive) {
			if (!orientationRead) {
				orientationRead = true;
				
				while (orientation < 0) {
					orientation += 360;
				}
				while (orientation >= 360) {
					orientation -= 360;
				}
				orientationVelocity = 0;
				initOrientationOffset = orientation;
				orientationOffset = 0; 
				newOrientation = ORIENTATION_OFFSET;
				currentOrientation = newOrientation;
				cameraRotation.setAngle(currentOrientation + ORIENTATION_OFFSET);
				transparentRotation.setAngle(currentOrientation + ORIENTATION_OFFSET);
				lastOrientation = currentOrientation;
				lastOrientationOffset = orientationOffset;
			}
			orientation -= initOrientationOffset;
			
			while (orientation < 0) {
				orientation += 360;
			}
			while (orientation >= 360) {
				orientation -= 360;
			}
			
			// Outside free panning, the offset absorbs all device turning. For example, if the
			// device reads 40 while currentOrientation is 10, the offset becomes −30, so the
			// adjusted reading stays at currentOrientation.
			if (freezeRotation || lockCompass || gameState != PANNING) {
				orientationOffset = getOrientationChange(orientation, currentOrientation);
			}
			
			orientation -= orientationOffset + touchOrientationOffset;
			
			while (orientation < 0) {
				orientation += 360;
			}
			while (orientation >= 360) {
				orientation -= 360;
			}
		
			float orientationChange = getOrientationChange(orientation, currentOrientation);
			if (orientationChange > 180) {
				Log.i(LOG_TAG, "Orienation Change: " + orientationChange +  ", Orientation: " + orientation 
						+ ", Current Orientation: " + currentOrientation);
			}

			// The heading moves a tenth of the change per reading. For example, going from 350 to
			// 10 is a +20° change, a 2° step, so the heading becomes 352.
			if (gameState == PANNING && !lockCompass && !freezeRotation) {
				newOrientation = orientation;
				if (firstOrientation) {
					currentOrientation = newOrientation;
					firstOrientation = false;
				}
				
				orientationChangeIncrement = orientationChange / ORIENTATION_INCREMENT_SIZE;
				currentOrientation += orientationChangeIncrement;
				while (currentOrientation < 0) {
					currentOrientation += 360;
				}
				
				while (currentOrientation >= 360) {
					currentOrientation -= 360;
				}
				cameraRotation.setAngle(currentOrientation + ORIENTATION_OFFSET);
				transparentRotation.setAngle(currentOrientation + ORIENTATION_OFFSET);
				cameraModel.updateRotations();
				transparentModel.updateRotations();
				if (orientationChange > MIN_ORIENTATION_CHANGE) {
					orientationUpdateCount = 0;
				}
				orientationUpdateCount ++;
			}
		}
	}
	
	/**
	 * The result is in [−180, 180]. For example, 10 against 350 gives +20, 350 against 10 gives
	 * −20, and 30 against 10 gives +20.
	 */
	public float getOrientationChange(float newOrientation, float currentOrientation) {
		// shortest signed change between the two headings, in degrees
		float orientationChange;
		if (newOrientation == currentOrientation)
			orientationChange = 0;
		else if (newOrientation > currentOrientation) {
			orientationChange = newOrientation - currentOrientation;
			if (orientationChange > 180) {
				orientationChange = -1 * (360 - orientationChange);
			}
		}
		else {
			orientationChange = currentOrientation - newOrientation;
			if (orientationChange > 180) {
				orientationChange = 360 - orientationChange;
			}
			else {
				orientationChange = -1 * orientationChange;
			}
		}
		return orientationChange;
	}
	
	/**
	 * Ignored unless the game is panning, and in the tutorial unless casting is allowed. The
	 * clamped velocity goes to the cast animation, and the next update starts the cast.
	 */
	@Override
	public void onCast(float castVelocity) {
		Log.i(LOG_TAG, "Fishing Controller: onCast");
		if (animationActive && (!isTutorial() || tutorialController.isCastAllowed())) {
			if (gameState == PANNING) {
				if (castVelocity > MAX_CAST_VELOCITY) {
					castVelocity = MAX_CAST_VELOCITY - getRandomFloat(0, .1f);
				}
				else if (castVelocity < MIN_CAST_VELOCITY) {
					castVelocity = MIN_CAST_VELOCITY;
				}
				Log.i(LOG_TAG, "Read Cast: " + castVelocity);
				castAnimation.setCastVelocity(castVelocity);
				this.castVelocity = castVelocity;
				gameState = CAST;
			}
		}
	}
	
	public void pauseTutorial(boolean pauseTutorial) {
		if (tutorialController != null) {
			tutorialController.setTutorialPaused(pauseTutorial);
		}
	}
	
	/**
	 * A tutorial pull is counted even while the game is paused, provided the tutorial itself is
	 * not paused and hook detection is on.
	 */
	@Override
	public void onPull() {
		boolean tutorialPull = false;
		if (isTutorial()) {
			if (!tutorialController.isTutorialPaused() && tutorialController.isHookDetectionOn()) {
				fishing.updateTutorialTiltMeterPull(tutorialController);
				vibrate(30);
				tutorialPull = true;
			}
		}
		if (!isPaused() || tutorialPull) {
			if (animationActive) {
				Log.i(LOG_TAG, "onPull: " + gameState);
				// A pull while bite vibration is active hooks the fish; otherwise it counts as a
				// miss.
				if (gameState == FISHING || gameState == BITE_DELAY) {
					vibrate(30);
					if (vibrationController.isFishBiting()) {
						Log.i(LOG_TAG, "Hit");
						gameState = START_REELING_FISH;
					}
					else {
						Log.i(LOG_TAG, "Missed");
					}
				}
				else if (gameState == PULLING_FISH) {
					if (vibrationController.isFishBiting()) {
						vibrate(30);
						long pullTime = System.currentTimeMillis() - vibrationController.getFishBiteTime();
						Log.i(LOG_TAG, "Pull Time: " + pullTime);
						// The gain is (50 − pullTime/10) × hook bonus. For example, 200 ms with a
						// bonus of 1 adds 30, while from 500 ms on the gain is zero or below. The
						// result is capped at 100.
						int hookIncrease = (int)((MIN_HOOK_STRENGTH_TO_CATCH - (int)(pullTime/10)) * currentBait.getHookBonus());
						vibrationController.vibrateFishCaught(hookIncrease * 10);
						hookStrength += hookIncrease;
						Log.i(LOG_TAG, "Hook +" + hookIncrease);
						if (hookStrength > 100) {
							hookStrength = 100;
						}
						fishing.showHookStrength((int)hookStrength);
					}
					else {
						Log.i(LOG_TAG, "Show Miss Indicator");
						vibrate(30);
					}
				}
				else if (gameState == REELING_FISH) {
					vibrate(30);
				}
			}
		}
	}
	
	@Override
	public void onPullStart() {
		if (isTutorial() && tutorialController.isHookDetectionOn()) {
			fishing.updateTutorialTiltMeterPullStart(tutorialController);
		}
	}
	
	/**
	 * Reeling applies in states CAST_REELING (7) through REELING_CAUGHT_FISH (19). States before
	 * START_REELING_EMPTY reel the cast, the empty-reel states move the dangling bait, and the
	 * landing states move the landed fish.
	 */
	public void onReelIn(float reelSpeed) {
		if (animationActive) {
			if (gameState >= CAST_REELING && gameState < CAUGHT_FISH) {
				// While line is still out, speed is not allowed to fall below the previous call's
				// speed. A speed under the minimum becomes 0.15.
				if (castAnimation.getReelAmount() > 0 && reelSpeed < lastReelSpeed) {
					reelSpeed = lastReelSpeed;
				}

				if (reelSpeed < MIN_REEL_SPEED) {
					reelSpeed = DEFAULT_REEL_SPEED;
				}
				    
				// Before landing, with a fish on, reeling drains 5 × speed × escape speed × half
				// the fight. This makes fast reeling cost hook strength.
				if (gameState < START_REELING_CAUGHT_FISH && hookStrength > 0) {
					float fight = getFight();
					fight *= 0.5f;
					hookStrength -= 5 * reelSpeed * currentBait.getEscapeSpeed() * fight;
					fishing.showHookStrength((int)hookStrength);
				}
				
				lastReelSpeed = reelSpeed;
				
				float rotationSpeed = reelSpeed * 50.0f;
				if (rotationSpeed > 20.0f)
					rotationSpeed = 20.0f;
				poleHandleAnimation.setRotationSpeed(rotationSpeed);
				int reelSound = getRandomInt(1, 2);
				// At the default 0.15, the handle turns at 7.5 and the sound plays at 1.0, since
				// 10 × 0.15 − 0.5 is raised to the floor. From a reel speed of 0.2, the sound
				// speed hits its 1.5 cap.
				float soundSpeed = 10 * reelSpeed - .5f;
				if (soundSpeed > 1.5f) {
					soundSpeed = 1.5f;
				}
				else if (soundSpeed < 1.0f) {
					soundSpeed = 1.0f;
				}
				if (reelSound == 1)
					playReelSound1(soundSpeed);
				else
					playReelSound2(soundSpeed);
				
				if (gameState < START_REELING_EMPTY) {
					// The amount is truncated: 0.15 reels 7 units of the cast.
					int reelAmount = (int) (50.0f * reelSpeed);
					castAnimation.reel(reelAmount);
				}
				else if (gameState < START_REELING_CAUGHT_FISH) {
					if (baitAnimation != null) {
						float reelAmount = 6.0f * reelSpeed;
						baitAnimation.updateReeling(reelAmount);
					}
				}
				else if (gameState < CAUGHT_FISH) {
					if (fishCaughtAnimation != null) {
						float reelAmount = 2.0f * reelSpeed;
						fishCaughtAnimation.updateReeling(reelAmount);
					}
				}
			}
		}
	}

	/**
	 * Called by the cast animation when the bait lands.
	 */
	@Override
	public void onCastComplete() {
		gameState = START_CAST_REELING;
		Log.i(LOG_TAG, "Cast Complete");
	}
	
	/**
	 * Called by the cast animation when the line is reeled back after a cast, which starts bite
	 * checks.
	 */
	@Override
	public void onReelComplete() {
		gameState = START_FISHING;
		Log.i(LOG_TAG, "Reel Complete");
	}
	
	protected void vibrate(long vibrateLength) {
		Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(vibrateLength);
		}
    }

	/**
	 * Toasts are posted to the Handler created in this controller, so calls from the update path
	 * do not touch the UI directly.
	 */
	protected void displayToast(final String textToDisplay) {
		handler.post(new Runnable() {
			public void run() {
				Util.displayToast(getContext(), textToDisplay);
			}
		});
	}
	
	/**
	 * An interrupt ends the sleep early and is otherwise ignored.
	 */
	protected void sleep(long sleepLength) {
		try {
			Thread.sleep(sleepLength);
		} catch (InterruptedException e) {
		}
	}
	
	/**
	 * The sound indices are used as passed. Cast and reel sounds take a playback speed, and the
	 * splash, tackle box and camera sounds take volumes.
	 */
	private void playCastSound(float speed) {
		sounds.playSound(0, speed);
	}
	
	private void playReelSound1(float speed) {
		sounds.playSound(1, speed);
	}
	
	private void playReelSound2(float speed) {
		sounds.playSound(2, speed);
	}
	
	public void playSplashSound1() {
		sounds.playSound(3);
	}
	
	public void playSplashSound2() {
		playSplashSound2(1);
	}
	
	public void playSplashSound2(float volume) {
		sounds.playSound(4, volume, volume);
	}
	
	public void playSplashSound3() {
		playSplashSound3(1);
	}
	
	public void playSplashSound3(float volume) {
		sounds.playSound(5, volume, volume);
	}
	
	public void playOpenTackleboxSound() {
		sounds.playSound(6, .2f, .2f);
	}
	
	public void playCameraSound() {
		sounds.playSound(7, 1f, 1f);
	}
	
	/**
	 * Uses the location's next sound, preferring a file on the SD card over a bundled resource.
	 * When there is no location, audio or sound, or the resource is missing, the method falls back
	 * to the default track at volume 0.05.
	 */
	private MediaPlayer createBackgroundPlayer(Location location) {
		MediaPlayer backgroundPlayer; 
		
		if (location != null) {
	    	Audio audio = location.getAudio();
	    	if (audio != null) {
	    		Sound sound = audio.getNextSound();
	    		if (sound != null) {
	    			try {
	    				String soundFile = sound.getFile();
	    				Uri sdCardResource = Util.getSDCardAudioUri(getContext(), soundFile);
	    		    	if (sdCardResource != null) {
	    		    		backgroundPlayer = MediaPlayer.create(getContext(), sdCardResource);
	    		    	}
	    		    	else {
	    		    		backgroundPlayer = 
	    		    				MediaPlayer.create(getContext(), Util.getAudioResourceId(getContext(), soundFile));
	    		    	}
	    		    	if (backgroundPlayer != null) {
	    		 			 backgroundPlayer.setVolume(sound.getVolume(), sound.getVolume());
	    		    	}
	    		    	return backgroundPlayer;
	    			}
	    			catch (Resources.NotFoundException nfe) {
	    				Log.e(LOG_TAG, "Resource Not Found: " + sound.getFile(), nfe);
	    			}
	 		    }
	    	}	    	
		}
		
		// default sound
		backgroundPlayer = MediaPlayer.create(getContext(), R.raw.waves3);
		if (backgroundPlayer != null) {
			backgroundPlayer.setVolume(0.05f, 0.05f);
		}
		
		return backgroundPlayer;
	}
	
	/**
	 * Runs only when nothing is playing. The player prepared last time is started, and the next
	 * one is created at once so it is ready. Each player releases itself when it finishes.
	 */
	private void playBackgroundSound(Location location) {
		if (!isPlaying(backgroundPlayer)) {
			try {
				 if (nextBackgroundPlayer == null)
			    	nextBackgroundPlayer = createBackgroundPlayer(location);

				 backgroundPlayer = nextBackgroundPlayer;
				 if (backgroundPlayer != null) {
					 backgroundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					    	public void onCompletion(MediaPlayer mp) {
					    		if (mp != null) {
					    			mp.release();
					    		}
					    	}
					    });
					 backgroundPlayer.start();
				 }
				 nextBackgroundPlayer = createBackgroundPlayer(location);
				}
			catch (Exception e) {
				Log.e(LOG_TAG, "Exception playing background sound", e);
			}
		}
	}
	
	/**
	 * A player in the wrong state throws IllegalStateException, which is reported here as not
	 * playing. This covers a player that released itself on completion.
	 */
	private boolean isPlaying(MediaPlayer backgroundPlayer) {
		boolean isPlaying = false;
		try {
			if (backgroundPlayer != null) {
				isPlaying = backgroundPlayer.isPlaying();
			}
		}
		catch (IllegalStateException ise) {
		}
		return isPlaying;
	}
	
	/**
	 * Stops and releases the player only while it is playing. Release errors are ignored.
	 */
	public void stopBackgroundSound() {
		if (backgroundPlayer != null) {
			try {
				if (backgroundPlayer.isPlaying()) {
					backgroundPlayer.stop();
					backgroundPlayer.release();
				}
			}
			catch (IllegalStateException e) {
			}
		}
	}
	
	/**
	 * Returns a value in [min, max] inclusive. For example, (1, 2) gives a range of 2 and yields 1
	 * or 2; when max ≤ min, the range becomes 2 and yields min or min + 1.
	 */
	protected int getRandomInt(int min, int max) {
		int rand;

		int range = max - min;
		if (range < 1) {
			range = 1;
		}
		range ++;
		rand = random.nextInt(range);
		rand += min;
		
		return rand;
	}
	
	/**
	 * For a negative min, max is widened by |min|, so the value falls in [min, max). For example,
	 * (−0.2, 0.2) gives rand × 0.4 − 0.2. With min 0, the value falls in [0, max).
	 */
	protected float getRandomFloat(float min, float max) {
		float added = 0;
		if (min < 0) {
			max += Math.abs(min);
		}
		else {
			added = min;
		}
		float rand = random.nextFloat();
        rand = rand * max + added;
        if (min < 0)
        	rand += min;
        return rand;
    }

}
