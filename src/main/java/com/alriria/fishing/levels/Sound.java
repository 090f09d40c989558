/*
 * Reads a Sound element's file, volume and play-once flag, and carries a played flag that Audio
 * sets and clears while choosing sounds.
 */
package com.alriria.fishing.levels;

import android.util.Log;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class Sound extends XmlNode {
	
	public static final String ELEMENT_NAME = "Sound";
	
	private static final String FILE_ATTRIBUTE = "file";
	private static final String VOLUME_ATTRIBUTE = "volume";
	private static final String PLAY_ONCE_ATTRIBUTE = "playOnce";
	
	private static final String LOG_TAG = "Sound";
	
	// Properties
	private String file;
	/**
	 * Kept at 1.0 when the volume attribute is empty or fails to parse.
	 */
	private float volume = 1.0f;
	private boolean playOnce = false;
	/**
	 * Runtime state only: it is never read from the XML.
	 */
	private boolean played = false;
	
	public Sound(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
		file = element.getAttribute(FILE_ATTRIBUTE);
		String volumeString = element.getAttribute(VOLUME_ATTRIBUTE);
		if (volumeString != null && volumeString.length() > 0) {
			try { 
				volume = Float.parseFloat(volumeString);
			} catch (NumberFormatException nfe) {
				Log.e(LOG_TAG, "Error Parsing Sound Volume: " + volumeString, nfe);
			}
		}
		// Only the exact, lowercase value "true" enables playOnce; any other value, or an absent
		// attribute, leaves it false.
		if (element.getAttribute(PLAY_ONCE_ATTRIBUTE).equals("true")) {
			playOnce = true;
		}
	}
	
	public String getFile() {
		return file;
	}
	
	public float getVolume() {
		return volume;
	}
	
	public boolean playOnce() {
		return playOnce;
	}
	
	public void setPlayed(boolean played) {
		this.played = played;
	}
	
	public boolean hasBeenPlayed() {
		return played;
	}

}
