/*
 * Reads one Location element: its name, its cost to advance, and its Rounds, Background and Audio
 * children. While the Rounds are parsed it gathers the id of every fish in every round.
 * usesFishModel can then answer without walking the rounds again.
 */
package com.alriria.fishing.levels;

import android.util.Log;

import com.alriria.util.XmlNode;

import java.util.HashMap;

import org.w3c.dom.Element;

public class Location extends XmlNode {
	
	public static final String ELEMENT_NAME = "Location";
	private static final String NAME_ATTRIBUTE = "name";
	private static final String COST_TO_ADVANCE_ATTRIBUTE = "costToAdvance";
	
	// Properties
	private String name;
	/**
	 * Stays 0 when the attribute is absent, since the empty string fails to parse and the
	 * exception is ignored.
	 */
	private int costToAdvance = 0;
	/**
	 * Used only as a set of fish model ids; values are empty strings, and presence is tested by a
	 * non-null get.
	 */
	private HashMap<String, String> fishModelMap = new HashMap<String, String>();
	
	// Child Nodes
	private Rounds rounds;
	private Background background;
	private Audio audio;
	
	public Location(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
		name = element.getAttribute(NAME_ATTRIBUTE);
		String costToAdvanceString = element.getAttribute(COST_TO_ADVANCE_ATTRIBUTE);
		if (costToAdvanceString != null) {
			try {
				costToAdvance = Integer.parseInt(costToAdvanceString);
			} catch (NumberFormatException nfe) {
				// bad number passed in
			}
		}
	}
	
	@Override
	protected void onParseChildElement(Element childElement, String childElementName) {
		if (childElementName.equals(Rounds.ELEMENT_NAME)) {
			rounds = new Rounds(childElement);
			if (rounds != null) {
				Log.i(ELEMENT_NAME, "Parse Rounds");
				for (Round round : rounds.getRoundList()) {
					for (FishData fishData : round.getFishData()) {
						String modelId = fishData.getId();
						// Duplicate ids across rounds are added only once.
						if (fishModelMap.get(modelId) == null) {
							Log.i(ELEMENT_NAME, "Add model Id: "+modelId);
							fishModelMap.put(modelId, "");
						}
					}
				}
			}
		}
		else if (childElementName.equals(Background.ELEMENT_NAME)) {
			background = new Background(childElement);
		}
		else if (childElementName.equals(Audio.ELEMENT_NAME)) {
			audio = new Audio(childElement);
		}
	}
	
	public boolean usesFishModel(String fishModelId) {
		return fishModelMap.get(fishModelId) != null;
	}
	
	public Rounds getRounds() {
		return rounds;
	}
	
	/**
	 * round is 1-based as in Rounds.getRound, and the result is null when the location has no
	 * Rounds child.
	 */
	public Round getRound(int round) {
		Round r = null;
		if (rounds != null) {
			r = rounds.getRound(round);
		}
		return r;
	}
	
	public Background getBackground() {
		return background;
	}
	
	public Audio getAudio() {
		return audio;
	}
	
	public String getName() {
		return name;
	}
	
	public int getCostToAdvance() {
		return costToAdvance;
	}

	/**
	 * Clears the audio's pre-selected sound and played flags, for example before the location is
	 * played again.
	 */
	public void resetAudio() {
		if (audio != null) {
			audio.resetNextSound();
		}
	}

}
