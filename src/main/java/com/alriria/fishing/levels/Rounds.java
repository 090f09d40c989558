/*
 * Reads a Rounds element into its ordered list of Round children and offers 1-based lookup.
 */
package com.alriria.fishing.levels;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Rounds extends XmlNode {
	
	public static final String ELEMENT_NAME = "Rounds";
	
	private List<Round> roundList = new ArrayList<Round>();
	
	public Rounds(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
	}
	
	@Override
	protected void onParseChildElement(Element childElement, String childElementName) {
		if (childElementName.equals(Round.ELEMENT_NAME)) {
			roundList.add(new Round(childElement));
		}
	}
	
	public List<Round> getRoundList() {
		return roundList;
	}
	
	/**
	 * For three rounds, round 1 returns index 0 and round 3 returns index 2; 0 or 4 return null.
	 */
	public Round getRound(int round) {
		Round r = null;
		if (round > 0 && round - 1 < roundList.size()) {
			r = roundList.get(round - 1);
		}
		return r;
	}

}
