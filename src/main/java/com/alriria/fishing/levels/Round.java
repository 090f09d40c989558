/*
 * Reads a Round element into the list of its Fish children, parsed as FishData in document order.
 */
package com.alriria.fishing.levels;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Round extends XmlNode {
	
	public static final String ELEMENT_NAME = "Round";
	
	private List<FishData> fishDataList = new ArrayList<FishData>();
	
	public Round(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
	}
	
	@Override
	protected void onParseChildElement(Element childElement, String childElementName) {
		if (childElementName.equals(FishData.ELEMENT_NAME)) {
			fishDataList.add(new FishData(childElement));
		}
	}
	
	/**
	 * Returns the live list; Location walks it to collect the fish model ids used by a location.
	 */
	public List<FishData> getFishData() {
		return fishDataList;
	}
	
}
