/*
 * Runs the game's title screen: it walks a first run through the licence screen, a welcome dialog
 * and a compass calibration dialog, lays out four buttons under the title image, and starts the
 * tutorial, a new game, a resumed game or the load screen. Launched screens report back through
 * onActivityResult, which keys on the request codes, so a finished load or game can chain straight
 * into the game screen again. The options menu adds support e-mail, calibration, about, Heyzap
 * check-in and store links. A low-volume gull sound starts once the first-run dialogs are cleared;
 * two player fields hand one prepared player to the next call.
 */
package com.alriria.fishing;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.heyzap.sdk.HeyzapLib;
import com.heyzap.sdk.R;
import com.alriria.util.ImageBackground;
import com.alriria.util.Util;

import java.lang.reflect.Field;


public class TitleScreen extends Activity {
	/**
	 * Request codes for startActivityForResult; onActivityResult switches on LOAD_GAME, PLAY_GAME
	 * and EULA_SCREEN.
	 */
	private static final int LOAD_GAME = 1;
	private static final int PLAY_GAME = 2;
	private static final int EULA_SCREEN = 3;
	private static final int INTRO_SCREEN = 4;
	/**
	 * Menu item IDs counted up from Menu.FIRST so each is distinct; onOptionsItemSelected
	 * dispatches on them.
	 */
	private static final int ABOUT_MENU_ITEM = Menu.FIRST;
	private static final int ALRIRIA_APPS_MENU_ITEM = Menu.FIRST + 1;
	private static final int OPTIONS_MENU_ITEM = Menu.FIRST + 2;
	private static final int REPORT_PROBLEM_MENU_ITEM = Menu.FIRST + 3;
	private static final int SUBMIT_SUGGESTION_MENU_ITEM = Menu.FIRST + 4;	
	private static final int CALIBRATION_MENU_ITEM = Menu.FIRST + 5;	
	private static final int HEYZAP_MENU_ITEM = Menu.FIRST + 6;	
	private static final String LOG_TAG = "Title Screen";
	
	/**
	 * Size of the title image in its own pixels; the button layout scales from these units to the
	 * real screen.
	 */
	private static final int BACKGROUND_WIDTH = 520;
	private static final int BACKGROUND_HEIGHT =  900; // Title image is 520 x 900
	/**
	 * Height, in title-image pixels, at which the button column should begin.
	 */
	private static final int BUTTONS_OFFSET = 475;
	private Button tutorialButton;
	private Button newGameButton;
	private Button resumeGameButton;
	private Button loadSavedGameButton;
	/**
	 * Set only by the Options menu item and passed to Util.startNewGame; once set it stays true
	 * while this activity lives.
	 */
	private boolean testBait = false;
	/**
	 * Gates the Options menu item, and with it the only path that sets testBait.
	 */
	private boolean SHOW_OPTIONS_MENU = false;
	/**
	 * Screen-bright wake lock, acquired in onResume and released in onPause so the two calls stay
	 * paired over the lifecycle.
	 */
	private PowerManager.WakeLock wakelock;
	ImageBackground titleBackground;
	/**
	 * Player made ahead of time so the next playBackgroundSound can start at once;
	 * backgroundPlayer holds the one last started, and onDestroy releases both.
	 */
	private MediaPlayer nextBackgroundPlayer;
	private MediaPlayer backgroundPlayer;
	/**
	 * Posting through this main-thread handler runs dialogs after onCreate returns, once the
	 * content view exists.
	 */
	private Handler afterCreateHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(LOG_TAG, "onCreate");
		Util.logMemoryInfo(this);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakelock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "KeepScreenActive");
		boolean welcomeScreenDisplayed = false;
		boolean beta_instructions_displayed = false;
		boolean compassCalibrationDisplayed = false;
		// When the licence screen is launched, the welcome and compass steps wait for its result
		// in onActivityResult instead of being queued here.
		boolean eulaDisplayed = displayEULA();
    	if (!eulaDisplayed) {
    		// Only the first unseen first-run step is posted; the welcome dialog's dismiss handler
    		// chains on to the compass dialog itself.
    		if (!Util.getWelcomeScreenViewed(this)) {
    			welcomeScreenDisplayed = true;
    			afterCreateHandler.post(new Runnable() {
					
					@Override
					public void run() {
						displayWelcomeScreen();
					}
				});
    		} else if (!Util.getCompassCalibrationViewed(this)) {
				compassCalibrationDisplayed = true;
				afterCreateHandler.post(new Runnable() {
					
					@Override
					public void run() {
						displayCompassCalibrationScreen();
					}
				});
			}
		}
		setContentView(R.layout.title_screen);
		titleBackground = (ImageBackground) findViewById(R.id.bigSportFishingImage);
		tutorialButton = (Button) findViewById(R.id.tutorialButton);
		newGameButton = (Button) findViewById(R.id.startGameButton);
		resumeGameButton = (Button) findViewById(R.id.resumeGameButton);
		loadSavedGameButton = (Button) findViewById(R.id.loadGameButton);
		Resources resources = getResources();
		resources.getDimension(R.dimen.shadow_radius);
		resources.getDimension(R.dimen.shadow_width);
		resources.getDimension(R.dimen.shadow_height);
		DisplayMetrics metrics = Util.getDisplayMetrics(this);
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		// Example for a 480x800 screen: bitmapRatio 520/900 = 0.578 and deviceRatio 480/800 = 0.6,
		// so the screen counts as wider than the image.
		float bitmapRatio = (float) BACKGROUND_WIDTH / BACKGROUND_HEIGHT;
		float deviceRatio = (float) width / height;
		int newHeight = BACKGROUND_HEIGHT;
		float densityMultiplier = metrics.density;
		// A relatively wider screen shows less of the image's height, so newHeight is the image
		// height at the screen's aspect; in the example (int)(520 / 0.6) = 866. Narrower screens
		// keep 900.
		if (bitmapRatio < deviceRatio) {
			// Wider screen
			newHeight = (int) (BACKGROUND_WIDTH / deviceRatio);
		} 
		// heightReduction is the part of the image cut off; it is added to the offset so the
		// buttons stay below the visible title.
		int heightReduction = BACKGROUND_HEIGHT - newHeight;
		float screenMultiplier = height / (float) BACKGROUND_HEIGHT;
		// Example: (34 + 475) * (800 / 900) = 452.4, truncated to a 452 pixel offset.
		int buttonOffset = (int) ((heightReduction + BUTTONS_OFFSET) * screenMultiplier);
		Log.i(LOG_TAG, "Screen Width: " + width + ", Screen Height: " + height
				+ ", Image Ratio: " + bitmapRatio + ", Screen Ratio: " + deviceRatio
				+ ", New Height: " + newHeight + ", Offset: " + buttonOffset
				+ ", Density: " + densityMultiplier);
		LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.buttonLayout);
		// Two rows of two buttons are used when less than 213 dp is left under the offset. Example
		// at density 1.5: 800 - 452 = 348 pixels is not below 319.5, so the single-column branch
		// runs.
		if (height - buttonOffset < 213 * densityMultiplier) {
			// Not enough vertical space: arrange the buttons in two rows of two
			buttonLayout.removeAllViews();
			// The buttons were just detached by removeAllViews, so they can be added to the new
			// row layouts; each is a fixed 160x55 dp.
			LinearLayout topRow = new LinearLayout(this);
			topRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			topRow.setGravity(Gravity.CENTER);
			tutorialButton.setLayoutParams(new LayoutParams((int) (160 * densityMultiplier), (int) (55 * densityMultiplier)));
			tutorialButton.setTextSize(20);
			tutorialButton.setText("Tutorial");
			newGameButton.setText("New Game");
			newGameButton.setLayoutParams(new LayoutParams((int) (160 * densityMultiplier), (int) (55 * densityMultiplier)));
			newGameButton.setTextSize(20);
			resumeGameButton.setText("Resume Game");
			resumeGameButton.setLayoutParams(new LayoutParams((int) (160 * densityMultiplier), (int) (55 * densityMultiplier)));
			resumeGameButton.setTextSize(20);
			loadSavedGameButton.setText("Load Game");
			loadSavedGameButton.setLayoutParams(new LayoutParams((int) (160 * densityMultiplier), (int) (55 * densityMultiplier)));
			loadSavedGameButton.setTextSize(20);
			topRow.addView(tutorialButton);
			topRow.addView(newGameButton);
			buttonLayout.addView(topRow);
			LinearLayout bottomRow = new LinearLayout(this);
			bottomRow.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			bottomRow.setGravity(Gravity.CENTER);
			bottomRow.addView(resumeGameButton);
			bottomRow.addView(loadSavedGameButton);
			buttonLayout.addView(bottomRow);
		} else {
			// Buttons take 87.5% of the screen width and are at most one fifth of that tall;
			// example 480 wide gives 420 wide and at most 84 high.
			int buttonWidth = (int) (width * 0.875f);
			int maxButtonHeight = (int) (buttonWidth * 0.20);
			// availableSpace is taken before the offset tweaks below, so the small-screen nudge
			// does not shrink the buttons.
			int availableSpace = height - buttonOffset;
			// Tall low-density screens on API 11 or later get larger text, buttons raised by 35
			// pixels, and 65 pixels less space to divide among them.
			if (Build.VERSION.SDK_INT >= 11 && height > 1000 && densityMultiplier <= 1.0f) {
				tutorialButton.setTextSize(40);
				newGameButton.setTextSize(40);
				resumeGameButton.setTextSize(40);
				loadSavedGameButton.setTextSize(40);
				buttonOffset -= 35;
				availableSpace -= 65;
			} else if (height < 900) {
				// The compound assignment truncates the float back to int; in the example 10 * 1.5
				// moves the offset from 452 to 467.
				buttonOffset += (10 * densityMultiplier);
			}
			// Four stacked buttons share the space, then the width-based cap applies: 348 / 4 =
			// 87, capped to 84 in the example.
			int buttonHeight = availableSpace / 4;
			if (buttonHeight > maxButtonHeight) {
				buttonHeight = maxButtonHeight;
			}
			LayoutParams tutorialLayoutParams = new LayoutParams(buttonWidth, buttonHeight);
			tutorialButton.setLayoutParams(tutorialLayoutParams);
			LayoutParams newGameLayoutParams = new LayoutParams(buttonWidth, buttonHeight);
			newGameButton.setLayoutParams(newGameLayoutParams);
			LayoutParams resumeButtonLayoutParams = new LayoutParams(buttonWidth, buttonHeight);
			resumeGameButton.setLayoutParams(resumeButtonLayoutParams);
			LayoutParams loadButtonLayoutParams = new LayoutParams(buttonWidth, buttonHeight);
			loadSavedGameButton.setLayoutParams(loadButtonLayoutParams);
			
		}
		// Top padding moves the whole button group down to the offset in either layout.
		buttonLayout.setPadding(0, buttonOffset, 0, 0);
		// Font file is read from the assets fonts folder and shared by all four buttons.
		Typeface typeface = getTypeface("BPreplayBold.otf");
		tutorialButton.setTypeface(typeface);
		newGameButton.setTypeface(typeface);
		resumeGameButton.setTypeface(typeface);
		loadSavedGameButton.setTypeface(typeface);
		Log.i(LOG_TAG, "Android Version: " + Build.VERSION.RELEASE);
		Log.i(LOG_TAG, "Phone Model: " + Build.MODEL );
		
		
	    tutorialButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onTutorial();
				}
			});
	    newGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onStartNewGame();
			}
		});
	    resumeGameButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					onResumeGame();
				}
			});	    
	    loadSavedGameButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				onLoadGame();
			}
		});
        // The sound starts here only if no EULA or first-run dialog is pending. Otherwise the
        // compass dialog's dismiss handler starts it, or the EULA result once the welcome was seen.
        if (!eulaDisplayed && !welcomeScreenDisplayed && !beta_instructions_displayed && !compassCalibrationDisplayed) {
        	playBackgroundSound();
        }
	}
	
	protected void onResume() {
		super.onResume();
		Log.i(LOG_TAG, "onResume");
		// Keeps the screen bright while the title screen is in front.
		wakelock.acquire();
	}
	
	protected void onPause() {
		super.onPause();
		// Pausing stops the sound and drops the title bitmap to free memory; the wake lock taken
		// in onResume is released here.
		stopBackgroundSound();
		if (titleBackground != null) {
			titleBackground.recycleBitmap();
		}
		wakelock.release();
		System.gc();
	}
	
	protected void onDestroy() {
		Log.i(LOG_TAG, "onDestroy");
		// Both players are released here, including the one prepared for the next play.
		if (backgroundPlayer != null) {
			backgroundPlayer.release();
		}
		if (nextBackgroundPlayer != null) {
			nextBackgroundPlayer.release();
		}
		super.onDestroy();
	}
	
	protected Typeface getTypeface(String typefaceName) {
		return Typeface.createFromAsset(getAssets(), "fonts/" + typefaceName);
    }
	
	/**
	 * Starts the licence activity when the signed version is older than the current one and
	 * returns true if it did; the result arrives as EULA_SCREEN.
	 */
	private boolean displayEULA() {
    	boolean eulaDisplayed = false;
    	int versionToSign = Util.getCurrentEulaVersion(this);
    	int versionSigned = Util.getEulaVersionSigned(this);
		if (versionSigned < versionToSign) {
	    	Intent i = new Intent(this, EULA.class);
	    	startActivityForResult(i, EULA_SCREEN);
	    	eulaDisplayed = true;
    	}
		return eulaDisplayed;
	}
	
	private void displayWelcomeScreen() {
		final WelcomeScreenDialog welcomeScreenDialog = Util.getWelcomeScreenDialog(this);
		welcomeScreenDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		    public void onDismiss(DialogInterface dialog) {
				// OK records the welcome as seen and goes straight to the compass dialog; any
				// other choice closes the title screen.
				if (welcomeScreenDialog.getDialogSelection() == WelcomeScreenDialog.OK) {
			    	setWelcomeScreenViewed();
			    	displayCompassCalibrationScreen();
				} else {
					finish();
				}
		    }
		});
		welcomeScreenDialog.show();
	}
	
	private void setWelcomeScreenViewed() {		
		Util.setWelcomeScreenViewed(this, true);
	}
	
	private void displayCompassCalibrationScreen() {
		final CompassCalibrationDialog compassCalibrationDialog = Util.getCompassCalibrationDialog(this);
		compassCalibrationDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		    public void onDismiss(DialogInterface dialog) {
				// The compass dialog is the last first-run step, so the sound starts only after it
				// is accepted; any other choice closes the screen.
				if (compassCalibrationDialog.getDialogSelection() == CompassCalibrationDialog.OK) {
					setCompassCalibrationViewed();
					playBackgroundSound();
				} else {
					finish();
				}
		    }
		});
		compassCalibrationDialog.show();		
		
	}
	
	private void setCompassCalibrationViewed() {		
		Util.setCompassCalibrationViewed(this, true);
	}	
	
	private void displayTutorialWarningDialog() {
		final TutorialWarningDialog tutorialWarningDialog = Util.getTutorialWarningDialog(this);
		tutorialWarningDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		    public void onDismiss(DialogInterface dialog) {
				// Trying the tutorial marks the warning seen inside onTutorial; skipping marks it
				// and starts a game; any other selection leaves the title screen as it is.
				if (tutorialWarningDialog.getDialogSelection() == TutorialWarningDialog.TRY_TUTORIAL) {
					onTutorial();
				} else if (tutorialWarningDialog.getDialogSelection() == TutorialWarningDialog.SKIP_TUTORIAL) {
			    	setTutorialWarningViewed();
					startNewGame();
				}
		    }
		});
		tutorialWarningDialog.show();
	}
	private void setTutorialWarningViewed() {		
		Util.setTutorialWarningViewed(this, true);
	}
	
	protected void onTutorial() {
    	// Marking the warning seen means a later New Game press goes straight to startNewGame.
    	setTutorialWarningViewed();
    	Util.startTutorial(this);
    	Intent i = new Intent(this, Fishing.class);
    	startActivity(i);
    }    
	
	protected void onStartNewGame() {
    	// The tutorial warning appears only until the player tries or skips the tutorial once.
    	if (!Util.getTutorialWarningViewed(this)) {
    		displayTutorialWarningDialog();
    	} else {
    		startNewGame();
    	}
    }
    
    protected void startNewGame() {
    	// testBait carries the Options menu choice into the new game's setup.
    	Util.startNewGame(this, testBait);
    	Intent i = new Intent(this, Fishing.class);
    	startActivityForResult(i, PLAY_GAME);
    }
    
    protected void onResumeGame() {
    	// An empty current save is filled from the stored trial game file when that loads; the
    	// game screen is launched either way.
    	String currentSaveGameData = Util.getCurrentSaveGameData(this);
		if (currentSaveGameData.length() == 0) {
	    	SaveGameData saveGameData = Util.loadGame("lastTrialGame.tsg", Util.loadBaitData(this), this);
	    	if (saveGameData != null) {
				Util.saveCurrentGame(this, saveGameData, true);
			}
    	}
		Intent i = new Intent(this, Fishing.class);
    	startActivityForResult(i, PLAY_GAME);
    }
    
    protected void onLoadGame() {
    	Intent i = new Intent(this, LoadGameScreen.class);
    	startActivityForResult(i, LOAD_GAME);
    }
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	switch (requestCode) {
    	case LOAD_GAME:
    		if (resultCode == RESULT_OK) {
    			// A successful load has already prepared the game data, so the game screen starts
    			// directly under PLAY_GAME.
    			Intent i = new Intent(this, Fishing.class);
    	    	startActivityForResult(i, PLAY_GAME);
    		} 
    		break;
    	case PLAY_GAME:
    		// A game that ends with RESULT_OK is resumed again through onResumeGame; any other
    		// result leaves the player on the title screen.
    		if (resultCode == RESULT_OK) {
        		onResumeGame();
    		}
    		break;
    	case EULA_SCREEN:
    		if (resultCode == RESULT_OK) {
    	    	// Accepting stores the current licence version so displayEULA will not show it
    	    	// again until that version rises.
    	    	int versionToSign = Util.getCurrentEulaVersion(this);
    	    	Util.setEulaVersionSigned(this, versionToSign);
    	    	// The welcome dialog is posted so it runs after this callback; if the welcome was
    	    	// already seen, the sound starts here without the compass check.
    	    	if (!Util.getWelcomeScreenViewed(this)) {
    	    		afterCreateHandler.post(new Runnable() {
    					
    					@Override
    					public void run() {
    						displayWelcomeScreen();
    					}
    				});		
    			} else {
    				playBackgroundSound();
    			}
    		} else {
    			// Declining the licence closes the title screen.
    			finish();
    		}
    		break;
    	}
    }
    
	
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// The store-search item is added only when the configured market string is exactly
		// "Android".
		String market = Util.getMarket(this);
		if (SHOW_OPTIONS_MENU) {
			MenuItem menuItem = menu.add(0, OPTIONS_MENU_ITEM, 0, "Options");
			menuItem.setIcon(R.drawable.preferences);
		}
		// Each item gets a fixed ID so onOptionsItemSelected can tell them apart.
		MenuItem hzMenuItem = menu.add(0, HEYZAP_MENU_ITEM, 0, "Market");
		hzMenuItem.setIcon(R.drawable.heyzap_circle_small);
		MenuItem calibration = menu.add(Menu.NONE, CALIBRATION_MENU_ITEM, Menu.NONE, "Calibration");
		calibration.setIcon(R.drawable.preferences);
		MenuItem problem = menu.add(Menu.NONE, REPORT_PROBLEM_MENU_ITEM, Menu.NONE, getString(R.string.report_problem_menu_item));
		MenuItem suggestion = menu.add(Menu.NONE, SUBMIT_SUGGESTION_MENU_ITEM, Menu.NONE, getString(R.string.submit_suggestion_menu_item));
		MenuItem about = menu.add(Menu.NONE, ABOUT_MENU_ITEM, Menu.NONE, getString(R.string.about_name));
		if (market.equals("Android")) {
			MenuItem menuItem = menu.add(Menu.NONE, ALRIRIA_APPS_MENU_ITEM, Menu.NONE, getString(R.string.alriria_apps_name));
			menuItem.setIcon(R.drawable.alriria_icon);
		}
		problem.setIcon(R.drawable.send);
		suggestion.setIcon(R.drawable.send);
		about.setIcon(R.drawable.info_details);
		return true;
	}
	/**
	 * Returns true only for the IDs listed below; the result of the superclass call is not used.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		boolean handled = false;
		switch (item.getItemId()) {
		case ALRIRIA_APPS_MENU_ITEM:	
			displayAlririaApps();
			handled = true;
			break;
		case ABOUT_MENU_ITEM:
			displayAboutDialog();
			handled = true;
			break;
		case OPTIONS_MENU_ITEM:	
			// Only affects games started after this point, through startNewGame.
			this.testBait = true;
			handled = true;
			break;
		case HEYZAP_MENU_ITEM:	
			checkinToHeyzap();
			handled = true;
			break;
		case CALIBRATION_MENU_ITEM:	
			displayCalibrationScreen();
			handled = true;
			break;
		case REPORT_PROBLEM_MENU_ITEM:
			reportProblem();
			handled = true;
			break;
		case SUBMIT_SUGGESTION_MENU_ITEM:
			submitSuggestion();
			handled = true;
			break;
		}
		return handled;	
	}
	
	private void checkinToHeyzap() {
    	HeyzapLib.checkin(this);

	}
	
	private void reportProblem() {
		String phoneInfo = getPhoneInfo();
		// The message ends with a label and a line break so the user types the description below
		// the device details.
		String message = phoneInfo + "Problem Description: " + System.getProperty("line.separator");
		String title = "Problem with " + getString(R.string.app_name);
		sendEmail(getString(R.string.supportEmail), title, message);
	}
	
	private void submitSuggestion() {
		String phoneInfo = getPhoneInfo();
		String message = phoneInfo + "Suggestion: " + System.getProperty("line.separator");
		String title = "Suggestion for " + getString(R.string.app_name);
		sendEmail(getString(R.string.supportEmail), title, message);
	}

	
	private String getPhoneInfo() {
		// Null calibration data and a null rotation both become empty strings, so the length
		// checks below never see null.
		String calibrationData = Util.getSensorCalibrationData(getApplicationContext());
		Integer displayOrientation = Util.getScreenRotation(this);
		String displayOrientationData = "";
		if (calibrationData == null) {
			calibrationData = "";
		}
		if (displayOrientation != null) {
			displayOrientationData = displayOrientation.toString();
		}
		String CRLF = System.getProperty("line.separator");
		String calibrationInfo = "";
		// The calibration line appears only when either part is non-empty; rotation and
		// calibration text are joined with no separator.
		if (calibrationData.length() > 0 || displayOrientationData.length() > 0) {
			calibrationInfo += "Sensor Calibration: " + displayOrientationData + calibrationData + CRLF;
		}
		@SuppressWarnings("rawtypes")
		Class myClass;
		String sdCardString = "";
		ApplicationInfo applicationInfo = getApplicationInfo();
		if (applicationInfo != null) {
			// Looked up by reflection since the flag is not present on every platform version
			myClass = applicationInfo.getClass();
			Field field;
			try {
				// If the field does not exist, NoSuchFieldException is caught below and the SD
				// card line stays empty.
				field = myClass.getDeclaredField("FLAG_EXTERNAL_STORAGE");
				if (field != null) {
					// The field is static, so reading it through an instance gives the same value.
					Object object = field.get(applicationInfo);
					if (object != null && object instanceof Integer) {
						Integer flagExternalStorage = (Integer) object;
						// The install is reported as on SD card only when the application's flags
						// include that bit.
						if ((applicationInfo.flags & flagExternalStorage) != 0) {
							sdCardString = "Installed on SD Card" + CRLF;
						}
					}
				}
			} catch (NoSuchFieldException noSuchFieldException) {
				// Do nothing
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}

		}

		// Version, model, Android release and memory always appear; the calibration and SD card
		// lines are added only when they are non-empty.
		String message = getString(R.string.app_name) + " v"
				+ getString(R.string.versionName) + CRLF + "Device Model: "
				+ Build.MODEL + CRLF + "Android Version: "
				+ Build.VERSION.RELEASE + CRLF
		+ Util.getMemoryString(getApplicationContext()) + CRLF
		+ calibrationInfo
		+ sdCardString;
		return message;
	}

	private void sendEmail(String emailAddress, String title, String message) {
		String[] recipient = { emailAddress };
    	// ACTION_SEND with a plain-text type lets any app that handles sends answer; with no such
    	// app the toast is shown.
    	Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		
    	i.putExtra(Intent.EXTRA_EMAIL, recipient);
		i.putExtra(Intent.EXTRA_SUBJECT, title);
		i.putExtra(Intent.EXTRA_TEXT, message);
		
		try {
		    startActivity(i);
		} catch (android.content.ActivityNotFoundException ex) {
		    Toast.makeText(this, "No email client found", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void displayAboutDialog() {
		Intent i = new Intent(this, About.class);
		startActivity(i);
	}
	
	private void displayCalibrationScreen() {
		Intent i = new Intent(this, SensorCalibrationScreen.class);
		startActivity(i);
	}
	
	private void displayAlririaApps() {
		// A store URI; when no app can open it, ActivityNotFoundException leads to a message
		// dialog.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://search?q=pub:Example Games"));
			startActivity(intent);
		} catch (ActivityNotFoundException anfException) {
			Util.displayMessage(this, "Market Not Found",
					"No market application is installed on this device!");
		}

	}
	
	protected void onQuit() {
    	finish();
    }


    private MediaPlayer createBackgroundPlayer() {
		// MediaPlayer.create returns null when the sound cannot be prepared, so callers must allow
		// a null player.
		MediaPlayer backgroundPlayer = MediaPlayer.create(this, R.raw.gulls);
		if (backgroundPlayer != null) {
			// Both channels are set to 5% volume, a quiet background sound.
			backgroundPlayer.setVolume(0.05f, 0.05f);
		}
		return backgroundPlayer;
	}
    
    /**
     * Uses the prepared player (or makes one), starts it, then prepares a fresh one for the next
     * call. The completion listener releases each player after one play, so a started player is
     * never reused.
     */
    private void playBackgroundSound() {
	    try {
			if (nextBackgroundPlayer == null) {
				nextBackgroundPlayer = createBackgroundPlayer();
			}
			backgroundPlayer = nextBackgroundPlayer;
			if (backgroundPlayer != null) {
				backgroundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {		
					@Override
					public void onCompletion(MediaPlayer mp) {
						if (mp != null) {
							mp.release();
						}
					}
				});
				backgroundPlayer.start();
			}
			// Made after starting so the next call, such as after a pause and resume, has a player
			// ready.
			nextBackgroundPlayer = createBackgroundPlayer();
		} catch (Exception e) {
			// Any failure while creating or starting is only logged; the title screen carries on
			// without sound.
			Log.e(LOG_TAG, "Exception playing background sound", e);
		}
	}
    
    /**
     * Stops without releasing; the next playBackgroundSound starts the prepared player, not this
     * one.
     */
    public void stopBackgroundSound() {
    	if (backgroundPlayer != null) {
    		try {
				// isPlaying throws IllegalStateException on a player already released by its
				// completion listener; that case is ignored.
				if (backgroundPlayer.isPlaying()) {
					backgroundPlayer.stop();
		    	}
			} catch (IllegalStateException e) {
				// Do nothing
			}
    	}
    }

	
}
