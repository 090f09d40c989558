/*
 * Root of the level tree, holding the single Locations child of a Levels element.
 */
package com.alriria.fishing.levels;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class Levels extends XmlNode {
	
	public static final String ELEMENT_NAME = "Levels";
	
	// Child Nodes
	private Locations locations;
	
	public Levels(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
	}
	
	@Override
	protected void onParseChildElement(Element childElement, String childElementName) {
		// If several Locations children appear, the last one parsed replaces the earlier ones;
		// with none, getLocations returns null.
		if (childElementName.equals(Locations.ELEMENT_NAME)) {
			locations = new Locations(childElement);
		}
	}
	
	public Locations getLocations() {
		return locations;
	}

}
