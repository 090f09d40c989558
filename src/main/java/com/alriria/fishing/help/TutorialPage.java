/*
 * Reads every attribute once, in the constructor, into fields that the getters return unchanged.
 * An absent attribute comes back from DOM getAttribute as the empty string, so state alone
 * distinguishes an absent value from an empty one.
 */
package com.alriria.fishing.help;

import android.util.Log;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

/**
 * One help page of the tutorial, read from a "Page" element. A page with a state offers "Try It";
 * the try ends after tryTime milliseconds (0: no limit) or at the game event named by tryEnd.
 */
public class TutorialPage extends XmlNode {

	public static final String ELEMENT_NAME = "Page";

	private static final String LOG_TAG = "TutorialPage";

	private static final String TITLE_ATTRIBUTE = "title";
	private static final String TEXT_ATTRIBUTE = "text";
	private static final String IMAGE_ATTRIBUTE = "image";
	private static final String AFTER_IMAGE_TEXT_ATTRIBUTE = "afterImageText";
	private static final String STATE_ATTRIBUTE = "state";
	private static final String TRY_END_ATTRIBUTE = "tryEnd";
	private static final String TRY_TIME_ATTRIBUTE = "tryTime";
	private static final String CAST_ALLOWED_ATTRIBUTE = "castAllowed";
	private static final String TILT_METER_ATTRIBUTE = "tiltMeter";
	private static final String HOOK_DETECTION_ATTRIBUTE = "hookDetection";
	private static final String CALIBRATION_BUTTON_ATTRIBUTE = "calibrationButton";

	private String title;
	private String text;
	private String imageFile;
	private String afterImageText;
	/** null when the page has no "Try It" */
	private String state;
	/** never null: "" when no event ends the try */
	private String tryEnd;
	/**
	 * Stays 0 unless a valid tryTime attribute replaces it.
	 */
	private long tryTime = 0;
	private boolean castAllowed;
	private boolean tiltMeterVisible;
	private boolean hookDetectionOn;
	private boolean calibrationButtonVisible;

	public TutorialPage(Element pageElement) {
		super(pageElement);
		// Field initialisers such as tryTime = 0 have already run at this point, but the parsed
		// fields are still unset while parseChildNodes runs.
		parseChildNodes(pageElement);
		parse(pageElement);
	}

	/**
	 * Only the exact string "true" turns a flag on. A missing or malformed try time keeps 0.
	 */
	private void parse(Element pageElement) {
		title = pageElement.getAttribute(TITLE_ATTRIBUTE);
		text = pageElement.getAttribute(TEXT_ATTRIBUTE);
		// imageFile is only a name taken from the XML, and nothing here checks that the image
		// exists.
		imageFile = pageElement.getAttribute(IMAGE_ATTRIBUTE);
		afterImageText = pageElement.getAttribute(AFTER_IMAGE_TEXT_ATTRIBUTE);
		// hasAttribute keeps state null when the attribute is missing, while state="" gives an
		// empty, non-null state.
		if (pageElement.hasAttribute(STATE_ATTRIBUTE)) {
			state = pageElement.getAttribute(STATE_ATTRIBUTE);
		}
		tryEnd = pageElement.getAttribute(TRY_END_ATTRIBUTE);
		String tryTimeString = pageElement.getAttribute(TRY_TIME_ATTRIBUTE);
		// Because of the length check, an absent tryTime is not logged; only a present value that
		// cannot be parsed, such as "5s", is logged, and in both cases tryTime stays 0.
		if (tryTimeString.length() > 0) {
			try {
				// Negative values parse too: "-1" is stored as -1, which
				// TutorialController.tryTimeExpired treats like 0.
				tryTime = Long.parseLong(tryTimeString);
			} catch (NumberFormatException nfe) {
				Log.e(LOG_TAG, "Error Parsing Try Time: " + tryTimeString, nfe);
			}
		}
		// A missing attribute reads as the empty string, so every flag defaults to false.
		castAllowed = pageElement.getAttribute(CAST_ALLOWED_ATTRIBUTE).equals("true");
		tiltMeterVisible = pageElement.getAttribute(TILT_METER_ATTRIBUTE).equals("true");
		hookDetectionOn = pageElement.getAttribute(HOOK_DETECTION_ATTRIBUTE).equals("true");
		calibrationButtonVisible = pageElement.getAttribute(CALIBRATION_BUTTON_ATTRIBUTE).equals("true");
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImageFile() {
		return imageFile;
	}

	public String getAfterImageText() {
		return afterImageText;
	}

	public String getState() {
		return state;
	}

	public String getTryEnd() {
		return tryEnd;
	}

	public long getTryTime() {
		return tryTime;
	}

	public boolean isCastAllowed() {
		return castAllowed;
	}

	public boolean isTiltMeterVisible() {
		return tiltMeterVisible;
	}

	public boolean isHookDetectionOn() {
		return hookDetectionOn;
	}

	public boolean isCalibrationButtonVisible() {
		return calibrationButtonVisible;
	}
}
