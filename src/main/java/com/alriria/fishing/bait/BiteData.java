/*
 * Holds one Bite element's values for a single fish under a bait: bite chance, range and a fight
 * modifier. Each value is a float that defaults to 1.0. Bait builds these from its Bite children
 * and looks them up by the fish attribute. A fish value of all acts as the fallback for fish
 * without their own entry.
 */
package com.alriria.fishing.bait;

import android.util.Log;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

/**
 * Class that contains bite data for the specified
 * fish as determined by the bait
 */
public class BiteData extends XmlNode {

	public static final String ELEMENT_NAME = "Bite";
	/**
	 * Fish id of the catch-all entry that Bait.getBiteData falls back to.
	 */
	public static final String ALL = "all";
	
	private static final String LOG_TAG = "BiteData";
	
	private static final String FISH_ATTRIBUTE = "fish";	// ID of the fish
	private static final String CHANCE_ATTRIBUTE = "chance";
	private static final String RANGE_ATTRIBUTE = "range";
	/**
	 * Read into fightMod, the multiplier exposed by getFightMod.
	 */
	private static final String FIGHT_ATTRIBUTE = "fight";	// Modifier for the fish fight
	
	private String fish;
	private float chance = 1.0f;
	private float range = 1.0f;
	private float fightMod = 1.0f;
	
	public BiteData(Element biteDataElement) {
		super(biteDataElement);
		parseChildNodes(biteDataElement);
		parse(biteDataElement);
	}
	
	private void parse(Element biteDataElement) {
		try {
			// fish is read first, so it is set even when a later number fails to parse.
			fish = biteDataElement.getAttribute(FISH_ATTRIBUTE);
			
			String tmpChance = biteDataElement.getAttribute(CHANCE_ATTRIBUTE);
			// A missing or empty attribute keeps the 1.0 default. A bad number throws, leaving
			// this field and the ones after it at their defaults.
			if (tmpChance != null && tmpChance.length() > 0) {
				chance = Float.parseFloat(tmpChance);
			}
			
			String tmpRange = biteDataElement.getAttribute(RANGE_ATTRIBUTE);
			if (tmpRange != null && tmpRange.length() > 0) {
				range = Float.parseFloat(tmpRange);
			}
			
			String tmpFight = biteDataElement.getAttribute(FIGHT_ATTRIBUTE);
			if (tmpFight != null && tmpFight.length() > 0) {
				fightMod = Float.parseFloat(tmpFight);
			}			
		}
		catch (NumberFormatException ex) {
			// TODO Add error handler for missing/bad number formats
			Log.e(LOG_TAG, "Error Parsing Bite Data " + 
					"(Fish: " + biteDataElement.getAttribute(FISH_ATTRIBUTE) + ", " + 
					"Chance: " + biteDataElement.getAttribute(CHANCE_ATTRIBUTE) + ", " +
					"Range: " + biteDataElement.getAttribute(RANGE_ATTRIBUTE) + ")", ex);
		}
	}

	/**
	 * Key under which Bait stores this entry in its map.
	 */
	public String getFish() {
		return fish;
	}
	
	public float getChance() {
		return chance;
	}
	
	public float getRange() {
		return range;
	}
	
	public float getFightMod() {
		return fightMod;
	}
}
