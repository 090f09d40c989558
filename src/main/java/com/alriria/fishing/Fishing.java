/*
 * Runs the fishing game screen. onCreate builds the HUD views, fonts and bait adapter and reads
 * the saved game. onResume loads the 3D models on a worker thread, and initGame then creates the
 * FishingController that drives play. The controller and other threads call the public show,
 * display and update methods, which post their view work to two Handlers created with the
 * activity. Touch input passes through a MotionTracker and becomes reel and swipe calls, while
 * keys and menu items pause, cast, pull or open dialogs. Score, round, level and bait live in one
 * SaveGameData that many steps change and then persist through saveCurrentGame.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.heyzap.sdk.R;
import com.alriria.engine.animation.AnimationChain;
import com.alriria.engine.animation.AnimationManager;
import com.alriria.engine.animation.CastAnimation;
import com.alriria.engine.animation.FishCaughtAnimation;
import com.alriria.engine.animation.FishingController;
import com.alriria.engine.model.CaughtFishModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.engine.scenegraph.Renderer;
import com.alriria.engine.scenegraph.Scene;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;
import com.alriria.fishing.help.TutorialController;
import com.alriria.fishing.levels.Levels;
import com.alriria.fishing.levels.Location;
import com.alriria.fishing.levels.Locations;
import com.alriria.fishing.motion.MotionInterface;
import com.alriria.fishing.motion.OrientationSensor;
import com.alriria.renderer.GLRenderer;
import com.alriria.util.ClassicProgressBar;
import com.alriria.util.IProgressUpdate;
import com.alriria.util.ImageBackground;
import com.alriria.util.MediaUpdater;
import com.alriria.util.MotionEventTracker;
import com.alriria.util.MotionTracker;
import com.alriria.util.Sounds;
import com.alriria.util.TouchMotion;
import com.alriria.util.Util;
import com.alriria.util.VibrationController;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

/**
 * The main activity class for the Jumbo Sport Fishing Application.
 * 
 */
public class Fishing extends Activity implements MotionInterface, IProgressUpdate
{

	public static final String TUTORIAL_DATA_FILE = "game_data/tutorial.xml";
	public static final String BAIT_DATA_FILE = "game_data/bait.xml";
	
	public static final String LAST_TRIAL_GAME_FILENAME = "lastTrialGame.tsg";

	// Activity Results
	private static final int BAIT_SELECTED = 1;
	
	public static final String SAVED_GAME_EXTENSION = "fsg";
	
	private static final int KEYPAD_ORIENTATION_CHANGE = 5;

	/**
	 * Ids for the options menu; onOptionsItemSelected switches on the same values, so a new item
	 * needs an id here and a case there.
	 */
	private static final int PAUSE_MENU_ITEM = 1;
	private static final int BAIT_MENU_ITEM = 2;
	private static final int RETURN_TO_TUTORIAL_MENU_ITEM = 3;

	private static final int ROUND_COMPLETE_DIALOG = 1;

	// Azimuth directions for compass
	private static final int N = 0;
	private static final int NE = 1;
	private static final int E = 2;
	private static final int SE = 3;
	private static final int S = 4;
	private static final int SW = 5;
	private static final int W = 6;
	private static final int NW = 7;

	private static final float MIN_ORIENTATION_CHANGE = 10F;
	/**
	 * Upper bound for the speed passed to onReelIn; processMotionEvents halves the gesture
	 * velocity and then clamps it to this value.
	 */
	private static final float MAX_REEL_SPEED = 1F;
	private static final float MIN_REEL_SPACE_Y = .5F;
	private static final float MIN_REEL_SPACE_X = .3333F;
	private static final float MAX_REEL_SPACE_X = .6666F;
	
	private static final String LOG_TAG = "Fishing";

	// Core Engine Instances
	private Renderer renderer;
	private Scene scene;
	private ModelLibrary modelLibrary;

	// GLSurfaceView instance
	private GLSurfaceView mGLSurfaceView;
	private View contentView;

	/**
	 * Volatile because the loader thread and the main thread both touch the load state; it is set
	 * only at the end of initGame, and from then on onResume resumes the game instead of loading.
	 */
	private volatile boolean modelLibraryLoaded = false;
	/**
	 * Set when the loader thread starts, so an onResume that arrives while models are still
	 * loading starts no second thread.
	 */
	private boolean modelLibraryLoading = false;
	/**
	 * Last percentage reported through onUpdateProgress; the out-of-memory dialog quotes it to
	 * show how far loading got.
	 */
	private volatile int currentLoadProgress = 0;

	// Helper Classes Instances
	private GameData gameData;
	private SaveGameData saveGameData;
	private Sounds sounds;
	private VibrationController vibrationController;
	
	/**
	 * Acquired in onResume and released in onPause, so each release has a matching acquire.
	 */
	private PowerManager.WakeLock wakelock;
	protected Context context;

	private static final int MAX_ORIENTATION_UPDATE = 20;
	private static final float CAMERA_DISTANCE = -12f;
	private static final float FLOOR = -7f;

	private int timerCount = 0;
	private boolean timerActive = true;
	/**
	 * Shared by getRandomInt and getRandomFloat.
	 */
	private Random random = new SecureRandom();
	private int direction = 0;
	/**
	 * Created with the activity and bound to the looper of that thread; the controller and loader
	 * threads post view and dialog work through it so that work never runs on their own threads.
	 */
	private Handler timerHandler = new Handler();
	private long totalEarned = 0L;
	private int castQuadrant = 1;
	private int orientationUpdateCount = 0;
	private boolean orientationChangeDisabled = false;
	private String orientDirectionText = "";

	private AnimationManager animationManager;

	private int castDistance;
	private FishingController fishingController;

	private int lastOrientDirection;
	private float maxReelSpaceX;
	private float minReelSpaceX;
	private float minReelSpaceY;
	private ImageView tackleboxView;

	CaughtFishModel caughtFishModel;
	
	private ProgressBar loadProgressBar;
	private LinearLayout balanceView;
	private LinearLayout loadingView;
	private View baitSelectionView;
	private ListView baitSelectionList;
	private View levelTextView;
	private TextView locationNameView;
	private TextView roundNumberView;
	private TextView infoTextView;
	private TextView timeView;
	private TextView scoreView;
	private ImageView compassView;
	private ImageView cameraView;
	private TextView balanceTextView;

	private TextView baitSelectionTitleView;
	private ImageView hookIndicatorView;
	private ClassicProgressBar hookStrengthMeter;

	/**
	 * One adapter serves both the tacklebox and the bait shop; setTacklebox switches its mode, and
	 * onBaitSelected reads that mode to decide whether a tap means equip or buy.
	 */
	private BaitListArrayAdapter baitListArrayAdapter;
	private ImageBackground baitSelectionBackground;



	/**
	 * Holds the most recent tutorial dialog so posted tilt-meter updates can reach it; those
	 * updates are skipped while it is null.
	 */
	private HelpDialog tutorialDialog;
		
	

	/**
	 * Created on the first touch-down once the view has a nonzero size, because MotionTracker
	 * needs the view dimensions.
	 */
	private MotionTracker motionTracker;
	private int currentScore = 0;
	private boolean castAllowed = true;
	private boolean cast = false;
	private float castOrientation = 0F;
	private boolean pull = false;
	private boolean fishBiting = false;
	private boolean reeling = false;
	private float castVelocity = 0F;
	private boolean resourcesLoaded = false;
	private float currentOrientation = 0F;
	private Model fish;
	private Model bait;
	private FishCaughtAnimation fishCaughtAnimation;
	private CastAnimation castAnimation;
	private AnimationChain castAnimationChain;
	private Model cameraModel;

	private Rotation cameraRotation;

	private Model background;

	Position position0;

	private Fish currentFish;

	private MotionEventTracker motionEventTracker;

	/**
	 * Title and earnings of the last round-end dialog, kept so the dialog can be rebuilt after the
	 * player declines to quit, declines to end the game or backs out of the bait shop.
	 */
	private String roundEndTitle;
	private int earnedInRound = 0;

	private Model currentModel = null;

	private boolean casting = false;

	/**
	 * Tracks a pause that the player or the game chose; onPause and resumeGame read it so that
	 * coming back to the app does not unpause a game the player paused.
	 */
	private boolean isPaused = false;

	private SensorManager sensorManager;
	private OrientationSensor orientationSensor;

	/**
	 * Second Handler made on the same thread as timerHandler; the score, time, hook and progress
	 * updates are posted through it.
	 */
	private Handler displayHandler = new Handler();


	/**
	 * Assigned only when GameData returns levels; onCreate and loadModelLibrary look locations up
	 * through it.
	 */
	private Locations locations;


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.i(LOG_TAG, "onCreate");
		// Anonymous listeners and the loader thread use this field to reach the activity.
		context = this;
		
		Util.logMemoryInfo(this);
		
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// A screen-bright wake lock keeps the display lit during play; onResume acquires it and
		// onPause releases it.
		wakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "KeepScreenActive");

		// Makes the hardware volume keys control the music stream that the game sounds use.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		sounds = new Sounds(this);

		Log.i(LOG_TAG, "Create VibrationController");

		vibrationController = new VibrationController(this);
		// The vibration and animation threads start here; onPause stops them, and initGame and
		// resumeGame start them again.
		vibrationController.startVibrationThread();

		animationManager = new AnimationManager();
		animationManager.startAnimationThread();

		Log.i(LOG_TAG, "Create ModelLibrary");

		// Create the core engine classes
		scene = new Scene();

		// Get the text shadow parameters once to be used throughout
		Resources res = context.getResources();
		// Shadow sizes are read once from resources and applied to every HUD text view below, so
		// all labels share one shadow style.
		float radius = res.getDimension(R.dimen.shadow_radius);
		float dx = res.getDimension(R.dimen.shadow_width);
		float dy = res.getDimension(R.dimen.shadow_height);

		// Load the main layout for the game
		setContentView(R.layout.main);

		// Get the GlSurfaceView instance
		mGLSurfaceView = (GLSurfaceView) findViewById(R.id.glView);
		// onTouchEvent uses this view's width and height to scale touch coordinates, so the values
		// are only meaningful after layout.
		contentView = mGLSurfaceView;

		// Get the progress bar for displaying loading progress and set it's
		// initial values
		loadProgressBar = (ProgressBar) findViewById(R.id.loadProgress);
		// Load progress is handled as a percentage, 0 to 100, by onUpdateProgress,
		// showLoadProgress and initGame.
		loadProgressBar.setMax(100);

		loadingView = (LinearLayout) findViewById(R.id.loadingView);

		baitSelectionView = findViewById(R.id.baitSelectionView);
		baitSelectionBackground = (ImageBackground) findViewById(R.id.baitShopBackground);

		baitSelectionTitleView = (TextView) findViewById(R.id.baitSelectionTitle);
		baitSelectionTitleView.setShadowLayer(radius, dx, dy, Color.BLACK);
		baitSelectionTitleView.setTypeface(getTypeface("BPreplayBold.otf"));
		// Bait and HUD widgets start hidden; the controller later reveals them through
		// showTacklebox, showCompass, showCamera and the bait dialogs.
		baitSelectionTitleView.setVisibility(View.GONE);

		// Balance display setup
		balanceView = (LinearLayout) findViewById(R.id.balanceView);
		balanceView.setVisibility(View.GONE);

		TextView balanceTitleText = (TextView) findViewById(R.id.balanceTitleText);
		balanceTitleText.setShadowLayer(radius, dx, dy, Color.BLACK);
		balanceTitleText.setTypeface(getTypeface("BPreplayBold.otf"));

		balanceTextView = (TextView) findViewById(R.id.balanceText);
		balanceTextView.setShadowLayer(radius, dx, dy, Color.BLACK);
		balanceTextView.setTypeface(getTypeface("BPreplayBold.otf"));
		balanceTextView.setText("$0");

		// Bait selection display setup
		baitSelectionList = (ListView) findViewById(R.id.baitSelectionList);
		// Removes the divider lines between bait rows.
		baitSelectionList.setDivider(null);
		
		baitSelectionView.setVisibility(View.GONE);
		baitSelectionBackground.setVisibility(View.GONE);
		
		tackleboxView = (ImageView) findViewById(R.id.tackleboxImage);
		tackleboxView.setVisibility(View.GONE);

		compassView = (ImageView) findViewById(R.id.compassImage);
		// The compass uses INVISIBLE rather than GONE so it keeps its layout space while hidden,
		// and showCompass fades it back into the same place.
		compassView.setVisibility(View.INVISIBLE);

		cameraView = (ImageView) findViewById(R.id.cameraImage);
		cameraView.setVisibility(View.GONE);

		hookIndicatorView = (ImageView) findViewById(R.id.hookIndicator);
		hookIndicatorView.setVisibility(View.INVISIBLE);

		// Get the text views for displaying level messages and set the shadow
		// layer and fonts
		timeView = (TextView) findViewById(R.id.timeView);
		scoreView = (TextView) findViewById(R.id.scoreView);
		timeView.setText("");
		scoreView.setText("$0");
		timeView.setShadowLayer(radius, dx, dy, Color.BLACK);
		scoreView.setShadowLayer(radius, dx, dy, Color.BLACK);
		hookStrengthMeter = (ClassicProgressBar) findViewById(R.id.hookStrengthMeter);
		locationNameView = (TextView) findViewById(R.id.locationNameText);
		roundNumberView = (TextView) findViewById(R.id.roundNumberText);
		infoTextView = (TextView) findViewById(R.id.infoText);
		levelTextView = findViewById(R.id.levelText);

		TextView loadingText = (TextView) findViewById(R.id.loadingText);

		// Game text font
		Typeface tf = getTypeface("BPreplayBold.otf");
		locationNameView.setTypeface(tf);
		roundNumberView.setTypeface(tf);
		infoTextView.setTypeface(tf);
		timeView.setTypeface(tf);
		scoreView.setTypeface(tf);
		loadingText.setTypeface(tf);

		locationNameView.setShadowLayer(radius, dx, dy, Color.BLACK);
		roundNumberView.setShadowLayer(radius, dx, dy, Color.BLACK);
		infoTextView.setShadowLayer(radius, dx, dy, Color.BLACK);

		Log.i(LOG_TAG, "Start SensorManager");

		Log.i(LOG_TAG, "Create GameData");

		// Create instances of our helper classes
		gameData = new GameData(this);
		
		// If GameData has no levels, locations is left unassigned.
		Levels levels = gameData.getLevels();
		if (levels != null)
		{
			locations = levels.getLocations();
		}
		
		// Load game data
		BaitList baitList = gameData.getBaitList();

		// Get the save game data information for current bait and score
		loadCurrentGame(baitList);
		
		// A second BaitList built from the full list feeds the shop. It is filtered by the saved
		// level and has the tutorial bait removed, while the full list goes to loadCurrentGame.
		BaitList baitShopList = new BaitList(baitList);
		int level = saveGameData.getLevel();
		baitShopList.removeInvalidBait(level);
		baitShopList.removeTutorialBait();
		
		// The adapter receives the shop list and the baits the player owns from the save data.
		baitListArrayAdapter = new BaitListArrayAdapter(this, baitShopList, saveGameData.getBaitList());

		baitSelectionList.setAdapter(baitListArrayAdapter);

		baitSelectionList.setOnItemClickListener(new OnItemClickListener()
		{

			// The clicked row position is passed to onBaitSelected, which looks the bait up in the
			// adapter again.
			public void onItemClick(AdapterView parentView, View childView, int position, long id)
			{
				Log.i(LOG_TAG, "onItemSelected: " + position);
				onBaitSelected(position);
			}

		});
		
		// When no Location matches the saved level, the level name is stored as "Tutorial".
		Location currentLocation = locations.getLocation(saveGameData.getLevel());
		if (currentLocation != null)
		{
			String levelName = currentLocation.getName();
			
			saveGameData.setLevelName(levelName);
		}
		else
		{
			saveGameData.setLevelName("Tutorial");
		}

		currentScore = saveGameData.getScore();
		scoreView.setText("$" + currentScore);

		cast = false;
		pull = false;
	
		// Only the empty library is created here; models are loaded later by loadModelLibrary,
		// which onResume calls.
		modelLibrary = new ModelLibrary(this);
		
		Log.i(LOG_TAG, "Create Renderer");

		renderer = new GLRenderer(this, modelLibrary, scene);

		// Attach the renderer to the surface view
		mGLSurfaceView.setRenderer((GLSurfaceView.Renderer) renderer);

	}

	/**
	 * Builds a new Typeface from assets/fonts on each call; onCreate asks for the same file
	 * several times and gets a separate instance each time.
	 */
	protected Typeface getTypeface(String typefaceName)
	{
		return Typeface.createFromAsset(getAssets(), "fonts/" + typefaceName);

	}

	protected void loadModelLibrary()
	{
		// The first call loads the models on a worker thread. modelLibraryLoaded is set only at
		// the end of initGame, and from then on each call just resumes with the existing library.
		// A call while the first load still runs does neither; initGame starts the game when it ends.
		if (!modelLibraryLoaded && !modelLibraryLoading)
		{
			modelLibraryLoading = true;
			// Reset so the out-of-memory dialog reports the progress of this load and not an
			// earlier one.
			currentLoadProgress = 0;
			// Asks for a collection before the memory-heavy model load begins.
			System.gc();
			
			// The location is looked up on the main thread before the worker starts; the worker
			// falls back to location 1 when the saved level has none.
			final Location currentLocation = locations.getLocation(saveGameData.getLevel());

			// Start the model library loading in an independent thread
			Thread thread = new Thread(new Runnable()
			{

				public void run()
				{
					Log.i(LOG_TAG, "Load Models");

					Util.logMemoryInfo(context);
					
					Location modelLocation = currentLocation;
					
					if (modelLocation == null)
					{
						modelLocation = locations.getLocation(1);
					}
					
					// An OutOfMemoryError during loading posts the low-memory dialog instead of
					// initGame, so the game never starts in that case.
					try
					{
						// Load models from assets
						modelLibrary.loadModels((Fishing)context, modelLocation);

						Log.i(LOG_TAG, "Models Loaded");

						Util.logMemoryInfo(context);
						
						// Init the game and load resources
						timerHandler.post(new Runnable()
						{
							public void run()
							{
								initGame();
							}
						});
					}
					catch (OutOfMemoryError e)
					{
						timerHandler.post(new Runnable()
						{

							public void run()
							{
								// Reads currentLoadProgress when the post runs, so the message
								// shows the last percentage reached before memory ran out.
								showOutOfMemoryMessage(currentLoadProgress);
							}
							
						});
						
					}
					
					
				}

			});
			thread.start();
		}
		else if (modelLibraryLoaded)
		{
			// Later resumes keep the loaded models and only rebuild their renderer resources.
			resumeGame();
		}
	}

	/**
	 * The message is built with the percentage reached; tapping Ok finishes the activity, because
	 * the game cannot start without its models.
	 */
	private void showOutOfMemoryMessage(int percentComplete)
	{
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        
        builder.setTitle("Low Memory");
        builder.setMessage("Your phone does not currently have enough memory to run Jumbo Sport Fishing. Try freeing up some additional memory by closing any other apps you have running or removing apps you don't use. Loading was " + percentComplete + "% complete.");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				finish();
			}
			
		});
        
        AlertDialog alert = builder.create();
        alert.show();

		
	}

	public void loadModelResources()
	{
		// Loads the renderer-side resources for the models already in the library.
		renderer.loadModelResources(this);
	}

	public boolean modelResourcesLoaded()
	{

		return renderer.modelResourcesLoaded();
	}

	protected void initGame()
	{
		Log.i(LOG_TAG, "Init Game");
		
		// The sensor manager and orientation sensor are created only here, so they stay null until
		// the first load finishes; resumeGame and onDestroy check for that.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		orientationSensor = new OrientationSensor(this, sensorManager);

		Log.i(LOG_TAG, "Create Fishing Controller");

		// The controller is given the shared engine, data, sensor and feedback objects and drives
		// the rounds from then on, calling back into this activity for display, dialogs and
		// saving.
		fishingController = new FishingController(this, gameData, saveGameData, modelLibrary, scene, animationManager, orientationSensor, vibrationController, sounds);

		// Add fishing controller to the list of animations
		animationManager.add(fishingController);
		

		// set resource loaded flag
		resourcesLoaded = true;

		// Start the animation
		Log.i(LOG_TAG, "Start Animation");

		fishingController.startAnimation();
		
		Log.i(LOG_TAG, "Animation Started");

		// Set only after the controller exists and has started, so the next onResume takes the
		// resume path instead of loading again.
		modelLibraryLoaded = true;
		vibrationController.startVibrationThread();
		animationManager.startAnimationThread();

		Log.i(LOG_TAG, "Run Garbage Collector");

		System.gc();
		
		// Reports 90 percent once the controller is running.
		showLoadProgress(90);

	}

	protected void resumeGame()
	{
		// If orientation sensor has been created, reload its calibration data
		if (orientationSensor != null)
		{
			// Sensor calibration is read again on every resume.
			orientationSensor.readSensorCalibrationData();
		}
		
		Log.i(LOG_TAG, "Clear Model Resources");

		// The model library is preserved; only its resources are cleared and reloaded
		modelLibrary.clearModelResources();
		renderer.loadModelResources(this);
		vibrationController.startVibrationThread();
		animationManager.startAnimationThread();

		if (fishingController != null)
		{
			// Undoes the pauseTutorial(true) call made in onPause.
			fishingController.pauseTutorial(false);		// Resume tutorial thread if applicable
			
			// A game the player paused from the menu stays paused until the player resumes it.
			if (!isPaused)
			{
				fishingController.setPaused(false);
			}
		}
		
	}
	
	/**
	 * Resets the round score to 0 and writes the save file at once, so a round restarts from zero
	 * if the app is killed.
	 */
	public void startRound()
	{
		saveGameData.setRoundScore(0);
		saveCurrentGame(false);
	}
	
	public void saveRound()
	{
		saveCurrentGame(false);
	}
	
	/**
	 * Stores both the round score and the running total, then persists them together.
	 */
	public void updateRoundScore(int roundScore, int score)
	{
		saveGameData.setRoundScore(roundScore);
		saveGameData.setScore(score);
		saveCurrentGame(false);
	}

	/**
	 * Callers may be on game threads, so the text is set inside a post. Location and round stay
	 * fully visible for 2 s, fade out over the next 2 s and are then cleared. Clearing matters
	 * because an AlphaAnimation without fill-after returns the view to full opacity when it ends.
	 */
	public void showRoundStartText(final String locationName, final int roundNumber)
	{
		timerHandler.post(new Runnable()
		{
			public void run()
			{
				locationNameView.setText(locationName);
				roundNumberView.setText("Round " + roundNumber);

				Animation alphaAnim = new AlphaAnimation(1.0f, 0f);
				alphaAnim.setDuration(2000);
				alphaAnim.setStartOffset(2000);
				alphaAnim.setAnimationListener(new AnimationListener()
				{

					public void onAnimationEnd(Animation animation)
					{
						locationNameView.setText("");
						roundNumberView.setText("");

					}

					public void onAnimationRepeat(Animation animation)
					{
					}

					public void onAnimationStart(Animation animation)
					{
					}

				});

				levelTextView.startAnimation(alphaAnim);

			}
		});
	}

	public void showInfoText(final String infoText)
	{
		// Shorthand for showInfoText with fading on.
		showInfoText(infoText, true);
	}
	
	/**
	 * With fadeText true the message shows for 2 s, fades over 2 s and is then cleared; with false
	 * it stays until the next call replaces it.
	 */
	public void showInfoText(final String infoText, final boolean fadeText)
	{
		timerHandler.post(new Runnable()
		{
			public void run()
			{
				infoTextView.setText(infoText);

				if (fadeText)
				{
					Animation alphaAnim = new AlphaAnimation(1.0f, 0f);
					alphaAnim.setDuration(2000);
					alphaAnim.setStartOffset(2000);
					alphaAnim.setAnimationListener(new AnimationListener()
					{

						public void onAnimationEnd(Animation animation)
						{
							infoTextView.setText("");
						}

						public void onAnimationRepeat(Animation animation)
						{
						}

						public void onAnimationStart(Animation animation)
						{
						}

					});

					infoTextView.startAnimation(alphaAnim);
				}
			}
		});
	}

	/**
	 * Updates the displayed and saved score on the handler's thread; it does not write the save
	 * file, which happens at the next saveCurrentGame.
	 */
	public void showScore(final int score)
	{
		displayHandler.post(new Runnable()
		{

			public void run()
			{
				currentScore = score;
				
				saveGameData.setScore(score);
				
				scoreView.setText("$" + currentScore);
			}
			
		});
	}
	
	/**
	 * The hook drawable is loaded from resources each time and shown only when both the resources
	 * and the drawable are non-null.
	 */
	public void showHookIndicator()
	{
		displayHandler.post(new Runnable()
		{

			public void run()
			{
				Resources res = getResources();
				if (res != null)
				{
					BitmapDrawable	image = (BitmapDrawable) res.getDrawable(R.drawable.hook48x48);
					if (image != null)
					{
						hookIndicatorView.setImageBitmap(image.getBitmap());
						hookIndicatorView.setVisibility(View.VISIBLE);
					}
				}
			}
			
		});
	}

	public void hideHookIndicator()
	{
		displayHandler.post(new Runnable()
		{

			public void run()
			{
				hookIndicatorView.setVisibility(View.INVISIBLE);
			}
			
		});
	}

	/**
	 * Shows the time text exactly as the caller formatted it.
	 */
	public void showTime(final String time)
	{
		displayHandler.post(new Runnable()
		{

			public void run()
			{
				timeView.setText(time);
			}
			
		});
	}
	
	public void startTimer()
	{
		if (fishingController != null)
		{
			fishingController.startTimer();
		}
	}
	
	/**
	 * false hides the progress bar and shows the loading view; true waits 500 ms on the handler's
	 * thread before swapping them back. onPause calls it with false so the loading view is already
	 * up on return.
	 */
	public void showGlView(final boolean showView)
	{
		displayHandler.post(new Runnable()
		{

			public void run()
			{
				if (!showView)
				{

					loadProgressBar.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);
				}
				else
				{
					Fishing.this.sleep(500);
					
					loadingView.setVisibility(View.GONE);
					loadProgressBar.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	/**
	 * Progress callback from the load; the value is stored for the out-of-memory message and shown
	 * on the progress bar.
	 */
	public void onUpdateProgress(final int progress)
	{
		currentLoadProgress = progress;
		showLoadProgress(progress);
	}
	
	/**
	 * Posted so the progress bar is updated on the handler's thread even when progress comes from
	 * the loader thread.
	 */
	public void showLoadProgress(final int progress)
	{
		displayHandler.post(new Runnable()
		{

			public void run()
			{
				// Update the progress bar
				loadProgressBar.setProgress(progress);
			}
			
		});
		
	}

	/**
	 * The hook meter and the score share the screen; the score text is restored only if the meter
	 * was being shown.
	 */
	public void hideHookStrength()
	{
		displayHandler.post(new Runnable()
		{
			public void run()
			{
				hookStrengthMeter.setProgress(0);
				if (hookStrengthMeter.isProgressBarDisplayed())
				{
					hookStrengthMeter.displayProgressBar(false);
					scoreView.setText("$" + currentScore);
				}
			}
		});
	}

	/**
	 * Negative strengths are drawn as 0, but the colour still uses the raw value. Below 50 is red,
	 * 50 to 59 is yellow and 60 or more is green. For example, 55 gives yellow, and -5 draws an
	 * empty bar coloured red. The score text is blanked the first time the meter appears.
	 */
	public void showHookStrength(final int hookStrengthPercent)
	{
		displayHandler.post(new Runnable()
		{
			public void run()
			{
				if (hookStrengthPercent < 0)
				{
					hookStrengthMeter.setProgress(0);
				}
				else
				{
					hookStrengthMeter.setProgress(hookStrengthPercent);
				}
				
				if (!hookStrengthMeter.isProgressBarDisplayed())
				{
					hookStrengthMeter.displayProgressBar(true);
					scoreView.setText("");
				}

				if (hookStrengthPercent < 50)
				{
					hookStrengthMeter.displayProgressBar(true);
					hookStrengthMeter.setColor(Color.RED);
				}
				else if (hookStrengthPercent < 60)
				{
					hookStrengthMeter.displayProgressBar(true);
					hookStrengthMeter.setColor(Color.YELLOW);
				}
				else
				{
					hookStrengthMeter.displayProgressBar(true);
					hookStrengthMeter.setColor(Color.GREEN);
				}

			}
		});
	}

	/**
	 * x and y arrive as fractions of the view size. For example, a tap at (240, 400) on a 480 by
	 * 800 view becomes (0.5, 0.5).
	 */
	protected void onTap(float x, float y)
	{
		
		if (fishingController != null)
		{
			fishingController.onTap(x, y);
		}
		
	}
	
    protected void onLongTap()
	{
		if (fishingController != null)
		{
			fishingController.onLongTap();
		}
	}


    /**
     * Both amounts are given a leading "$" before the dialog receives them.
     */
    public void displayFishingDialog(String titleText, int totalEarned, int balance, int costToAdvance)
    {
       	Util.displayFishingDialog(this, titleText, "$" + totalEarned, "$" + balance, costToAdvance);
    }

    public FishingDialog getFishingDialog(String titleText, int totalEarned, int balance, int costToAdvance)
    {
       	return Util.getFishingDialog(this, titleText, "$" + totalEarned, "$" + balance, costToAdvance);
    }

	/**
	 * Posted from game threads. It stores the title and earnings for later redisplay, saves and
	 * persists the round score, and then shows the dialog with the saved total as the balance.
	 */
	public void displayRoundEndDialog(final String title, final int earned, final int costToAdvance)
	{
		timerHandler.post(new Runnable()
		{

			public void run()
			{
				Log.i(LOG_TAG, "Display Round End Dialog");
				roundEndTitle = title;
				earnedInRound = earned;
				saveGameData.setRoundScore(earnedInRound);
				saveCurrentGame(false);
				displayRoundEndDialog(title, earned, saveGameData.getScore(), costToAdvance);
			}
			
		});
	}

	/**
	 * Must run on the UI thread; the player's choice is read in the dismiss listener, so each
	 * branch below runs after the dialog closes.
	 */
	public void displayRoundEndDialog(final String titleText, final int totalEarned, final int balance, final int costToAdvance)
	{
		final FishingDialog dialog = getFishingDialog(titleText, totalEarned, balance, costToAdvance);

		dialog.setOnDismissListener(new OnDismissListener()
		{

			public void onDismiss(DialogInterface dialogInterface)
			{
				Log.i(LOG_TAG, "OnDismiss Round End Dialog");

				int selection = dialog.getDialogSelection();

				if (selection == FishingDialog.CONTINUE)
				{
					Log.i(LOG_TAG, "Continue to next round");

					// The controller's game data string is stored before the next round or the
					// location-complete step begins.
					Util.setCurrentGameData(context, fishingController.getCurrentGameDataString());
					
					// A null next round means the location's rounds are finished.
					if (fishingController.getNextRound() != null)
					{
						// There is another round, load it
						loadProgressBar.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
						// The controller's score is set to the balance shown in the dialog before
						// the next round starts.
						fishingController.setScore(balance);

						int round = fishingController.startNextRound();
						// The round number returned by the controller is saved and written with
						// newLevel set to true.
						saveGameData.setRound(round);
						Log.i(LOG_TAG, "Next Round: " + round);

						// Save the current game data
						saveCurrentGame(true);
					}
					else
					{
						// Location complete
						Log.i(LOG_TAG, "Location Complete:");
						
						String level = fishingController.getLocationName();

						postLevelCompleteDialog("You Have Completed " + level + "!", balance, costToAdvance);
					}
				}
				else if (selection == FishingDialog.BAIT_SHOP)
				{
					// Buy Bait
					displayBaitShopDialog();
				}
				else if (selection == FishingDialog.QUIT)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					
					builder.setTitle("Confirm");
					builder.setMessage("Quit the game?");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			    	{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
							
							setResult(Activity.RESULT_CANCELED);
							finish();
						}
						
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener()
			    	{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
							
							// Display the round end dialog again
							displayRoundEndDialog(roundEndTitle, earnedInRound, saveGameData.getScore(), fishingController.getCostToAdvance());
						}
						
					});

					AlertDialog alert = builder.create();
					alert.show();
			
				}

			}

		});

		dialog.show();
	}
	
    public LevelCompleteDialog getLevelCompleteDialog(String titleText, int balance, int cost)
    {
       	return Util.getLevelCompleteDialog(this, titleText, balance, cost);
    }

	/**
	 * Posted from game threads; the balance shown is read from saveGameData when the post runs.
	 */
	public void postLevelCompleteDialog(final String title, final int balance, final int costToAdvance)
	{
		timerHandler.post(new Runnable()
		{

			public void run()
			{
				Log.i(LOG_TAG, "Display Level Complete Dialog");

				displayLevelCompleteDialog(title, saveGameData.getScore(), costToAdvance);
			}
			
		});
	}


	/**
	 * The dialog shows the saved score; cost is the price of advancing, deducted only when the
	 * player chooses the next location.
	 */
	public void displayLevelCompleteDialog(String titleText, final int balance, final int cost)
	{
		final LevelCompleteDialog dialog = getLevelCompleteDialog(titleText, saveGameData.getScore(), cost);

		dialog.setOnDismissListener(new OnDismissListener()
		{

			public void onDismiss(DialogInterface dialogInterface)
			{
				Log.i(LOG_TAG, "OnDismiss Location End Dialog");

				int selection = dialog.getDialogSelection();

				if (selection == LevelCompleteDialog.NEXT_LOCATION)
				{
					// Next level
					Log.i(LOG_TAG, "Next Location");
					
					Util.setCurrentGameData(context, fishingController.getCurrentGameDataString());
					
					Levels levels = gameData.getLevels();
					Locations locations = levels.getLocations();
					
					// The controller moves to the next level and returns its number, which becomes
					// the saved level with round 1.
					int level = fishingController.startNextLevel(cost);
					Log.i(LOG_TAG, "Level: " + level);
					saveGameData.setLevel(level);
				    saveGameData.setRound(1);
				    
				    // The price of advancing is taken from the saved score. For example, 5000 with
				    // a cost of 2000 leaves 3000, which is saved and shown.
				    int score = saveGameData.getScore() - cost;
				    saveGameData.setScore(score);
					showScore(score);
					Log.i(LOG_TAG, "Score: " + score);

					Location currentLocation = locations.getLocation(level);
					if (currentLocation != null)
					{
						String locationName = currentLocation.getName();
						Log.i(LOG_TAG, "Level Name: " + locationName);
						
						saveGameData.setLevelName(locationName);
					}				

					// Save the current game data
					saveCurrentGame(true);
					
					// With a known next location the activity finishes with RESULT_OK; when no
					// Location matches the new level, it stays open.
					if (currentLocation != null)
					{
						setResult(Activity.RESULT_OK);
						finish();
					}
				}
				else if (selection == LevelCompleteDialog.CONFIRM_END_GAME)
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					
					builder.setTitle("Confirm");
					builder.setMessage("End the game?");
					builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			    	{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.dismiss();
							
							// Get ready to show the game over
							if (fishingController != null)
							{
								fishingController.showGameOver();
							}
						}
						
					});
					builder.setNegativeButton("No", new DialogInterface.OnClickListener()
			    	{
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
							
							// Display the round end dialog again
							displayRoundEndDialog(roundEndTitle, earnedInRound, saveGameData.getScore(), fishingController.getCostToAdvance());
						}
						
					});

					AlertDialog alert = builder.create();
					alert.show();
			
				}
				else if (selection == LevelCompleteDialog.END_GAME)
				{
					Log.i(LOG_TAG, "End Game");

					// Get ready to show the game over
					fishingController.showGameOver();
				}

			}

		});

		dialog.show();

	}

	public void tutorialStart()
	{
		if (fishingController != null)
		{
			fishingController.tutorialStart();
		}
	}

    public HelpDialog getTutorialDialog(TutorialController tutorialController)
    {
       	return Util.getTutorialDialog(this, tutorialController);
    }

	/**
	 * Posted from the tutorial's thread. The game is saved before the dialog appears. Closing with
	 * the close flag set ends the activity; otherwise the controller continues the tutorial.
	 */
	public void displayTutorialDialog(final TutorialController tutorialController)
	{

		timerHandler.post(new Runnable()
		{

			public void run()
			{
				Log.i(LOG_TAG, "Display Tutorial Dialog");

				saveCurrentGame(false);
				
				tutorialDialog = getTutorialDialog(tutorialController);
				
				tutorialDialog.setOnDismissListener(new OnDismissListener()
				{
		
					public void onDismiss(DialogInterface dialogInterface)
					{
						if (tutorialDialog.getCloseTutorial())
						{
							// Close the game
							closeApp();
						}
						else
						{	
							// Continue the tutorial
							tutorialStart();
						}
					}
					
				});
	
				tutorialDialog.show();
			}
			
		});

	}

	/**
	 * Visibility is checked on the caller's thread and the update is posted only when the meter is
	 * shown; a null tutorialDialog makes the posted update do nothing.
	 */
	public void updateTutorialTiltMeter(TutorialController tutorialController, final int tiltPitch)
	{
		if (tutorialController.isTiltMeterVisible())
		{
			timerHandler.post(new Runnable()
			{
	
				public void run()
				{
					if (tutorialDialog != null)
					{
						tutorialDialog.setTiltAngle(tiltPitch);
					}
				}
				
			});
		}

	}
	
	/**
	 * Forwards a pull to the tutorial dialog under the same visibility and null checks as the tilt
	 * update.
	 */
	public void updateTutorialTiltMeterPull(TutorialController tutorialController)
	{
		if (tutorialController.isTiltMeterVisible())
		{
			timerHandler.post(new Runnable()
			{
	
				public void run()
				{
					if (tutorialDialog != null)
					{
						tutorialDialog.onPull();
					}
				}
				
			});
		}

	}
	
	public void updateTutorialTiltMeterPullStart(TutorialController tutorialController)
	{
		if (tutorialController.isTiltMeterVisible())
		{
			timerHandler.post(new Runnable()
			{
	
				public void run()
				{
					if (tutorialDialog != null)
					{
						tutorialDialog.onPullStart();
					}
				}
				
			});
		}

	}

	/**
	 * Serves two modes. In the shop, confirming buys the bait when the saved score covers its
	 * cost. In the tacklebox, confirming equips it, resumes the game and hides the bait view. The
	 * game is saved before the dialog opens.
	 */
	public void displayBaitDetailsDialog(final Bait bait, final boolean isBaitShop)
	{
		Log.i(LOG_TAG, "Display Bait Details Dialog");
		
		// Save the current game data before displaying details
		saveCurrentGame(false);
		
	    final BaitDetailsDialog dialog = Util.getBaitDetailsDialog(this, bait, isBaitShop);

	    dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			public void onDismiss(DialogInterface dialogInterface)
			{
				if (!dialog.dialogCanceled())
				{
					if (isBaitShop)
					{
						// Buy the bait
						int balance = saveGameData.getScore();
						
						// A purchase is refused when the cost is above the balance; a cost equal
						// to the balance is allowed and leaves 0.
						if (bait.getCost() > balance)
						{
							// Show not enough funds dialog
					        AlertDialog.Builder builder = new AlertDialog.Builder(context);
					        
					        builder.setTitle("Bait Shop");
					        builder.setMessage("You don't have enough money to buy this!");
					        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					        {
								public void onClick(DialogInterface dialog, int id)
								{
								}
								
							});
					        
					        AlertDialog alert = builder.create();
					        alert.show();
						}
						else
						{
							// A purchase deducts the cost, for example 300 - 120 = 180, and then
							// sets the cost to -1. A bait marked this way passes the funds check
							// but fails this test, so it cannot be bought again.
							if (bait.getCost() > 0)
							{
								saveGameData.addBait(bait);
						
								balance = balance - bait.getCost();
								saveGameData.setScore(balance);
								balanceTextView.setText("$" + balance);
								showScore(balance);

								// Mark the bait as purchased
								bait.setCost(-1);
								
								// Notify the adapter that the data set has changed to refresh display
								baitListArrayAdapter.notifyDataSetChanged();
							}
					
						}
						
						// The save is written after any shop confirmation, whether or not a
						// purchase took place.
						saveCurrentGame(false);
					}
					else
					{
						if (bait != null)
						{
							String baitId = bait.getId();
							// Only a non-empty bait id changes the equipped bait; the game resumes
							// in either case.
							if (baitId != null && baitId.length() != 0)
							{
								// Change the current bait to the selected bait and reload bait model
								saveGameData.setCurrentBait(baitId);
								fishingController.changeBait(baitId);
							}
						}
						
						// Save the current game data
						saveCurrentGame(false);
						
						// Resume the game
						pauseGame(false, true);

						// Hide bait selection view
						baitSelectionView.setVisibility(View.GONE);
						baitSelectionBackground.setVisibility(View.GONE);

					}
				}
			}

		});

	    dialog.show();
	}
	
	/**
	 * Synchronized on the activity, so saves requested from the UI thread and from game threads
	 * never run at the same time; newLevel is passed straight to Util.saveCurrentGame.
	 */
	public synchronized void saveCurrentGame(boolean newLevel)
	{
		Log.i(LOG_TAG, "Save Current Game: newLevel=" + newLevel);
		Util.saveCurrentGame(context, saveGameData, newLevel);
	}

	protected void loadCurrentGame(BaitList baitList)
	{
		// Replaces saveGameData with the stored game, using the given bait list, and shows its
		// score.
		saveGameData = Util.loadCurrentGame(context, baitList);
		
		currentScore = saveGameData.getScore();
		scoreView.setText("$" + currentScore);

	}

	/**
	 * The casting flag stops a second onCast while it is set; castVelocity is the value recorded
	 * by onCast.
	 */
	public void showCastAnimation()
	{
		if (!casting)
		{
			// The controller owns the cast animation and starts it at this velocity.
			fishingController.onCast(castVelocity);
			casting = true;
		}

	}

	/**
	 * The animation starts before the model is unhidden; stopping reverses this order and hides
	 * the model first.
	 */
	public void showFishCaughtAnimation()
	{
		fishCaughtAnimation.startAnimation();
		caughtFishModel.hideModel(false);
	}

	public void stopFishCaughtAnimation()
	{
		caughtFishModel.hideModel(true);
		fishCaughtAnimation.stopAnimation();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		Log.i(LOG_TAG, "onResume");

		// Resources released in onPause are taken back here: the wake lock and sounds. Then
		// loading or resuming runs before the GL surface resumes.
		wakelock.acquire();
		sounds.initialize(this);
		loadModelLibrary();
		mGLSurfaceView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		Log.i(LOG_TAG, "onPause");
		
		// Shows the loading view so it is in place when the activity comes back and the renderer
		// reloads.
		showGlView(false);
		
		if (animationManager != null)
		{
			animationManager.stopAnimationThread();
		}

		if (vibrationController != null)
		{
			vibrationController.stopVibrationThread();
		}

		if (mGLSurfaceView != null)
		{
			mGLSurfaceView.onPause();
		}

		if (fishingController != null)
		{
			// The controller's game state is stored as a string before the threads and sounds are
			// paused.
			Util.setCurrentGameData(this, fishingController.getCurrentGameDataString());

			fishingController.stopBackgroundSound();
			fishingController.pauseTutorial(true);		// Pause tutorial thread if applicable
			
			// A game already paused by the player is left as it is, so resumeGame does not unpause
			// it.
			if (!isPaused)
			{
				fishingController.setPaused(true);
			}

		}
		
		if (baitSelectionBackground != null)
		{
			// Frees the bait shop background bitmap while the activity is not visible.
			baitSelectionBackground.recycleBitmap();
		}
		
		if (sounds != null)
		{
			sounds.release();
		}
		
		// Pairs with the acquire in onResume.
		wakelock.release();
		
		System.gc();
	}

	@Override
	protected void onDestroy()
	{
		Log.i(LOG_TAG, "onDestroy");

		// Stops the threads and clears model resources; the sensor listener is unregistered only
		// if initGame created the sensor.
		animationManager.stopAnimationThread();
		vibrationController.stopVibrationThread();
		modelLibrary.clearModelResources();
		resourcesLoaded = false;
		timerActive = false;
		
        if (sensorManager != null && orientationSensor != null)
        {
            // Unregister listener for accelerometer and compass
            orientationSensor.stopDetecting();
            orientationSensor.unregisterListener();
        }

        
		super.onDestroy();
	}

	

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int action = event.getAction();
		float x = 0F;
		float y = 0F;

		x = event.getX();
		y = event.getY();

		@SuppressWarnings("unused")
		float pressure = 0.0f;
		pressure = event.getPressure();

		switch (action)
		{
			case MotionEvent.ACTION_DOWN:
				// Before layout the view reports 0 by 0, so the tracker is not created yet and
				// this touch is only logged.
				int width = contentView.getWidth();
				int height = contentView.getHeight();
				
				if (motionTracker == null)
				{
					if (width > 0 && height > 0)
					{
						motionTracker = new MotionTracker(width, height);
					}
					else
					{
						Log.i(LOG_TAG, "Action Down - Width: " + width + ", Height: " + height);
					}
				}

				if (motionTracker != null)
				{
					motionTracker.postDownEvent(x, y, event.getEventTime());
				}
				
				// reeling is true from finger down until finger up.
				reeling = true;
				
				break;

			case MotionEvent.ACTION_UP:
				if (motionTracker != null)
				{
					motionTracker.postUpEvent(x, y, event.getEventTime());
	
					// Up coordinates are divided by the view size so the controller receives the
					// tap as fractions of the screen.
					onTap(x / contentView.getWidth(), y / contentView.getHeight());
					
					// Motions are handed to the controller after each move and up event, so
					// reeling responds while the finger is still moving.
					processMotionEvents();
				}
	
				reeling = false;
				
				break;

			case MotionEvent.ACTION_MOVE:
				if (motionTracker != null)
				{
					motionTracker.postMotionEvent(x, y, event.getEventTime());
	
					processMotionEvents();
				}
				
				break;

			default:
				break;
		}

		
		return super.onTouchEvent(event);
	}

	/**
	 * For each motion the tracker reports, an isDown motion reels at half its velocity, capped at
	 * MAX_REEL_SPEED; for example, 1.2 reels at 0.6 and 3.0 at 1.0. Right and left motions pass
	 * their raw velocity to the swipe handlers. The list is cleared afterwards, so each motion is
	 * handled once.
	 */
	protected void processMotionEvents()
	{
		if (motionTracker == null || fishingController == null)
			return;
		
		List<TouchMotion> motionList = motionTracker.getMotions();
		
		for (TouchMotion motion : motionList)
		{
			if (motion.isDown())
			{
				float reelSpeed = motion.getVelocity() * 0.5F;
				
				if (reelSpeed > MAX_REEL_SPEED)
				{
					reelSpeed = MAX_REEL_SPEED;
				}
				
				fishingController.onReelIn(reelSpeed);
			}
			else if (motion.isRight())
			{
				fishingController.onSwipeRight(motion.getVelocity());
			}
			else if (motion.isLeft())
			{
				fishingController.onSwipeLeft(motion.getVelocity());
			}
		}
		
		
		motionList.clear();
	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Log.i(LOG_TAG, "KeyDown: " + keyCode);

		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
		{
			// Before a cast and with no fish, D-pad center casts at a random velocity from 10 to
			// 200; otherwise it pulls.
			if (!cast && currentFish == null)
			{
				onCast(this.getRandomInt(10, 200));
			}
			else
			{
				onPull();
			}
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			// D-pad left/right is passed on to the default handling
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			Log.i(LOG_TAG, "Back Button Pressed");
			
			// Back closes the bait view and resumes. Closing the shop, not the tacklebox, shows a
			// one-time tip about new lures and then brings back the round-end dialog.
			if (baitSelectionView.getVisibility() == View.VISIBLE)
			{
				// Resume the game
				pauseGame(false, true);
				
				baitSelectionView.setVisibility(View.GONE);
				baitSelectionBackground.setVisibility(View.GONE);
				
				if (!baitListArrayAdapter.isTacklebox())
				{
					boolean viewed = Util.getBaitShopInfoViewed(this);
					if (!viewed)
					{
						Util.displayToast(this,	"Be sure to return to the bait shop at each new location to check for new lures." );
						Util.setBaitShopInfoViewed(this, true);
					}

					// Redisplay the round end dialog if exiting bait shop
					displayRoundEndDialog(roundEndTitle, earnedInRound, saveGameData.getScore(), fishingController.getCostToAdvance());
				}

				return true;
			}
			else
			{
				// Add dialog to confirm quit from game
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	
		    	builder.setTitle("Confirm");
		    	builder.setMessage("Quit the game?");
		    	builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
		    	{
					public void onClick(DialogInterface dialog, int id)
					{
						closeApp();
					}
					
				});
		    	builder.setNegativeButton("No", new DialogInterface.OnClickListener()
		    	{
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
					}
					
				});
		    	
		    	AlertDialog alert = builder.create();
		    	alert.show();
			}


			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_SEARCH)
		{
			return true;
		}
	
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// The menu is rebuilt each time it opens. While the bait view is visible it stays empty;
		// otherwise the pause item's label matches the current pause state.
		menu.clear();

		Log.i(LOG_TAG, "Prepare Options Menu");
		
		if (baitSelectionView.getVisibility() != View.VISIBLE)
		{
			String pauseItemString = "";
			if (isPaused)
			{
				pauseItemString = this.getString(R.string.resumeMenuItem);
			}
			else
			{
				pauseItemString = this.getString(R.string.pauseMenuItem);
			}
			
			MenuItem item = menu.add(0, PAUSE_MENU_ITEM, 0, pauseItemString);
			item.setIcon(R.drawable.pause_button);
			
			if (fishingController != null && fishingController.isTutorial())
			{
				item = menu.add(0, RETURN_TO_TUTORIAL_MENU_ITEM, 0, "Return to Tutorial");
				item.setIcon(R.drawable.close);
			}
			
		}

		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		Log.i(LOG_TAG, "onOptionsItemSelected: " + item.getItemId());

		super.onOptionsItemSelected(item);
		boolean success = false;

		switch (item.getItemId())
		{
			case PAUSE_MENU_ITEM:
				if (baitSelectionView.getVisibility() != View.VISIBLE)
				{
					// The menu toggles the pause but keeps the renderer running, so pauseGame
					// shows the "Game Paused" text.
					pauseGame(!isPaused, false);
				}
				success = true;
				break;
			case RETURN_TO_TUTORIAL_MENU_ITEM:
				// Resume the tutorial if applicable
				if (fishingController != null)
				{
					fishingController.resumeTutorial();
				}
				success = true;
				break;
			case BAIT_MENU_ITEM:
				displayTackleBoxDialog();
				success = true;
				break;

			default:
				break;
		}

		return success;
	}
	
	/**
	 * Fades the tacklebox icon over 1 s. Fading in makes it visible as the animation starts;
	 * fading out sets it to GONE when the animation ends. displayTackleBoxDialog opens only while
	 * it is visible.
	 */
	public void showTacklebox(final boolean showTacklebox)
	{
		timerHandler.post(new Runnable()
        {

            public void run()
            {
            	Log.i(LOG_TAG, "Show Tacklebox: " + showTacklebox);

            	if (showTacklebox)
            	{
            		// Fade in the tacklebox
            		Animation alphaAnim = new AlphaAnimation(0F, 1.0F);
    		    	alphaAnim.setDuration(1000);
    		    	alphaAnim.setStartOffset(0);
    		    	alphaAnim.setAnimationListener(new AnimationListener() 
    		    	{
    		            public void onAnimationEnd(Animation animation) 
    		            {
    		            }
    		            public void onAnimationRepeat(Animation animation) 
    		            {
    		            }
    		            public void onAnimationStart(Animation animation) 
    		            {
		    		    	tackleboxView.setVisibility(View.VISIBLE);
    		            }
    		        });
    		    	
            		tackleboxView.startAnimation(alphaAnim);
            		
            	}
            	else
            	{
            		// Fade out the tacklebox
            		Animation alphaAnim = new AlphaAnimation(1.0F, 0F);
    		    	alphaAnim.setDuration(1000);
    		    	alphaAnim.setStartOffset(0);
    		    	alphaAnim.setAnimationListener(new AnimationListener() 
    		    	{
    		            public void onAnimationEnd(Animation animation) 
    		            {
    		            	tackleboxView.setVisibility(View.GONE);
    		            }
    		            public void onAnimationRepeat(Animation animation) 
    		            {
    		            }
    		            public void onAnimationStart(Animation animation) 
    		            {
    		            }
    		        });
    		    	
            		tackleboxView.startAnimation(alphaAnim);
            	}
            }
    	});

	}

	public void showCompass(final boolean showCompass)
	{
        timerHandler.post(new Runnable()
        {

            public void run()
            {
            	Log.i(LOG_TAG, "Show Compass: " + showCompass);
            	
            	if (showCompass)
            	{
            		// Uncross the compass
            		uncrossCompass();
            		
            		// Fade in the compass
            		Animation alphaAnim = new AlphaAnimation(0F, 1.0F);
    		    	alphaAnim.setDuration(1000);
    		    	alphaAnim.setStartOffset(0);
    		    	alphaAnim.setAnimationListener(new AnimationListener() 
    		    	{
    		            public void onAnimationEnd(Animation animation) 
    		            {
    		            }
    		            public void onAnimationRepeat(Animation animation) 
    		            {
    		            }
    		            public void onAnimationStart(Animation animation) 
    		            {
		    		    	compassView.setVisibility(View.VISIBLE);
    		            }
    		        });
    		    	
            		compassView.startAnimation(alphaAnim);
            		
            	}
            	else
            	{
            		// Fade out the compass
            		Animation alphaAnim = new AlphaAnimation(1.0F, 0F);
    		    	alphaAnim.setDuration(1000);
    		    	alphaAnim.setStartOffset(0);
    		    	alphaAnim.setAnimationListener(new AnimationListener() 
    		    	{
    		            public void onAnimationEnd(Animation animation) 
    		            {
    		            	// INVISIBLE keeps the compass's layout space, unlike the tacklebox and
    		            	// camera icons, which use GONE.
    		            	compassView.setVisibility(View.INVISIBLE);
    		            }
    		            public void onAnimationRepeat(Animation animation) 
    		            {
    		            }
    		            public void onAnimationStart(Animation animation) 
    		            {
    		            }
    		        });
    		    	
            		compassView.startAnimation(alphaAnim);
            	}
            }
    	});

	}

    /**
     * Fades the camera icon in or out over 1 s, with the same visibility timing as showTacklebox.
     */
    public void showCamera(final boolean showCamera)
    {
        timerHandler.post(new Runnable()
        {

            public void run()
            {
            	Log.i(LOG_TAG, "Show Camera: " + showCamera);

            	if (showCamera)
            	{
            		// Fade in the camera icon
            		Animation alphaAnim = new AlphaAnimation(0F, 1.0F);
    		    	alphaAnim.setDuration(1000);
    		    	alphaAnim.setStartOffset(0);
    		    	alphaAnim.setAnimationListener(new AnimationListener() 
    		    	{
    		            public void onAnimationEnd(Animation animation) 
    		            {
    		            }
    		            public void onAnimationRepeat(Animation animation) 
    		            {
    		            }
    		            public void onAnimationStart(Animation animation) 
    		            {
		    		    	cameraView.setVisibility(View.VISIBLE);
    		            }
    		        });
    		    	
            		cameraView.startAnimation(alphaAnim);
            		
            	}
            	else
            	{
            		// Fade out the camera icon
            		Animation alphaAnim = new AlphaAnimation(1.0F, 0F);
    		    	alphaAnim.setDuration(1000);
    		    	alphaAnim.setStartOffset(0);
    		    	alphaAnim.setAnimationListener(new AnimationListener() 
    		    	{
    		            public void onAnimationEnd(Animation animation) 
    		            {
    		            	cameraView.setVisibility(View.GONE);
    		            }
    		            public void onAnimationRepeat(Animation animation) 
    		            {
    		            }
    		            public void onAnimationStart(Animation animation) 
    		            {
    		            }
    		        });
    		    	
            		cameraView.startAnimation(alphaAnim);
            	}
            }
    	});

    }

    /**
     * Posted so the dialog is built on the handler's thread when the capture was requested from
     * another thread.
     */
    public void showPictureTakenDialog()
    {
    	final Fishing fishing = this;
    	timerHandler.post(new Runnable()
    	{

			public void run()
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(fishing);
		        
		        builder.setTitle("Picture Taken");
		        builder.setMessage("A picture of your fish will be saved to your phone's photo gallery. Use your galley application to view your photo or share it with friends. Please allow a second or two for the save to complete before you try to continue fishing.");
		        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		        {
					public void onClick(DialogInterface dialog, int id)
					{
					}
					
				});
		        
		        AlertDialog alert = builder.create();
		        alert.show();
				
			}
    		
    	});

    }
    
    public void showTakePictureInstructions()
    {
    	final Fishing fishing = this;
    	timerHandler.post(new Runnable()
    	{

			public void run()
			{
				// Shown only until the viewed flag is stored, which happens right after the first
				// display.
				if (!Util.getTakePictureInstructionsViewed(fishing))
				{
					AlertDialog.Builder builder = new AlertDialog.Builder(fishing);
			        
			        builder.setTitle("Take a Picture of Your Catch!");
			        builder.setMessage("You can take a picture of your catch to share with your friends by tapping on the small camera in the upper right hand corner. Tap anywhere else on the screen to continue fishing.");
			        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			        {
						public void onClick(DialogInterface dialog, int id)
						{
						}
						
					});
			        
			        AlertDialog alert = builder.create();
			        alert.show();
			        
			        Util.setTakePictureInstructionsViewed(fishing, true);
				}
				
			}
    		
    	});

    }

	/**
	 * Like pauseGame, acts only when the requested state differs, but never pauses the renderer
	 * and never changes the info text.
	 */
	public void pauseAnimations(boolean pause)
	{
		if (pause != isPaused)
		{
			isPaused = pause;

			if (animationManager != null)
			{
				animationManager.pauseAnimations(pause);
			}
			
			if (renderer != null && renderer instanceof GLRenderer)
			{
				GLRenderer glRenderer = (GLRenderer) renderer;
				glRenderer.pauseOcean(pause);
			}

		}
	}
	
	public void pauseGame(boolean pause, boolean pauseRenderer)
	{
		// Shows the pause text by default.
		pauseGame(pause, pauseRenderer, true);
	}
	
	/**
	 * Only a change of state does anything. pauseRenderer true also pauses the renderer and shows
	 * no text; otherwise the pause text follows showPauseText. Every renderer step, including the
	 * text, runs only when a renderer exists.
	 */
	public void pauseGame(boolean pause, boolean pauseRenderer, boolean showPauseText)
	{
		if (pause != isPaused)
		{
			isPaused = pause;

			if (animationManager != null)
			{
				animationManager.pauseAnimations(pause);
			}
			
			if (renderer != null)
			{
				if (renderer instanceof GLRenderer)
				{
					GLRenderer glRenderer = (GLRenderer) renderer;
					glRenderer.pauseOcean(pause);
				}

				if (pauseRenderer)
				{
					renderer.pause(pause);
				}
				else if (showPauseText)
				{
					if (isPaused)
					{
						infoTextView.setText("Game Paused");
					}
					else
					{
						infoTextView.setText("");
					}
				}
			}
		}
	}

	/**
	 * Captures a screenshot, saves it to the media store and returns the URI of the saved image
	 */
	public String captureScreenshot(String fileTitle)
	{
		// Have the Renderer (which is responsible for displaying the frame to
		// the screen) capture the screenshot as one of it's last operations
		String filename = null;
		// Returns null when there is no GLRenderer, when the bitmap is null or when the insert
		// fails; the last two cases also post a message dialog.
		if (renderer != null && renderer instanceof GLRenderer)
		{
			GLRenderer glRenderer = (GLRenderer) renderer;
			
			glRenderer.captureScreenShot();
			
			// The caller's thread waits, checking every 10 ms with no timeout, until the renderer
			// reports the frame captured.
			while(!glRenderer.isScreenshotCaptured())
			{
				sleep(10);
			}
			
			Bitmap bitmap = glRenderer.getScreenshot();
			if (bitmap != null)
			{
				ContentResolver cr = getContentResolver();
				// insertImage returns the new image's content URI as a string, or null when it
				// cannot store the image.
				filename = MediaStore.Images.Media.insertImage(cr, bitmap, fileTitle, fileTitle + " caught in Jumbo Sport Fishing ");
				if (filename != null)
				{
					Log.i(LOG_TAG, "Save Screen Image " + fileTitle + ": " + filename);
					
					// Attempt to update date/time the picture was taken
					ContentValues values = new ContentValues();
					// DATE_TAKEN is set to the current time in milliseconds and applied to the
					// inserted image through its URI.
					values.put(MediaStore.Images.Media.DATE_TAKEN, Long.toString(System.currentTimeMillis()));
					
					cr.update(Uri.parse(filename), values, null, null);
				}
				else
				{
					// Show save picture failed message
					showSavePictureFailedMessage();
				}
			}
			else
			{
				// Show out of memory message
				showTakePictureOutOfMemoryMessage();
			}
			
		}
		
		return filename;
	}

	/**
	 * Posted because captureScreenshot may run off the UI thread.
	 */
	private void showSavePictureFailedMessage()
    {
    	final Fishing fishing = this;
    	timerHandler.post(new Runnable()
    	{

			public void run()
			{
		        AlertDialog.Builder builder = new AlertDialog.Builder(fishing);
		        
		        builder.setTitle("Save Failed");
		        builder.setMessage("An error occured while saving your picture. Make sure your SD card is fully inserted and has space remaining.");
		        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		        {
					public void onClick(DialogInterface dialog, int id)
					{
					}
					
				});
		        
		        AlertDialog alert = builder.create();
		        alert.show();
				
			}
    		
    	});

	}

	private void showTakePictureOutOfMemoryMessage()
    {
    	final Fishing fishing = this;
    	timerHandler.post(new Runnable()
    	{

			public void run()
			{
		        AlertDialog.Builder builder = new AlertDialog.Builder(fishing);
		        
		        builder.setTitle("Low Memory");
		        builder.setMessage("Your phone does not currently have enough memory to take a picture. Try freeing up some additional memory by closing any other apps you have running or removing apps you don't use.");
		        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
		        {
					public void onClick(DialogInterface dialog, int id)
					{
					}
					
				});
		        
		        AlertDialog alert = builder.create();
		        alert.show();
				
			}
    		
    	});

	}

	
	/**
	 * Updates the media content provider
	 */
	public void updateMedia(String filename)
	{
		Log.i(LOG_TAG, "Update Media: " + filename);
		MediaUpdater mediaUpdater = new MediaUpdater(this, filename, "image/jpeg");
		mediaUpdater.update();
	}
	
	/**
	 * Updates the media content provider for a list of files
	 */
	public void updateMedia(List<String> filenames)
	{
		Log.i(LOG_TAG, "Update Media");
		MediaUpdater mediaUpdater = new MediaUpdater(this, filenames, "image/jpeg");
		mediaUpdater.update();
	}

	public void onBaitSelected(int position)
	{
		Log.i(LOG_TAG, "on Bait Selected: " + position);
		
		// A null item is ignored. An adapter outside tacklebox mode opens the details dialog in
		// shop mode.
		Bait bait = baitListArrayAdapter.getItem(position);
		if (bait != null)
		{
			displayBaitDetailsDialog(bait, !baitListArrayAdapter.isTacklebox());
		}
	}
	
	protected void closeApp()
	{
		Log.i(LOG_TAG, "Close App");
		
		// Finishes with RESULT_CANCELED, the same result the round-end quit confirmation uses.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	
	/**
	 * Does nothing unless the tacklebox icon is showing. Otherwise it saves, puts the adapter in
	 * tacklebox mode with the title and without the balance, and pauses the game and renderer.
	 */
	public void displayTackleBoxDialog()
	{
		if (tackleboxView.getVisibility() == View.VISIBLE)
		{
			saveCurrentGame(false);
	
			balanceView.setVisibility(View.GONE);
			baitSelectionTitleView.setVisibility(View.VISIBLE);
			
			// Make sure current adapter is set to tacklebox
			baitListArrayAdapter.setTacklebox(true);
			
			baitSelectionView.setVisibility(View.VISIBLE);
			baitSelectionBackground.setImageResource(R.drawable.tacklebox_background);
			baitSelectionBackground.setVisibility(View.VISIBLE);
			
			pauseGame(true, true);
		}
	}

	/**
	 * Saves, then puts the adapter in shop mode and shows the saved score as the balance before
	 * pausing the game and renderer.
	 */
	public void displayBaitShopDialog()
	{
		saveCurrentGame(false);

		baitSelectionTitleView.setVisibility(View.GONE);
		balanceView.setVisibility(View.VISIBLE);
		balanceTextView.setText("$" + saveGameData.getScore());
		
		// Switch current adapter to bait shop
		baitListArrayAdapter.setTacklebox(false);
		
		baitSelectionView.setVisibility(View.VISIBLE);
		baitSelectionBackground.setImageResource(R.drawable.bait_shop);
		baitSelectionBackground.setVisibility(View.VISIBLE);
		
		pauseGame(true, true);
	}

	public void crossCompass()
	{
		// Both compass methods only swap the image; visibility is handled by showCompass.
		compassView.setImageResource(R.drawable.compass_img_crossed_med);
	}

	public void uncrossCompass()
	{
		compassView.setImageResource(R.drawable.compass_img_med);
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode)
		{
		case BAIT_SELECTED:

			if (resultCode == Activity.RESULT_OK)
			{
				Log.i(LOG_TAG, "Bait Selected");

				// A bait was selected from the bait selection activity
				Uri modelUri = data.getData();
				if (modelUri != null)
				{
					// The bait id is the URI's encoded path without its first character, so a path
					// of "/abc" gives "abc".
					String baitId = modelUri.getEncodedPath().substring(1);
					if (baitId != null && baitId.length() > 0)
					{
						// Change the current bait model
						saveGameData.setCurrentBait(baitId);
						
						// Save the current game data
						saveCurrentGame(false);
						
						// The bait is saved and persisted before the controller swaps the bait
						// model.
						fishingController.changeBait(baitId);

					}

				}
			}

			break;

		}

		return;
	}


	/**
	 * Only records the velocity and flags; the cast itself starts in showCastAnimation.
	 */
	public void onCast(float velocity)
	{
		Log.i(LOG_TAG, "onCast");

		if (castAllowed)
		{
			castVelocity = velocity;
			cast = true;
			pull = false;
		}
		
	}

	public void onPull()
	{
		Log.i(LOG_TAG, "onPull");
		// A pull is recorded only while a fish is biting.
		if (fishBiting)
		{
			pull = true;
			cast = false;
		}
	}

	public void onPullStart()
	{
	}


	/**
	 * An interrupt ends the sleep early and is otherwise ignored.
	 */
	protected void sleep(long time)
	{
		try
		{
			Thread.sleep(time);
		}
		catch (InterruptedException e)
		{
			// Ignore it
		}
	}

	
	protected void vibrate(long time)
	{

		// Uses the system Vibrator directly, not vibrationController.
		Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null)
		{
			vibrator.vibrate(time);
		}

	}

	/**
	 * Starts a vibration and then blocks the caller for sleepTime, so the next pulse begins after
	 * that gap.
	 */
	protected void vibrate(long vibrateTime, long sleepTime)
	{
		vibrate(vibrateTime);
		sleep(sleepTime);
	}
	
	protected void vibrate(int loops, long vibrateTime, long sleepTime)
	{
		// Repeats the pulse and pause loops times; zero or fewer loops does nothing.
		for (int i = 0; i < loops; i++)
		{
			vibrate(vibrateTime, sleepTime);
		}
	}
	
	/**
	 * Blocks the calling thread for about 1.55 s in total, the sum of the sleeps, while it plays a
	 * fixed pulse pattern.
	 */
	protected void vibrateFishCaught()
	{
		vibrate(20, 100);
		vibrate(30, 100);
		vibrate(20, 200);
		vibrate(25, 50);
		vibrate(40, 100);
		vibrate(15);
		sleep(500);
		vibrate(30, 100);
		vibrate(20, 200);
		vibrate(30, 100);
		vibrate(10, 50);
		vibrate(15, 50);
		vibrate(20);

	}
	
	protected void vibrateRandom(int vibrateTimeMin, int vibrateTimeMax, int sleepTimeMin, int sleepTimeMax)
	{
		// Both the pulse length and the pause are drawn with getRandomInt, so each bound is
		// inclusive.
		vibrate(getRandomInt(vibrateTimeMin, vibrateTimeMax), getRandomInt(sleepTimeMin, sleepTimeMax));
	}
	

	protected int getRandomInt(int min, int max)
	{
		// Returns a value from min to max inclusive; for example, (10, 200) gives nextInt(191) +
		// 10, which is 10 to 200. When max is not above min, the range becomes 1, so (5, 5)
		// returns 5 or 6.
		int range = max - min;
		if (range < 1)
		{
			range = 1;
		}
		
		int rand = random.nextInt(range + 1);

		return rand + min;
	}

	protected float getRandomFloat(float min, float max)
	{
		float offset = 0;
		
		// For a negative min the span grows by |min| and is shifted back at the end. For example,
		// (-2, 3) gives a span of 5, so the result is in [0, 5) - 2 = [-2, 3). Otherwise min is
		// the offset: (1, 4) gives nextFloat * 3 + 1, in [1, 4).
		if (min < 0)
		{
			max += Math.abs(min);
		}
		else
		{
			offset = min;
			max -= min;
		}
		
		float rand = random.nextFloat(); 
		
		rand = rand * max + offset;
		
		if (min < 0)
		{
			rand += min;
		}

		return rand;
	}

	/**
	 * Posted so the end-of-game dialog is created on the handler's thread.
	 */
	public void displayEndOfGameMessage()
	{
		timerHandler.post(new Runnable()
		{

			public void run()
			{
				displayEndOfGameMessageScreen();
			}
			
		});
	}
	
	private void displayEndOfGameMessageScreen()
	{
		EndOfGameMessageDialog endOfGameMessageDialog = Util.getEndOfGameMessageDialog(this);
		endOfGameMessageDialog.show();
	}

}
