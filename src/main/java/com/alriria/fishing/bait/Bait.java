/*
 * Holds one bait's settings, read from a Bait XML element, together with its per-fish Bite
 * entries. The constructor first lets the XmlNode base walk the child elements, where each Bite
 * child becomes a BiteData kept both in a list and in a map keyed by fish id. It then reads the
 * bait's own attributes. Optional numeric attributes keep their defaults when absent.
 * getBiteData(fishId) looks a fish up and falls back to the all entry.
 */
package com.alriria.fishing.bait;

import android.util.Log;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class Bait extends XmlNode {
	
	public static final String ELEMENT_NAME = "Bait";
	
	private static final String LOG_TAG = "Bait";
	
	private static final String NAME_ATTRIBUTE = "name";
	private static final String ID_ATTRIBUTE = "id";
	private static final String MODEL_ATTRIBUTE = "model";
	private static final String MODEL_TEXTURE_ATTRIBUTE = "texture";
	private static final String ICON_ATTRIBUTE = "icon";
	private static final String DESCRIPTION_ATTRIBUTE = "description";
	private static final String COST_ATTRIBUTE = "cost";
	private static final String HOOK_BONUS_ATTRIBUTE = "hookBonus";
	private static final String HOOK_TIME_BONUS_ATTRIBUTE = "hookTimeBonus";
	private static final String ESCAPE_SPEED_ATTRIBUTE = "escapeSpeed";
	private static final String MIN_LEVEL_ATTRIBUTE = "minLevel";
	private static final String MAX_LEVEL_ATTRIBUTE = "maxLevel";
	
	private static final String BAIT_PATH = "models/bait/";
	
	private String name;
	private String id;
	private String model;
	private String modelTexture;
	private String icon;
	private String description;
	private int cost;
	/**
	 * These multipliers stay at 1.0 when their attribute is missing or empty.
	 */
	private float hookBonus = 1.0f;
	private float hookTimeBonus = 1.0f;
	private float escapeSpeed = 1.0f;
	/**
	 * minLevel defaults to 1, and BaitList.removeInvalidBait treats a maxLevel of 0 as no upper
	 * limit.
	 */
	private int minLevel = 1;
	private int maxLevel = 0;
	
	/**
	 * The list keeps every Bite in document order; when fish ids repeat, the map keeps only the
	 * last Bite for that id.
	 */
	private List<BiteData> biteDataList = new ArrayList<BiteData>();
	private HashMap<String,BiteData> biteDataMap = new HashMap<String,BiteData>();

	public Bait(Element baitElement) {
		super(baitElement);
		// Child Bite elements are handled before the bait's own attributes are read.
		parseChildNodes(baitElement);
		parse(baitElement);
	}

	private void parse(Element baitElement) {
		try {
			name = baitElement.getAttribute(NAME_ATTRIBUTE);
			id = baitElement.getAttribute(ID_ATTRIBUTE);
			model = baitElement.getAttribute(MODEL_ATTRIBUTE);
			modelTexture = baitElement.getAttribute(MODEL_TEXTURE_ATTRIBUTE);
			icon = baitElement.getAttribute(ICON_ATTRIBUTE);
			description = baitElement.getAttribute(DESCRIPTION_ATTRIBUTE);
			// cost has no default, so a missing or non-numeric value throws here. In that case
			// every attribute after it stays at its default and cost stays 0, while name through
			// description are already set.
			cost = Integer.parseInt(baitElement.getAttribute(COST_ATTRIBUTE));
			
			String tmpHookBonus = baitElement.getAttribute(HOOK_BONUS_ATTRIBUTE);
			if (tmpHookBonus != null && tmpHookBonus.length() > 0) {
				hookBonus = Float.parseFloat(tmpHookBonus);
			}
			
			String tmpHookTimeBonus = baitElement.getAttribute(HOOK_TIME_BONUS_ATTRIBUTE);
			if (tmpHookTimeBonus != null && tmpHookTimeBonus.length() > 0) {
				hookTimeBonus = Float.parseFloat(tmpHookTimeBonus);
			}

			String tmpEscapeSpeed = baitElement.getAttribute(ESCAPE_SPEED_ATTRIBUTE);
			if (tmpEscapeSpeed != null && tmpEscapeSpeed.length() > 0) {
				escapeSpeed = Float.parseFloat(tmpEscapeSpeed);
			}
			
			String tmpMinLevel = baitElement.getAttribute(MIN_LEVEL_ATTRIBUTE);
			if (tmpMinLevel != null && tmpMinLevel.length() > 0) {
				minLevel = Integer.parseInt(tmpMinLevel);
			}
			
			String tmpMaxLevel = baitElement.getAttribute(MAX_LEVEL_ATTRIBUTE);
			if (tmpMaxLevel != null && tmpMaxLevel.length() > 0) {
				maxLevel = Integer.parseInt(tmpMaxLevel);
			}
		}
		catch (NumberFormatException ex) {
			// TODO Add error handler for missing/bad number formats
			Log.e(LOG_TAG, "Error Parsing Bait Data " + 
					"(Cost: " + baitElement.getAttribute(COST_ATTRIBUTE) + ", " +
					"Hook Bonus: " + baitElement.getAttribute(HOOK_BONUS_ATTRIBUTE) + ", " +
					"Escape Speed: " + baitElement.getAttribute(ESCAPE_SPEED_ATTRIBUTE) + ")", ex);
		}
		
		// Runs even after a parse error and clamps a negative cost to zero, e.g. -5 becomes 0.
		if (cost < 0) {
			cost = 0;
		}
	}

	@Override
	protected void onParseChildElement(Element childElement, String childNodeName) {
		// Only children named Bite are kept; any other child element is ignored here.
		if(childNodeName.equals(BiteData.ELEMENT_NAME)) {
			// Add the current bite data
			BiteData biteData = new BiteData(childElement);
			
			biteDataList.add(biteData);
			biteDataMap.put(biteData.getFish(), biteData);
		}
	}

	public List<BiteData> getBiteData() {
		// Returns the list held by this bait itself, so changes made by callers show up here too.
		return biteDataList;
	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getModel() {
		// Prefixes the model folder, e.g. a model attribute of worm gives models/bait/worm.
		return BAIT_PATH + model;
	}

	public String getModelTexture() {
		return modelTexture;
	}

	public String getIcon() {
		return icon;
	}

	public String getDescription() {
		return description;
	}

	public int getCost() {
		return cost;
	}
	
	public void setCost(int cost) {
		this.cost = cost;
	}

	public float getHookBonus() {
		return hookBonus;
	}

	public float getHookTimeBonus() {
		return hookTimeBonus;
	}

	public float getEscapeSpeed() {
		return escapeSpeed;
	}

	public int getMinLevel() {
		return minLevel;
	}
	
	public void setMinLevel(int minLevel) {
		this.minLevel = minLevel;
	}

	public int getMaxLevel() {
		return maxLevel;
	}
	
	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}
	
	public BiteData getBiteData(String fishId) {
		// Get the bite data for the specified fish
		BiteData biteData = biteDataMap.get(fishId);
		
		// Check for an 'all' bite data (for prey that have no specific data)
		if (biteData == null) {
			// A fish without its own entry uses the Bite whose fish is all; the method returns
			// null when neither exists.
			biteData = biteDataMap.get(BiteData.ALL);
		}
		
		return biteData;
	}
}
