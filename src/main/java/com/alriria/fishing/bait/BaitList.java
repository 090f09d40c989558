package com.alriria.fishing.bait;

import android.util.Log;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Ordered bait collection with id lookup. List order drives next and previous navigation.
 */
public class BaitList extends XmlNode {

	public static final String ELEMENT_NAME = "BaitList";
	
	private static final String LOG_TAG = "BaitList";
	
	private List<Bait> baitList = new ArrayList<Bait>();
	private HashMap<String,Bait> baitMap = new HashMap<String,Bait>();

	public BaitList() {
	}
	
	/**
	 * The given list is stored, not copied, so later changes through either reference are shared.
	 */
	public BaitList(List<Bait> baitList) {
		// Save the bait list
		this.baitList = baitList;
		
		// Setup the bait map
		for (Bait bait : baitList) {
			Log.i(LOG_TAG, "Add Bait: " + bait.getId());
			baitMap.put(bait.getId(), bait);
		}
	}
	
	public BaitList(BaitList baitList) {
		// Shares the source's underlying list rather than copying it.
		this(baitList.getBaitList());
	}
	
	public BaitList(Element baitListElement) {
		super(baitListElement);
		parseChildNodes(baitListElement);
		parse(baitListElement);
	}
	
	private void parse(Element baitListElement) {
	}

	@Override
	protected void onParseChildElement(Element element, String childNodeName) {
		if(childNodeName.equals(Bait.ELEMENT_NAME)) {
			// Add the bait
			Bait bait = new Bait(element);
			
			baitList.add(bait);
			
			String id = bait.getId();
			// A bait whose id is null stays in the list but cannot be found by getBait.
			if (id != null) {
				baitMap.put(id, bait);
			}
		}
	}

	public List<Bait> getBaitList() {
		return baitList;
	}
	
	/**
	 * Shallow copy. The Bait objects themselves are shared.
	 */
	public List<Bait> getBaitListCopy() {
		ArrayList<Bait> newBaitList = new ArrayList<Bait>();
		
		for (Bait bait : baitList) {
			newBaitList.add(bait);
		}
		
		return newBaitList;
	}

	public Bait getBait(String baitId) {
		return baitMap.get(baitId);
	}
	
	/**
	 * Returns the first bait in the list or null if
	 * no bait has been configured
	 * @return Bait
	 */
	public Bait getFirstBait() {
		return (baitList.size() > 0) ? baitList.get(0) : null;
	}
	
	public Bait getNextBait(Bait bait) {
		return getNextBait(bait, 1);
	}
	
	/**
	 * A bait not in the list gives index -1 and returns null. So does stepping past the end, e.g.
	 * index 2 + 1 in a 3-item list.
	 */
	public Bait getNextBait(Bait bait, int increment) {
		if (bait != null) {
			// Get the index of the current bait
			int index = baitList.indexOf(bait);

			// Check for a valid index and that the index + increment exists
			if (index >= 0 && index + increment < baitList.size())
			{
				return baitList.get(index + increment);
			}
		}
		
		return null;
	}
	
	public Bait getPreviousBait(Bait bait) {
		return getPreviousBait(bait, 1);
	}
	
	/**
	 * A bait not in the list gives index -1, so any positive decrement returns null.
	 */
	public Bait getPreviousBait(Bait bait, int decrement) {
		if (bait != null)
		{
			// Get the index of the current bait
			int index = baitList.indexOf(bait);
					
			// Check that the index - decrement is in the list
			if (index - decrement >= 0)
			{
				return baitList.get(index - decrement);
			}
		}
		
		return null;
	}
	
	public void addBait(Bait bait) {
		// Add the bait to the list
		baitList.add(bait);
		
		// Add the bait to the map
		String id = bait.getId();
		if (id != null) {
			baitMap.put(id, bait);
		}
	}

	public void removeTutorialBait() {
		List<Bait> removeList = new ArrayList<Bait>();
		
		// Loop over the bait list and collect tutorial/test bait for removal
		for (Bait bait : baitList) {
			String baitId = bait.getId();
			
			// Ids are matched by prefix, so "TUTORIAL_1" and "TESTX" are both removed.
			if (baitId.startsWith("TUTORIAL") || 
				baitId.startsWith("TEST")) {
				removeList.add(bait);
			}
		}
		
		// Remove tutorial/test bait from list
		for (Bait bait : removeList) {
			baitList.remove(bait);
			baitMap.remove(bait.getId());
		}
	}
	
	/**
	 * Example: minLevel 3 with maxLevel 0 stays for player level 5, but maxLevel 4 removes it.
	 */
	public void removeInvalidBait(int playerLevel) {
		List<Bait> removeList = new ArrayList<Bait>();
		
		// Loop over the bait list and collect bait for removal based on level
		for (Bait bait : baitList) {
			if (playerLevel < bait.getMinLevel() || 
				(bait.getMaxLevel() > 0 && playerLevel > bait.getMaxLevel())) {
				removeList.add(bait);
			}
		}
		
		// Remove invalid bait from list
		for (Bait bait : removeList) {
			baitList.remove(bait);
			baitMap.remove(bait.getId());
		}
	}
}
