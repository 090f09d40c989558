/*
 * Collects every Location of a Locations element in document order, indexed both by position and
 * by name. Positions support first, next and 1-based level lookups.
 */
package com.alriria.fishing.levels;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class Locations extends XmlNode {
	
	public static final String ELEMENT_NAME = "Locations";
	
	private List<Location> locationList = new ArrayList<Location>();
	/**
	 * Two locations with the same name both stay in the list, but the map keeps only the later
	 * one. A location without a name attribute is stored under the empty string.
	 */
	private HashMap<String, Location> locationMap = new HashMap<String, Location>();
	
	public Locations(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
	}
	
	@Override
	protected void onParseChildElement(Element childElement, String childElementName) {
		if (childElementName.equals(Location.ELEMENT_NAME)) {
			Location location = new Location(childElement);
			locationList.add(location);
			String locationName = location.getName();
			if (locationName != null) {
				locationMap.put(locationName, location);
			}
		}
	}
	
	public List<Location> getLocationList() {
		return locationList;
	}
	
	public Location getLocation(String locationName) {
		return locationMap.get(locationName);
	}
	
	public Location getFirstLocation() {
		Location location = null;
		if (locationList.size() > 0) {
			location = locationList.get(0);
		}
		return location;
	}
	
	public Location getNextLocation(Location location) {
		Location nextLocation = null;
		// indexOf compares with equals; an unknown location gives -1 and the last location has no
		// successor, so both return null.
		int index = locationList.indexOf(location);
		if (index >= 0 && locationList.size() > index+1) {
			nextLocation = locationList.get(index+1);
		}
		return nextLocation;
	}

	/**
	 * levelSelected is 1-based: level 1 maps to index 0, and 0, negatives or values past the end
	 * return null.
	 */
	public Location getLocation(int levelSelected) {
		Location location = null;
		if (levelSelected > 0) {
			int locationIndex = levelSelected - 1;
			if (locationList.size() > locationIndex) {
				location = locationList.get(locationIndex);
			}
		}
		return location;
	}

}
