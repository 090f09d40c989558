/*
 * Holds the Sound children of an Audio element and picks which one plays next. Every pick marks
 * the chosen sound as played and records it in lastSound. A random pick can then avoid repeating
 * the previous sound and skip play-once sounds already used. getNextSound returns the sound chosen
 * on the previous call and chooses the following one, and resetNextSound clears that choice and
 * every played flag.
 */
package com.alriria.fishing.levels;

import com.alriria.util.XmlNode;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.w3c.dom.Element;

public class Audio extends XmlNode {
	
	public static final String ELEMENT_NAME = "Audio";
	
	private Random random = new SecureRandom();
	private List<Sound> soundList = new ArrayList<Sound>();
	
	/**
	 * Most recently handed-out sound, which getRandomSound refuses to pick again while other
	 * sounds are still playable.
	 */
	private Sound lastSound = null;
	/**
	 * Sound pre-selected by the last getNextSound call; null until then and after resetNextSound.
	 */
	private Sound nextSound = null;
	
	public Audio(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
	}
	
	@Override
	protected void onParseChildElement(Element childElement, String childElementName) {
		if (childElementName.equals(Sound.ELEMENT_NAME)) {
			soundList.add(new Sound(childElement));
		}
	}
	
	public List<Sound> getSoundList() {
		return soundList;
	}
	
	/**
	 * Ignores playOnce and played, so it is the fallback when nothing else qualifies.
	 */
	public Sound getFirstSound() {
		Sound sound = null;
		if (soundList.size() > 0) {
			lastSound = soundList.get(0);
			lastSound.setPlayed(true);
			sound = lastSound;
		}
		return sound;
	}
	
	/**
	 * Picks a random index and retries recursively when it lands on lastSound or on a used
	 * play-once sound. The count check before this branch ensures at least two sounds are
	 * playable, so a retry can succeed.
	 */
	public Sound getRandomSound() {
		Sound sound = null;
		if (soundList.size() <= 0) {
			// no sounds
		}
		else if (soundList.size() == 1) {
			sound = getFirstSound();
		}
		else if (getNumberOfPlayableSounds() <= 1) {
			sound = getFirstPlayableSound();
		}
		else {
			// For four sounds this asks for 0..3, so every index can be drawn.
			int randomInt = getRandomInt(0, soundList.size()-1);
			sound = soundList.get(randomInt);
			if (sound != null && (sound == lastSound || (sound.playOnce() && sound.hasBeenPlayed()))) {
				sound = getRandomSound();
			}
			else {
				sound.setPlayed(true);
				lastSound = sound;
			}
		}
		return sound;
	}
	
	public int getNumberOfPlayableSounds() {
		int numberOfPlayableSounds = 0;
		for (Sound sound : soundList) {
			if (sound.playOnce() && sound.hasBeenPlayed()) {
				// skip
			}
			else {
				numberOfPlayableSounds++;
			}
		}
		return numberOfPlayableSounds;
	}
	
	/**
	 * Scans in list order for a sound that is not a used play-once sound, and falls back to
	 * getFirstSound when every sound is used up.
	 */
	public Sound getFirstPlayableSound() {
		Sound sound = null;
		for (Sound existingSound : soundList) {
			if (existingSound.playOnce() && existingSound.hasBeenPlayed()) {
				// skip
			}
			else {
				sound = existingSound;
				sound.setPlayed(true);
				lastSound = sound;
				break;
			}
		}
		if (sound == null) {
			sound = getFirstSound();
		}
		return sound;
	}
	
	/**
	 * The first call after a reset returns the first sound, then pre-selects a random one for the
	 * next call.
	 */
	public Sound getNextSound() {
		Sound sound = nextSound;
		if (sound == null) {
			sound = getFirstSound();
		}
		nextSound = getRandomSound();
		return sound;
	}
	
	public void resetNextSound() {
		nextSound = null;
		for (Sound sound : soundList) {
			sound.setPlayed(false);
		}
	}
	
	/**
	 * Inclusive of both ends: min 0 and max 3 give spread 3, widened to 4, so nextInt(4) yields
	 * 0..3 before min is added.
	 */
	protected int getRandomInt(int min, int max) {
		int spread = max - min;
		if (spread < 1) {
			spread = 1;
		}
		spread++; // nextInt excludes its bound, so widen it to include max
		int rand = random.nextInt(spread);
		rand += min;
		return rand;
	}

}
