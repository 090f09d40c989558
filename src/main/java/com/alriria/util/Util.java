/*
 * Collects static helpers for the fishing game: flags and strings kept in three SharedPreferences
 * files, file and filename utilities, XML parsing, dialog construction, display and memory
 * queries, and the save-game format. A game is turned into one colon-separated string by
 * generateSaveGameString. saveGame writes that string into the app directory on external storage,
 * and saveCurrentGame stores it in preferences. loadGame, loadAllGames and loadCurrentGame turn
 * such strings back into SaveGameData through parseSaveGameString, so the field order in those two
 * methods must stay in step. loadCurrentGame seeds a new game through startNewGame when nothing is
 * stored, and optional resources on external storage are found under the app directory, with their
 * presence checked once and cached in a static field.
 */
package com.alriria.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.heyzap.sdk.R;
import com.alriria.fishing.BaitDetailsDialog;
import com.alriria.fishing.BetaInstructionsDialog;
import com.alriria.fishing.CompassCalibrationDialog;
import com.alriria.fishing.EndOfGameMessageDialog;
import com.alriria.fishing.FishingDialog;
import com.alriria.fishing.HelpDialog;
import com.alriria.fishing.LevelCompleteDialog;
import com.alriria.fishing.SaveGameData;
import com.alriria.fishing.SaveGameListArrayAdapter;
import com.alriria.fishing.TutorialWarningDialog;
import com.alriria.fishing.WelcomeScreenDialog;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.bait.BaitList;
import com.alriria.fishing.bait.BaitParser;
import com.alriria.fishing.help.TutorialController;
import com.alriria.fishing.help.TutorialPageList;
import com.alriria.fishing.help.TutorialParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Has only static members; the one piece of mutable state is the cached SD card resources flag
 * below.
 */
public class Util {
	/**
	 * Written as the second field of every save string. parseSaveGameString flags any save with a
	 * higher number as invalid and stops reading it, and it reads fields 7 and 8 as data only for
	 * versions above 0 and 1 respectively.
	 */
	public static final int SAVED_GAME_VERSION = 2;	

    /**
     * 86,400,000 fits in an int, but addDays widens both factors to long before multiplying so
     * that large day counts do not overflow.
     */
    private static final int MSECS_PER_DAY = 60*60*24*1000; // 1000 milliseconds per second * 60 seconds per minute * 60 minutes per hour * 24 hours per day

    /**
     * Used by getTimeString to split a millisecond duration into hours, minutes and seconds.
     */
    private static final int MSEC_PER_HOUR = 1000*60*60;
    private static final int MSEC_PER_MIN = 1000*60;
    private static final int MSEC_PER_SEC = 1000;

    /**
     * Keys inside the general preferences file. The help screen key gets a screen number appended,
     * so one prefix covers many flags.
     */
    private static final String WELCOME_SCREEN_VIEWED = "welcomeScreenViewed";
    private static final String BETA_INSTRUCTIONS_VIEWED = "betaInstructionsViewed";
    private static final String COMPASS_CALIBRATION_VIEWED = "compassCalibrationViewed";
    private static final String TUTORIAL_WARNING_VIEWED = "tutorialWarningViewed";
    private static final String HELP_SCREEN_VIEWED = "helpScreenViewed";
    private static final String BAIT_SHOP_INFO_VIEWED = "baitShopInfoViewed";
    private static final String TAKE_PICTURE_INSTRUCTIONS_VIEWED = "takePictureInstructionsViewed";
    private static final String EULA_VERSION_SIGNED = "eulaVersionSigned";
    private static final String NEW_FEATURES_VERSION_VIEWED = "newFeaturesVersionViewed";
    /**
     * Keys for the sensor calibration file and the current-game file, read and written only by the
     * methods further down.
     */
    private static final String SENSOR_CALIBRATION_DATA = "SensorCalibrationData";
    private static final String CURRENT_GAME_DATA = "CurrentGameData";
    private static final String CURRENT_SAVE_GAME = "CurrentSaveGame";

    public static final String SD_CARD_DIRECTORY = "/sdcard/";
    /**
     * Names of the three separate SharedPreferences files. General flags, sensor calibration and
     * the current game each live in their own file, so writing to one does not touch the others.
     */
    private static final String SENSOR_CALIBRATION_PREFERENCES = "SensorCalibrationPreferences";
    private static final String CURRENT_GAME_DATA_PREFERENCES = "CurrentGameDataPreferences";
    private static final String PREFERENCES = "Preferences";
	
	private static final String LOG_TAG = "Util";

	/**
	 * Every valid save string starts with this header followed by a colon; parseSaveGameString
	 * returns null for anything else.
	 */
	private static final String SAVED_GAME_START_STRING = "FishingSavedGame";

	/**
	 * Three states: null means the resources folder has not been checked yet. After the first
	 * check by sdCardResourcesPresent it holds the answer for the rest of the process, so folders
	 * added or removed later are not noticed.
	 */
	private static Boolean sdCardResources = null;
	
	/**
	 * Returns 0 when nothing has been stored, which is below the fallback of 1 in
	 * getCurrentEulaVersion, so a fresh install reads as not having signed any version.
	 */
	public static int getEulaVersionSigned(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getInt(EULA_VERSION_SIGNED, 0);
	}
	
	/**
	 * commit writes synchronously and blocks until the value is stored; each setter in this class
	 * opens the file, writes one key and commits.
	 */
	public static void setEulaVersionSigned(Context context, int eulaVersionSigned) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(EULA_VERSION_SIGNED, eulaVersionSigned);
        editor.commit();
	}
	
	/**
	 * Reads false until setBaitShopInfoViewed has stored a value.
	 */
	public static boolean getBaitShopInfoViewed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getBoolean(BAIT_SHOP_INFO_VIEWED, false);
	}
	
	public static void setBaitShopInfoViewed(Context context, boolean baitShopInfoViewed) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(BAIT_SHOP_INFO_VIEWED, baitShopInfoViewed);
        editor.commit();
	}
	
	public static boolean getTakePictureInstructionsViewed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getBoolean(TAKE_PICTURE_INSTRUCTIONS_VIEWED, false);
	}
	
	public static void setTakePictureInstructionsViewed(Context context, boolean takePictureInstructionsViewed) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TAKE_PICTURE_INSTRUCTIONS_VIEWED, takePictureInstructionsViewed);
        editor.commit();
	}

	/**
	 * Strips everything up to the last separator. A forward slash wins if present, and a backslash
	 * is looked for only when there is none, so "a/b\c.png" gives "b\c.png". "dir/" is returned
	 * unchanged because nothing follows its slash.
	 */
	public static String removeFilePath(String filename) {
		int slashPos = filename.lastIndexOf('/');
		if (slashPos < 0) {
			slashPos = filename.lastIndexOf('\\');
		}
		
		if ((slashPos >= 0) && (filename.length() > (slashPos+1))) {
			return filename.substring(slashPos+1);
		} else {
			return filename;
		}
	}

	/**
	 * Cuts at the first dot, not the last, so "my.game.fsg" becomes "my" and ".hidden" becomes the
	 * empty string; a name without a dot is returned as is.
	 */
	public static String removeFileExtension(String filename) {
		int dotPos = filename.indexOf('.');
		
		if ((dotPos >= 0) && (filename.length() > dotPos)) {
			return filename.substring(0, dotPos);
		} else {
			return filename;
		}
	}

	/**
	 * Built on removeFileExtension, so everything after the first dot is replaced: "My Game"
	 * becomes "My Game.fsg" and "a.b.tsg" becomes "a.fsg".
	 */
	public static String replaceFileExtension(String filename, String extension) {
		filename = removeFileExtension(filename);
		return filename + "." + extension;
	}
	
	/**
	 * Also splits at the first dot, so "a.b.c" yields "b.c". Returns null when there is no dot or
	 * when the dot is the last character, as in "name.".
	 */
	public static String getFileExtension(String filename) {
		int dotPos = filename.indexOf('.');
		
		if ((dotPos >= 0) && (filename.length() > (dotPos + 1))) {
			return filename.substring(dotPos + 1);
		} else {
			return null;
		}
	}

	/**
	 * Each parse creates a fresh factory and builder. Null comes back only when no builder could
	 * be configured; parse errors still propagate as exceptions.
	 */
	public static Document parseXML(File xmlFile) throws IOException, SAXException {
		DocumentBuilder docBuilder = getXMLDocumentBuilder();
		if (docBuilder != null) {
			return docBuilder.parse(xmlFile);
		}
		return null;
	}

	public static Document parseXML(InputStream input)  throws IOException, SAXException {
		DocumentBuilder docBuilder = getXMLDocumentBuilder();
		if (docBuilder != null) {
			return docBuilder.parse(input);
		}
		return null;
	}

	public static Document parseXML(String uri)  throws IOException, SAXException {
		DocumentBuilder docBuilder = getXMLDocumentBuilder();
		if (docBuilder != null) {
			return docBuilder.parse(uri);
		}
		return null;
	}

	public static DocumentBuilderFactory getXMLDocumentBuilderFactory() {
		return DocumentBuilderFactory.newInstance();
	}
	
	/**
	 * A ParserConfigurationException is swallowed and turned into null, which each parseXML
	 * overload checks for.
	 */
	public static DocumentBuilder getXMLDocumentBuilder() {
		try {
			return getXMLDocumentBuilderFactory().newDocumentBuilder();
		} catch (ParserConfigurationException e) {
		}
		return null;
	}
	
	/**
	 * Example: 90 degrees gives about 1.5708 radians; the arithmetic is done in double and
	 * narrowed to float at the end.
	 */
	public static float degreesToRadians(float degrees) {
		return (float)(degrees * (Math.PI / 180.0));
	}
	
	public static float radiansToDegrees(float radians) {
		return (float)(radians * (180.0 / Math.PI));
	}
	
	/**
	 * Gaussian probability density with the given mean and variance (not standard deviation).
	 * Example: x equal to mean with variance 1 gives exp(0) times 1/sqrt(2π), about 0.3989; moving
	 * x one unit away multiplies that by exp(-0.5), about 0.6065.
	 */
	public static float normalDistribution(float x, float mean, float variance) {
		float power = -1.0f * (x - mean) * (x - mean) / (2.0f * variance);
		return (float) Math.exp(power) * (float) (1.0 / Math.sqrt(2.0f * Math.PI * variance));
	}
	
	/**
	 * Reads the version from a string resource. If the text is not an integer, the parse failure
	 * is ignored and 1 is returned.
	 */
	public static int getCurrentEulaVersion(Context context) {
		int eulaVersion = 1;
		String eulaVersionString = context.getResources().getString(R.string.currentEulaVersion);
		
		if (eulaVersionString != null) {
			try {
				eulaVersion = Integer.parseInt(eulaVersionString);
			} catch (NumberFormatException e) {
			}
		}
		return eulaVersion;
	}

	/**
	 * The key is the prefix plus the number, so screen 3 is stored under "helpScreenViewed3";
	 * unseen screens read as false.
	 */
	public static boolean getHelpScreenViewed(Context context, int helpScreenNumber) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getBoolean(HELP_SCREEN_VIEWED + helpScreenNumber, false);
	}
	
	public static void setHelpScreenViewed(Context context, int helpScreenNumber, boolean helpScreenViewed) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(HELP_SCREEN_VIEWED + helpScreenNumber, helpScreenViewed);
        editor.commit();
	}
	
	/**
	 * Same single-flag pattern as the other viewed flags: false until the matching setter stores
	 * true.
	 */
	public static boolean getWelcomeScreenViewed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getBoolean(WELCOME_SCREEN_VIEWED, false);
	}
	
	public static void setWelcomeScreenViewed(Context context, boolean welcomeScreenViewed) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(WELCOME_SCREEN_VIEWED, welcomeScreenViewed);
        editor.commit();
	}
	
	public static boolean getBetaInstructionsViewed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getBoolean(BETA_INSTRUCTIONS_VIEWED, false);
	}
	
	public static void setBetaInstructionsViewed(Context context, boolean betaInstructionsViewed) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(BETA_INSTRUCTIONS_VIEWED, betaInstructionsViewed);
        editor.commit();
	}
	
	public static boolean getCompassCalibrationViewed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getBoolean(COMPASS_CALIBRATION_VIEWED, false);
	}
	
	public static void setCompassCalibrationViewed(Context context, boolean compassCalibrationViewed) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(COMPASS_CALIBRATION_VIEWED, compassCalibrationViewed);
        editor.commit();
	}
	
	public static boolean getTutorialWarningViewed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getBoolean(TUTORIAL_WARNING_VIEWED, false);
	}
	
	public static void setTutorialWarningViewed(Context context, boolean tutorialWarningViewed) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(TUTORIAL_WARNING_VIEWED, tutorialWarningViewed);
        editor.commit();
	}
	
	/**
	 * Stored as an int defaulting to 0, to be compared with the resource-based value from
	 * getCurrentNewFeaturesVersion.
	 */
	public static int getNewFeaturesVersionViewed(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getInt(NEW_FEATURES_VERSION_VIEWED, 0);
	}

	public static void setNewFeaturesVersionViewed(Context context, int newFeaturesVersionViewed) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(NEW_FEATURES_VERSION_VIEWED, newFeaturesVersionViewed);
        editor.commit();
	}
	
	/**
	 * Same pattern as getCurrentEulaVersion: the string resource is parsed, and 1 is used when it
	 * is not a valid integer.
	 */
	public static int getCurrentNewFeaturesVersion(Context context) {
		int newFeaturesVersion = 1;
		String newFeaturesVersionString = context.getResources().getString(R.string.currentNewFeaturesVersion);
		
		if (newFeaturesVersionString != null) {
			try {
				newFeaturesVersion = Integer.parseInt(newFeaturesVersionString);
			} catch (NumberFormatException e) {
			}
		}
		return newFeaturesVersion;
	}
	
	/**
	 * Passes a null projection, which asks the provider for every column.
	 */
	public static Cursor getContentEntry(Context context, Uri dir, String name) {
		return getContentEntry(context, dir, name, null);
	}
	
	/**
	 * Appends name to the directory URI and queries it. A null result yields null, and an empty
	 * cursor is closed before null is returned. Otherwise the cursor is already positioned on its
	 * first row, and the caller owns it and must close it.
	 */
	public static Cursor getContentEntry(Context context, Uri dir, String name, String[] projection) {
		Uri contentUri = Uri.withAppendedPath(dir, name);
		
		Cursor c = getContentEntries(context, contentUri, projection);
		if ((c == null) || (c.moveToFirst() == false)) {
			if (c != null) {
				c.close();
			}
			return null;
		}
		return c;
	}
	
	public static Cursor getContentEntries(Context context, Uri dir) {
		return getContentEntries(context, dir, null);
	}
	
	/**
	 * Queries with no selection, no arguments and no sort order.
	 */
	public static Cursor getContentEntries(Context context, Uri dir, String[] projection) {
		return context.getContentResolver().query(dir, projection, null, null, null);
	}

	/**
	 * A null context is silently ignored; the Ok button only dismisses the dialog.
	 */
	public static void displayMessage(Context context, String title, String message) {
		if (context != null) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setTitle(title);
			dialog.setMessage(message);
			dialog.setPositiveButton("Ok", new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.show();
		}
	}

	public static void displayMessage(Context context, String message) {
		if (context != null) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(context);
			dialog.setMessage(message);
			dialog.setPositiveButton("Ok", new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			dialog.show();
		}
	}

	/**
	 * Delegates with an empty initial text.
	 */
	public static void displayTextRequestDialog(Context context, String title, String message, final OnTextEntryConfirm onConfirm) {
		displayTextRequestDialog(context, title, message, "", onConfirm);
	}
	
	/**
	 * The entered text reaches onConfirm only when Ok is pressed; Cancel, back or touching outside
	 * (setCancelable) just dismiss. Unlike displayMessage, the context is not checked for null
	 * here.
	 */
	public static void displayTextRequestDialog(Context context, String title, String message, String initialText, final OnTextEntryConfirm onConfirm) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		final EditText editText = new EditText(context);
		editText.setText(initialText);
		dialog.setView(editText);
		dialog.setPositiveButton("Ok", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				onConfirm.onTextEntryConfirm(editText.getText().toString());
			}
		});
		dialog.setNegativeButton("Cancel", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.setCancelable(true);
		dialog.show();
	}
	
	/**
	 * Needs a non-null activity: getFishingDialog returns null for a null one, and show is called
	 * on the result.
	 */
	public static FishingDialog displayFishingDialog(Activity context, String title, String earned, String totalEarned, int costToAdvance) {
		FishingDialog dialog = getFishingDialog(context, title, earned, totalEarned, costToAdvance);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Builds the dialog but does not show it. The advance message is added only when costToAdvance
	 * is positive, so 150 gives "Earn $150 in 5 rounds to advance to the next location.". Both
	 * buttons are given empty listeners here.
	 */
	public static FishingDialog getFishingDialog(Activity context, String title, String earned, String totalEarned, int costToAdvance) {
		FishingDialog dialog = null;
		if (context != null) {
			FishingDialog.Builder builder = new FishingDialog.Builder(context);
			
			builder.setTitle(title);
			
			builder.setEarned(earned);
			builder.setTotalEarned(totalEarned);
			
			if (costToAdvance > 0) {
				builder.setMessage("Earn $" + costToAdvance + " in 5 rounds to advance to the next location.");
			}
			
			builder.setButton1("Continue", new OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}
			});
    		builder.setButton2("Quit", new OnClickListener() {
		    				public void onClick(DialogInterface dialog, int which) {
		    				}
    		});
			dialog = builder.create();
		}
        
        return dialog;
	}
	
	/**
	 * As with the other display methods, the activity must be non-null because show is called on
	 * whatever the getter returns.
	 */
	public static LevelCompleteDialog displayLevelCompleteDialog(Activity context, String title, int totalEarned, int costToAdvance) {
		LevelCompleteDialog dialog = getLevelCompleteDialog(context, title, totalEarned, costToAdvance);
		dialog.show();
		return dialog;
	}

	/**
	 * Returns null for a null activity; otherwise the builder takes the title and amounts directly
	 * in create.
	 */
	public static LevelCompleteDialog getLevelCompleteDialog(Activity context, String title, int totalEarned, int costToAdvance) {
		LevelCompleteDialog dialog = null;
		if (context != null) {
			LevelCompleteDialog.Builder builder = new LevelCompleteDialog.Builder(context);
			dialog = builder.create(title, totalEarned, costToAdvance);
		}

        return dialog;
	}
	
	public static WelcomeScreenDialog displayWelcomeScreenDialog(Activity context) {
		WelcomeScreenDialog dialog = getWelcomeScreenDialog(context);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Null for a null activity; the builder needs nothing but the activity.
	 */
	public static WelcomeScreenDialog getWelcomeScreenDialog(Activity context) {
		WelcomeScreenDialog dialog = null;
		if (context != null) {
			WelcomeScreenDialog.Builder builder = new WelcomeScreenDialog.Builder(context);
			dialog = builder.create();
		}
		
		return dialog;
	}
	
	public static BetaInstructionsDialog displayBetaInstructionsDialog(Activity context) {
		BetaInstructionsDialog dialog = getBetaInstructionsDialog(context);
		dialog.show();
		return dialog;
	}

	public static BetaInstructionsDialog getBetaInstructionsDialog(Activity context) {
		BetaInstructionsDialog dialog = null;
		if (context != null) {
			BetaInstructionsDialog.Builder builder = new BetaInstructionsDialog.Builder(context);
			dialog = builder.create();
		}
		
		return dialog;
	}
	
	public static CompassCalibrationDialog displayCompassCalibrationDialog(Activity context) {
		CompassCalibrationDialog dialog = getCompassCalibrationDialog(context);
		dialog.show();
		return dialog;
	}

	public static CompassCalibrationDialog getCompassCalibrationDialog(Activity context) {
		CompassCalibrationDialog dialog = null;
		if (context != null) {
			CompassCalibrationDialog.Builder builder = new CompassCalibrationDialog.Builder(context);
			dialog = builder.create();
		}
		
		return dialog;
	}
	
	public static TutorialWarningDialog displayTutorialWarningDialog(Activity context) {
		TutorialWarningDialog dialog = getTutorialWarningDialog(context);
		dialog.show();
		return dialog;
	}

	public static TutorialWarningDialog getTutorialWarningDialog(Activity context) {
		TutorialWarningDialog dialog = null;
		if (context != null) {
			TutorialWarningDialog.Builder builder = new TutorialWarningDialog.Builder(context);
			dialog = builder.create();
		}
		
		return dialog;
	}

	public static EndOfGameMessageDialog displayEndOfGameMessageDialog(Activity context) {
		EndOfGameMessageDialog dialog = getEndOfGameMessageDialog(context);
		dialog.show();
		return dialog;
	}

	public static EndOfGameMessageDialog getEndOfGameMessageDialog(Activity context) {
		EndOfGameMessageDialog dialog = null;
		if (context != null) {
			EndOfGameMessageDialog.Builder builder = new EndOfGameMessageDialog.Builder(context);
			dialog = builder.create();
		}
		
		return dialog;
	}

	/**
	 * The help dialog is built around the given tutorial controller; a null activity gives null
	 * and no dialog is created.
	 */
	public static HelpDialog getTutorialDialog(Activity context, TutorialController tutorialController) {
		HelpDialog dialog = null;
		if (context != null) {
			HelpDialog.Builder builder = new HelpDialog.Builder(context, tutorialController);
			dialog = builder.create();
		}
		
		return dialog;
	}
	
	/**
	 * forPurchase is passed to the builder together with the bait; a null activity gives null.
	 */
	public static BaitDetailsDialog getBaitDetailsDialog(Activity context, Bait bait, boolean forPurchase) {
		BaitDetailsDialog dialog = null;
		if (context != null) {
			BaitDetailsDialog.Builder builder = new BaitDetailsDialog.Builder(context, bait, forPurchase);
			dialog = builder.create();
		}
		
		return dialog;
	}
	
	/**
	 * Long duration, centered, and shifted vertically by the toast_vertical_offset dimension
	 * truncated to whole pixels.
	 */
	public static void displayToast(Context context, String text) {
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, (int)context.getResources().getDimension(R.dimen.toast_vertical_offset));
		toast.show();
	}


	/**
	 * The caller's listener runs on Ok. Cancel has an empty listener, and the dialog can also be
	 * dismissed with back.
	 */
	public static void confirmMessage(Context context, String title, String message, final OnClickListener onConfirm) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton("Ok", onConfirm);
		dialog.setNegativeButton("Cancel", new OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		dialog.setCancelable(true);
		dialog.show();
	}
	
	/**
	 * Null when the window service is unavailable; the getDisplayMetrics overloads pass that null
	 * through and return null as well.
	 */
	public static Display getDisplayData(Context context) {
		Display display = null;
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			display = wm.getDefaultDisplay();
		}
		return display;
	}
	
	public static DisplayMetrics getDisplayMetrics(Display display) {
		DisplayMetrics dm = null;
		
		if (display != null) {
			dm = new DisplayMetrics();
			display.getMetrics(dm);
		}
		
		return dm;
	}
	
	public static DisplayMetrics getDisplayMetrics(Context context) {
		return getDisplayMetrics(getDisplayData(context));
	}
	
	/**
	 * Returns the display's getOrientation value; getScreenRotation below obtains the rotation
	 * through reflection instead.
	 */
	public static int getDisplayRotation(Context context) {
		return getDisplayRotation(getDisplayData(context));
	}

	public static int getDisplayRotation(Display display) {
		return display.getOrientation();
	}
	
	public static Date getCurrentDate() {
		return new Date();
	}
	
	/**
	 * Works in milliseconds; widening before multiplying matters because 30 days is 2,592,000,000
	 * ms, more than an int holds. Negative counts move backward, and a day is always a fixed 24
	 * hours.
	 */
	public static Date addDays(Date startDate, int daysToAdd) {
		long startDateNumber = startDate.getTime();
		startDateNumber += (long)(daysToAdd) * (long)MSECS_PER_DAY;
		return new Date(startDateNumber);
	}

	/**
	 * Fractional and signed: 36 hours apart gives 1.5, and an end before the start gives a
	 * negative value.
	 */
	public static float getDaysBetween(Date startDate, Date endDate) {
		long milliSecondsBetween = endDate.getTime() - startDate.getTime();
		return (float)milliSecondsBetween / (float)MSECS_PER_DAY;
	}
	
	/**
	 * Overwrites any existing file. Returns false when an exception is thrown or the write fails.
	 */
	public static boolean saveStringFile(String filename, String stringToSave) {
		boolean saved = false;
		
		try {
			FileOutputStream fileOut = new FileOutputStream(filename);

			PrintStream outStream = new PrintStream(fileOut);
			outStream.print(stringToSave);
			outStream.close();
			// Checked after close so that errors raised while flushing are counted; PrintStream
			// never throws on write failures, so this flag is the only signal of them.
			saved = !outStream.checkError();
		} catch (Exception e) {
			// ignore
		}
		
		return saved;
	}
	
	/**
	 * Returns null on any exception, including a missing file. Every line, the last included, gets
	 * the platform line separator appended, so a file holding "a\nb" reads back as "a\nb\n" where
	 * the separator is "\n". Try-with-resources closes the FileReader that the BufferedReader
	 * wraps.
	 */
	public static String loadStringFile(String filename) {
		String stringRead = null;
		
		try (FileReader fileReader = new FileReader(filename)) {
			StringBuilder stringBuilder = new StringBuilder();
			BufferedReader reader = new BufferedReader(fileReader, 100);
			

			String line;
			while ((line = reader.readLine()) != null) {
				stringBuilder.append(line);
				stringBuilder.append(System.getProperty("line.separator"));
			}
			
			return stringBuilder.toString();
		} catch (Exception e) {
			// ignore
		}
	
		return stringRead;
	}
	
	public static boolean delete(String filename) {
		return delete(new File(filename));
	}
	
	/**
	 * Depth-first: children are removed before their directory, because File.delete fails on a
	 * non-empty directory. Results for children are ignored, and only the final delete decides the
	 * return value, which is false if anything inside was left behind. A missing file returns
	 * false.
	 */
	public static boolean delete(File file) {
		if (!file.exists()) {
			return false;
		}

		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
		        for (int x = 0; x < files.length; x++) {
		        	delete(files[x]);
		        }
			}
		}
		
		return file.delete();
	}
	
	
	/**
	 * mkdirs also creates missing parents and returns false when the directory already exists, so
	 * callers below check fileExists rather than this result.
	 */
	public static boolean createDirectory(String filename) {
        File directory = new File(filename);
        Log.i(LOG_TAG, "Make Dir: " + filename);
        return directory.mkdirs();
	}
	
	public static boolean fileExists(String file) {
		return new File(file).exists();
	}
	
	/**
	 * An interrupt ends the sleep early and is swallowed, so the call can return before sleepTime
	 * has passed.
	 */
	public static void sleep(long sleepTime) {
		try {
			Thread.sleep(sleepTime);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * Integer division truncates: 1,999,999 ns gives 1 ms.
	 */
	public static long nsToMs(long nanoSeconds) {
		return nanoSeconds / 1000000;
	}
	
	public static long msToNs(long milliSeconds) {
		return milliSeconds * 1000000;
	}
	
	/**
	 * Unlike the other displayMessage overloads, this one runs the caller's listener when Ok is
	 * pressed and does not check the context for null.
	 */
	public static void displayMessage(Context context, String title, String message, DialogInterface.OnClickListener onDismiss) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setPositiveButton("Ok", onDismiss);
		dialog.show();
	}
	
	public static long getCurrentTimestamp() {
		return getCurrentDate().getTime();
	}
	
	/**
	 * Hours are shown only when nonzero, and minutes are zero-padded only after an hour field.
	 * Example: 3,725,000 ms is 1 hour; the remainder 125,000 gives 2 minutes and the remainder
	 * 5,000 gives 5 seconds, so "1:02:05". 65,000 ms gives "1:05". Leftover milliseconds are
	 * dropped.
	 */
	public static String getTimeString(long time) {
		int hours = (int)time / MSEC_PER_HOUR;
		time = time % MSEC_PER_HOUR;
		
		int min = (int)time / MSEC_PER_MIN;
		time = time % MSEC_PER_MIN;
		
		int sec = (int)time / MSEC_PER_SEC;
		
		StringBuffer timeString = new StringBuffer();

		if (hours > 0) {
			timeString.append(hours);
			timeString.append(":");
		}
		
		if ((hours > 0) && (min < 10)) {
			timeString.append('0');
		}
		timeString.append(min);
		timeString.append(":");

		if (sec < 10) {
			timeString.append('0');
		}
		timeString.append(sec);
		
		return timeString.toString();
	}
	
	/**
	 * External storage root plus the directory_name string resource; every save-game and SD card
	 * resource path below is built from this.
	 */
	public static String getAppDir(Context context) {
		return Environment.getExternalStorageDirectory() + "/" + context.getString(R.string.directory_name);
	}
	
	/**
	 * Always appends a number, starting at 1, even when the plain name is free. Example:
	 * "save.fsg" tries "save 1.fsg", then "save 2.fsg", and returns the first that does not exist.
	 * The name is split with the first-dot helpers, so the extension is everything after the first
	 * dot.
	 */
	public static String findUnusedName(String initialFilename) {
		int index = 1;
		String extension = Util.getFileExtension(initialFilename);
		String baseFilename = Util.removeFileExtension(initialFilename);
		String filename = baseFilename + " " + index;
		while (nameInUse(filename, extension)) {
			index++;
			filename = baseFilename + " " + index;
		}
		return filename + "." + extension;
	}

	/**
	 * The path is resolved as given, so a bare name is checked relative to the process working
	 * directory.
	 */
	private static boolean nameInUse(String filename, String extension) {
		filename = filename + "." + extension;
		File file = new File(filename);
		return file.exists();
	}
	
	/**
	 * Seeds the current-game preferences with a level-0 game that holds the three tutorial baits,
	 * with the first one selected. Saving with endOfRound true stores setCurrentGame(false).
	 * Clearing the current game data afterwards drops in-progress state left over from an earlier
	 * game. Always returns true.
	 */
	public static boolean startTutorial(Context context) {
		List<String> defaultBaitList = new ArrayList<String>();
		defaultBaitList.add("TUTORIAL_BAIT1");
		defaultBaitList.add("TUTORIAL_BAIT2");
		defaultBaitList.add("TUTORIAL_BAIT3");

		SaveGameData saveGameData = new SaveGameData(defaultBaitList);
		
		saveGameData.setLevel(0);
		saveGameData.setCurrentBait("TUTORIAL_BAIT1");

		saveCurrentGame(context, saveGameData, true);
		clearCurrentGameData(context);
		
		return true;
	}
	
	/**
	 * Three starting baits, or 44 bait ids when enableTest is set (BAIT1 to BAIT26 plus TEST_BAIT1
	 * to TEST_BAIT18). The list goes into SaveGameData as initial ids. As in startTutorial, the
	 * result is stored in preferences and the in-progress data cleared. Always returns true.
	 */
	public static boolean startNewGame(Context context, boolean enableTest) {
        List<String> defaultBaitList = new ArrayList<String>();
        defaultBaitList.add("BAIT1");
        defaultBaitList.add("BAIT2");
        defaultBaitList.add("BAIT3");
     	
        if (enableTest) {
	        defaultBaitList.add("BAIT4");
	        defaultBaitList.add("BAIT5");
	        defaultBaitList.add("BAIT6");
	        defaultBaitList.add("BAIT7");
	        defaultBaitList.add("BAIT8");
	        defaultBaitList.add("BAIT9");
	        defaultBaitList.add("BAIT10");
	        defaultBaitList.add("BAIT11");
	        defaultBaitList.add("BAIT12");
	        defaultBaitList.add("BAIT13");
	        defaultBaitList.add("BAIT14");
	        defaultBaitList.add("BAIT15");
	        defaultBaitList.add("BAIT16");
	        defaultBaitList.add("BAIT17");
	        defaultBaitList.add("BAIT18");
	        defaultBaitList.add("BAIT19");
	        defaultBaitList.add("BAIT20");
	        defaultBaitList.add("BAIT21");
	        defaultBaitList.add("BAIT22");
	        defaultBaitList.add("BAIT23");
	        defaultBaitList.add("BAIT24");
	        defaultBaitList.add("BAIT25");
	        defaultBaitList.add("BAIT26");

	        defaultBaitList.add("TEST_BAIT1");
	        defaultBaitList.add("TEST_BAIT2");
	        defaultBaitList.add("TEST_BAIT3");
	        defaultBaitList.add("TEST_BAIT4");
	        defaultBaitList.add("TEST_BAIT5");
	        defaultBaitList.add("TEST_BAIT6");
	        defaultBaitList.add("TEST_BAIT7");
	        defaultBaitList.add("TEST_BAIT8");
	        defaultBaitList.add("TEST_BAIT9");
	        defaultBaitList.add("TEST_BAIT10");
	        defaultBaitList.add("TEST_BAIT11");
	        defaultBaitList.add("TEST_BAIT12");
	        defaultBaitList.add("TEST_BAIT13");
	        defaultBaitList.add("TEST_BAIT14");
	        defaultBaitList.add("TEST_BAIT15");
	        defaultBaitList.add("TEST_BAIT16");
	        defaultBaitList.add("TEST_BAIT17");
	        defaultBaitList.add("TEST_BAIT18");
        }

		SaveGameData saveGameData = new SaveGameData(defaultBaitList);
		
		saveCurrentGame(context, saveGameData, true);
		clearCurrentGameData(context);
		
		return true;
	}

	
	/**
	 * Writes into the app directory under a name ending in fsg, except the exact name
	 * "lastTrialGame.tsg", which is kept as is. The directory is created if needed, and the write
	 * is skipped if it still does not exist. Returns true only when the write succeeded and the
	 * file is then found.
	 */
	public static boolean saveGame(String filename, SaveGameData saveGameData, Context context) {
        String appDir = getAppDir(context);

        String saveFilename = ((filename.equals("lastTrialGame.tsg")) ? filename : Util.replaceFileExtension(filename, "fsg"));
        
        String savedGameFilename = appDir + "/" + saveFilename;
        
        // Make sure the directory exists
        if (!Util.fileExists(appDir)) {
        	Util.createDirectory(appDir);
        }

        if (Util.fileExists(appDir)) {
	        // The end-of-round flag is true only while the string is generated, so the file
	        // records that state. Afterwards it is left false, whatever it was before the call.
	        saveGameData.setEndOfRound(true);
	        String saveGameString = generateSaveGameString(saveGameData);
	        saveGameData.setEndOfRound(false);
	        
	        if (Util.saveStringFile(savedGameFilename, saveGameString)) {
	        	return Util.fileExists(savedGameFilename);
	        }
        }

        return false;
	}
    
	protected static String generateSaveGameString(SaveGameData saveGameData) {
        // Generate a save game string
    	
    	// Header: FishingSavedGame:
    	// Version:
    	// Level:
    	// Round:
    	// Score: 
    	// Current Bait: 
    	// Level Name:
    	// Date Time Stamp (Last Updated):
    	// Game State String
    	// Round Score String
        // Bait string list
		
        StringBuffer saveGameString = new StringBuffer(SAVED_GAME_START_STRING + ":");

        // Each field, the last bait id included, is followed by a colon, and the order here must
        // match the count positions in parseSaveGameString. The timestamp is the time of
        // generation, not a value kept in the data object.
        saveGameString.append(SAVED_GAME_VERSION + ":");
        saveGameString.append(saveGameData.getLevel() + ":");
        saveGameString.append(saveGameData.getRound() + ":");
        saveGameString.append(saveGameData.getScore() + ":");
        saveGameString.append(saveGameData.getCurrentBait() + ":");
        saveGameString.append(saveGameData.getLevelName() + ":");
        saveGameString.append(System.currentTimeMillis() + ":");
        saveGameString.append(saveGameData.getGameStateString() + ":");
        saveGameString.append(saveGameData.getRoundScore() + ":");
    	
        // A list of Bait objects takes precedence. The initial id list is written only when no
        // Bait list exists, and if both are null the string ends after the round score.
        List<Bait> baitList = saveGameData.getBaitList();
        if (baitList != null) {
        	for (Bait b : baitList) {
        		saveGameString.append(b.getId() + ":");
        	}
        } else {
	        List<String> initBaitList = saveGameData.getInitBaitIdList();
	        if (initBaitList != null) {
	        	for (String s : initBaitList) {
            		saveGameString.append(s + ":");
	        	}
	        }
        }

        return saveGameString.toString(); 
	}
    
	public static SaveGameData loadGame(String filename, BaitList baitLibrary, Context context) {
		return loadGame(filename, baitLibrary, context, true);
	}
	
	/**
	 * Applies the same name mapping as saveGame and returns null when the file is missing or lacks
	 * the header. The save name is set from the filename without its extension. clearCurrentGame
	 * clears only the in-progress data, not the stored current save string.
	 */
	public static SaveGameData loadGame(String filename, BaitList baitLibrary, Context context, boolean clearCurrentGame) {
		SaveGameData saveGameData = null;
		
        String appDir = getAppDir(context);
        String saveFilename = ((filename.equals("lastTrialGame.tsg")) ? filename : Util.replaceFileExtension(filename, "fsg"));

        String savedGameFilename = appDir + "/" + saveFilename;

        if (Util.fileExists(savedGameFilename)) {
        	String saveGameInfo = Util.loadStringFile(savedGameFilename);
        	
        	saveGameData = parseSaveGameString(saveGameInfo, baitLibrary);
        	if (saveGameData != null) {
        		saveGameData.setSaveGameName(Util.removeFileExtension(filename));
        		if (clearCurrentGame) {
        			// Clear out the current game data since we are continuing from a different save game
    				clearCurrentGameData(context);
        		}
        	}
        }
        
        return saveGameData;
	}
	
	/**
	 * Fields are read between successive colons, and text after the final colon is ignored, which
	 * also discards the separator loadStringFile appends. Example:
	 * "FishingSavedGame:2:3:1:40:B1:Lake:123:S:7:B1:B2:" yields version 2, level 3, round 1, score
	 * 40, current bait B1, level name Lake, timestamp 123, game state S, round score 7 and baits
	 * B1 and B2. A null or header-less string returns null.
	 */
	protected static SaveGameData parseSaveGameString(String saveGameInfo, BaitList baitLibrary) {
        SaveGameData saveGameData = new SaveGameData();

        if ((saveGameInfo != null) && (saveGameInfo.startsWith(SAVED_GAME_START_STRING))) {
        	// lastIndex starts at the colon after the header, so the first field read (count 0) is
        	// the version.
        	int lastIndex = saveGameInfo.indexOf(':');
        	int index = saveGameInfo.indexOf(':', lastIndex + 1);

        	int count = 0;
        	int version = 0;
        	while (index >= 0) {
        		String nextData = saveGameInfo.substring(lastIndex + 1, index);
        		if (count == 0) {
        			saveGameData.setVersion(nextData);
        			version = saveGameData.getVersion();
        			
        			Log.i(LOG_TAG, "Parse Save Game Version: " + version);
        			
        			// Version 0 saves carry no game state field, so they are treated as saved at
        			// the end of a round.
        			if (version == 0) {
         				saveGameData.setEndOfRound(true);
        			}
        			
        			// A newer format is flagged and returned with only the version filled in;
        			// loadAllGames leaves such entries out.
        			if (version > SAVED_GAME_VERSION) {
        				saveGameData.setInvalidVersion(true);
        				return saveGameData;
        			}
        		} else if (count == 1) {
        			saveGameData.setLevel(nextData);
        		} else if (count == 2) {
        			saveGameData.setRound(nextData);
        		} else if (count == 3) {
        			saveGameData.setScore(nextData);
        		} else if (count == 4) {
        			saveGameData.setCurrentBait(nextData);
        		} else if (count == 5) {
        			saveGameData.setLevelName(nextData);
        		} else if (count == 6) {
        			try {
        				long timestamp = Long.parseLong(nextData);
        				saveGameData.setTimeStamp(timestamp);
        			} catch (NumberFormatException e) {
        				// An unreadable timestamp becomes 0 rather than failing the whole parse.
        				saveGameData.setTimeStamp(0);
        			}
        		} else if ((version > 0) && (count == 7)) {
        			saveGameData.setGameState(nextData);
        			Log.i(LOG_TAG, "Parse End Of Round: " + saveGameData.getGameStateString());
        		} else if ((version > 1) && (count == 8)) {
        			saveGameData.setRoundScore(nextData);
        			Log.i(LOG_TAG, "Parse Round Score: " + nextData);
				} else if (baitLibrary != null) {
					Bait newBait = baitLibrary.getBait(nextData);
					if (newBait != null) {
						saveGameData.addBait(newBait);
					}
        		}
        		lastIndex = index;
        		index = saveGameInfo.indexOf(':', lastIndex + 1);
        		count++;
        	}
        } else {
        	// Not a valid save game
        	return null;
        }
        
        return saveGameData;
	}
	
	/**
	 * Creates the app directory if needed, then loads each name ending in "fsg" without a bait
	 * library and without clearing the current game. Entries that fail to parse or carry a newer
	 * version are left out.
	 */
	public static ArrayList<SaveGameData> loadAllGames(Context context) {
		ArrayList<SaveGameData> saveGameList = new ArrayList<SaveGameData>();
		
        String appDir = Util.getAppDir(context);
        
        // Make sure the directory exists
        if (!Util.fileExists(appDir)) {
        	Util.createDirectory(appDir);
        }

        File saveGameDirFile = new File(appDir);
        
        if (saveGameDirFile.exists()) {
        	String[] saveGameFilenames = saveGameDirFile.list();
        	for (String filename : saveGameFilenames) {
        		// Matches any name ending in the letters fsg, with or without a dot before them.
        		if (filename.endsWith("fsg")) {
        			SaveGameData saveGameData = loadGame(filename, null, context, false);
        			if ((saveGameData != null) && !saveGameData.isInvalidVersion()) {
        				saveGameList.add(saveGameData);
        			}
        		}
        	}
        }
        
        return saveGameList;
	}

	/**
	 * Always maps to the fsg extension, with no special case for the trial name. A missing file is
	 * ignored, and the delete result is not reported.
	 */
	public static void deleteGame(String filename, Context context) {
        String appDir = getAppDir(context);

        String saveFilename = replaceFileExtension(filename, "fsg");

        String savedGameFilename = appDir + "/" + saveFilename;
        File savedGameFile = new File(savedGameFilename);
        if (savedGameFile.exists()) {
        	savedGameFile.delete();
        }
	}
	
	/**
	 * Checks run in order: the source must exist, or nothing happens and no message shows. Then
	 * the new name must be non-empty, unused and accepted by renameTo. Only on success is the data
	 * object renamed, the adapter notified and the list redrawn.
	 */
	public static void renameGame(String filename, String newName, SaveGameData saveGameData, ListView listView, SaveGameListArrayAdapter saveGameListAdapter, Context context) {

        String appDir = getAppDir(context);
        String saveFilename = replaceFileExtension(filename, "fsg");

        String savedGameFilename = appDir + "/" + saveFilename;
        File savedGameFile = new File(savedGameFilename);
        
        String newSaveFilename = replaceFileExtension(newName, "fsg");

        String newSavedGameFilename = appDir + "/" + newSaveFilename;
        File newSaveGameFile = new File(newSavedGameFilename);
        
        if (savedGameFile.exists()) {
        	if (newName.length() == 0) {
        		displayMessage(context, "Invalid Name", "Please enter a valid name and try again.");
        	} else if (newSaveGameFile.exists()) {
        		displayMessage(context, "Name in Use", "The name you entered is already in use. Please choose another name.");
        	} else if (!savedGameFile.renameTo(newSaveGameFile)) {
        		displayMessage(context, "Rename Failed", "An error occured while renaming the game. Make sure the name you specified does not contain any invalid characters.");
        	} else {
        		displayToast(context, filename + " has been renamed to " + newName);
        		saveGameData.setSaveGameName(newName);
        		saveGameListAdapter.notifyDataSetChanged();
        		listView.invalidate();
        	}
        }
	}
	
	// Resource Loading Functions

	public static File getSDCardLevelFile(Context context) {
		// Null unless the resources folder was present at its first check and levels.xml exists
		// under resources/game_data.
		File levelFile = null;

		if (!Util.sdCardResourcesPresent(context)) {
			return null;
		}
		
		String appDir = Util.getAppDir(context);
	    String levelFilename = appDir + "/resources/game_data/levels.xml";
	    File file = new File(levelFilename);
	    if (file.exists()) {
	    	levelFile = file;
	    }

	    return levelFile;
	}
	
	/**
	 * The file system is checked only on the first call; after that the cached answer is returned.
	 */
	public static boolean sdCardResourcesPresent(Context context) {
		if (sdCardResources == null) {
			String appDir = Util.getAppDir(context);
		    String resourcesFilename = appDir + "/resources";
		    File file = new File(resourcesFilename);
		    sdCardResources = new Boolean(file.exists());
		}
		
		return sdCardResources;
	}
	
	public static String getSDCardDrawablePath(Context context, String filename) {
		// Returns the full path string rather than a File, and null unless resources exist and the
		// named file is in resources/drawable.
		String drawablePath = null;

		if (!Util.sdCardResourcesPresent(context)) {
			return null;
		}
		
		String appDir = Util.getAppDir(context);
	    String levelFilename = appDir + "/resources/drawable/" + filename;
	    File file = new File(levelFilename);
	    if (file.exists()) {
	    	drawablePath = levelFilename;
	    }

	    return drawablePath;
	}
	
	public static Uri getSDCardAudioUri(Context context, String filename) {
		// Same lookup in resources/raw, with the result returned as a file URI.
		Uri audioUri = null;

		if (!Util.sdCardResourcesPresent(context)) {
			return null;
		}
		
		String appDir = Util.getAppDir(context);
	    String audioFilename = appDir + "/resources/raw/" + filename;
	    File file = new File(audioFilename);
	    if (file.exists()) {
	    	audioUri = Uri.fromFile(file);
	    }

	    return audioUri;
	}
	
	/**
	 * Reads the bait library from the packaged asset game_data/bait.xml; an IOException is logged
	 * and null returned.
	 */
	public static BaitList loadBaitData(Context context) {
		AssetManager assetManager = context.getAssets();
		try {
			InputStream inputStream = assetManager.open("game_data/bait.xml");
			if (inputStream != null) {
				return BaitParser.parse(inputStream);
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error Loading Bait Data: ", e);
		}
		return null;
	}
	
	/**
	 * Same pattern as loadBaitData, reading game_data/tutorial.xml through TutorialParser.
	 */
	public static TutorialPageList loadTutorialData(Context context) {
		AssetManager assetManager = context.getAssets();
		try {
			InputStream inputStream = assetManager.open("game_data/tutorial.xml");
			if (inputStream != null) {
				return TutorialParser.parse(inputStream);
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error Loading Tutorial Data: ", e);
		}
		return null;
	}

	public static void setSensorCalibrationData(Context context, String sensorCalibrationString) {
        SharedPreferences preferences = context.getSharedPreferences(SENSOR_CALIBRATION_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SENSOR_CALIBRATION_DATA, sensorCalibrationString);
        editor.commit();
	}
	
	/**
	 * If nothing is stored, one of two fixed default strings is chosen by rotation: the first when
	 * getScreenRotation reports 270 degrees, the second otherwise, including when the rotation
	 * cannot be read. The default is saved at once, so later calls return the stored string even
	 * if the rotation changes.
	 */
	public static String getSensorCalibrationData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(SENSOR_CALIBRATION_PREFERENCES, Context.MODE_PRIVATE);
        String calibrationData = preferences.getString(SENSOR_CALIBRATION_DATA, "");
        
        if (calibrationData.length() == 0) {
        	// Set defaults based on screen rotation
        	Integer screenRotation = getScreenRotation(context);
        	if ((screenRotation != null) && (screenRotation == Surface.ROTATION_270)) {
        		calibrationData = ":T:F:0:0:0:-90:0:";
        	} else {
        		calibrationData = ":F:F:0:-90:0:0:0:";
        	}
        	setSensorCalibrationData(context, calibrationData);
        }
        
        return calibrationData;
	}

	/**
	 * Empty string when nothing is stored; clearCurrentGameData writes the empty string here, so a
	 * cleared value and a never-set one look the same.
	 */
	public static String getCurrentGameData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(CURRENT_GAME_DATA_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(CURRENT_GAME_DATA, "");
	}

	/**
	 * The save-game string written by saveCurrentGame, kept under a separate key from the
	 * in-progress data in the same file.
	 */
	public static String getCurrentSaveGameData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(CURRENT_GAME_DATA_PREFERENCES, Context.MODE_PRIVATE);
        return preferences.getString(CURRENT_SAVE_GAME, "");
	}

	public static void setCurrentGameData(Context context, String gameDataString) {
        SharedPreferences preferences = context.getSharedPreferences(CURRENT_GAME_DATA_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CURRENT_GAME_DATA, gameDataString);
        editor.commit();
	}
	
	/**
	 * Touches only the in-progress key; the current save string stays as it was.
	 */
	public static void clearCurrentGameData(Context context) {
		setCurrentGameData(context, "");
	}
	
	public static void setCurrentSaveGameData(Context context, String saveGameString) {
        SharedPreferences preferences = context.getSharedPreferences(CURRENT_GAME_DATA_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(CURRENT_SAVE_GAME, saveGameString);
        editor.commit();
	}

	/**
	 * currentGame is the inverse of endOfRound, so a mid-round save sets it true. The flag is set
	 * on the caller's object before generating, so it stays changed after the call.
	 */
	public static void saveCurrentGame(Context context, SaveGameData saveGameData, boolean endOfRound) {
		Log.i(LOG_TAG, "Save Current Game: " + endOfRound);
		saveGameData.setCurrentGame(!endOfRound);
		String saveGameString = generateSaveGameString(saveGameData);
		Log.i(LOG_TAG, "Current Save Game Data: " + saveGameString);
		setCurrentSaveGameData(context, saveGameString);
	}
	
	/**
	 * An empty stored string triggers startNewGame without test baits, which writes a new save
	 * string that is then read again. The result is parsed against the given bait library and is
	 * null only if the string lacks the header.
	 */
	public static SaveGameData loadCurrentGame(Context context, BaitList baitLibrary) {
		
		// Try to load from Current Game prefs
		String saveGameString = getCurrentSaveGameData(context);
		
		if (saveGameString.length() == 0) {
			startNewGame(context, false);
			saveGameString = getCurrentSaveGameData(context);
		}
		
		if (saveGameString.length() != 0) {
			return parseSaveGameString(saveGameString, baitLibrary);
		} else {
			return null;
		}
	}
	
	public static int getDrawableResourceId(Context context, String resourceFilename) {
		return Util.getResourceId(context, "drawable", resourceFilename);
	}
	
	public static int getAudioResourceId(Context context, String resourceFilename) {
		return Util.getResourceId(context, "raw", resourceFilename);
	}
	
	/**
	 * Strips path and extension and looks the name up in the app's own package. Example:
	 * "images/fish.png" with type "drawable" looks up "fish". Returns -1 for a null name or when
	 * nothing is left after stripping, while getIdentifier itself returns 0 when no such resource
	 * exists.
	 */
	public static int getResourceId(Context context, String resourceType, String resourceFilename) {
		if (resourceFilename == null) {
			return -1;
		}

		Resources res = context.getResources();

		// remove file path and extension
		String resourceId = Util.removeFilePath(resourceFilename);
		resourceId = Util.removeFileExtension(resourceId);

		// make sure a resource name is left
		if (resourceId.length() > 0) {
			return res.getIdentifier(resourceId, resourceType, context.getPackageName());
		} else {
			return -1;
		}
	}
	
	/**
	 * Calls Display.getRotation through reflection. Any failure, such as the method being absent,
	 * is logged and null returned.
	 */
	public static Integer getScreenRotation(Context context) {
		Integer rotation = null;
		try {
			// Get rotation
			Class displayClass = Class.forName("android.view.Display");
			Method method = displayClass.getMethod("getRotation");
			rotation = (Integer) method.invoke(Util.getDisplayData(context));
		} catch (Exception e) {
			Log.e(LOG_TAG, "Exception getting screen rotation", e);
		}
		return rotation;
	}
	
	/**
	 * Null when the service is not available.
	 */
	public static ActivityManager getActivityManager(Context context) {
		Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
	    if (service != null) {
	        return (ActivityManager)service;
	    }
	    return null;
	}

	/**
	 * ActivityManager.getMemoryClass is reached through reflection, and its result is the per-app
	 * heap limit in megabytes. Returns 0 when no manager exists or the call fails.
	 */
	public static int getMemoryClass(Context context) {
		ActivityManager activityManager = Util.getActivityManager(context);
		if (activityManager != null) {
			try {
	            Class activityManagerClass = activityManager.getClass();
	            
				Method getMemClass = activityManagerClass.getMethod("getMemoryClass");
				return (Integer)getMemClass.invoke(activityManager);
			} catch (Exception e) {
				Log.e(LOG_TAG, "Exception getting memory class", e);
			}
		}

		return 0;
	}

	/**
	 * availMem is divided by 1,000,000, so 512,000,000 bytes shows "Memory: 512 MB (n)", with n
	 * the memory class. Without an activity manager only "Memory: " is returned.
	 */
	public static String getMemoryString(Context context) {
        StringBuilder memoryString = new StringBuilder("Memory: ");

        ActivityManager activityManager = Util.getActivityManager(context);
		if (activityManager != null) {
	        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
	        activityManager.getMemoryInfo(memInfo);
	        memoryString.append(memInfo.availMem / 1000000);
	        memoryString.append(" MB (" + Util.getMemoryClass(context) + ")");
        }
        
        return memoryString.toString();
	}
	
	/**
	 * Logs the runtime's free heap and, when a manager exists, the memory class and the system
	 * memory state.
	 */
	public static void logMemoryInfo(Context context) {
        ActivityManager activityManager = Util.getActivityManager(context);
        
        Runtime runtime = Runtime.getRuntime();
        if (runtime != null) {
        	Log.i(LOG_TAG, "Runtime Free Memory: " + runtime.freeMemory());
        }
        
		if (activityManager != null) {
	        Log.i(LOG_TAG, "Memory Class: " + Util.getMemoryClass(context));

	        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
	        activityManager.getMemoryInfo(memInfo);
	        Log.i(LOG_TAG, "Memory Available: " + memInfo.availMem + ", Threshold: " + memInfo.threshold + ", Low: " + memInfo.lowMemory);
        }
	}
	
	/**
	 * "Android" is used only when getResources returns null; otherwise the market string resource
	 * wins.
	 */
	public static String getMarket(Context context) {
		String market = "Android";
		
		Resources res = context.getResources();
		if (res != null) {
			market = res.getString(R.string.market);
		}
		
		return market;
	}
}
