/*
 * Adds a TutorialPage for each Page-named child that parseChildNodes reports, in the order the
 * children arrive, and skips children with any other name.
 */
package com.alriria.fishing.help;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The tutorial's pages in document order, read from the "Tutorial" root element.
 */
public class TutorialPageList extends XmlNode {

	public static final String ELEMENT_NAME = "Tutorial";

	private List<TutorialPage> pageList = new ArrayList<TutorialPage>();

	public TutorialPageList(Element tutorialElement) {
		super(tutorialElement);
		parseChildNodes(tutorialElement);
	}

	@Override
	protected void onParseChildElement(Element element, String childNodeName) {
		if (childNodeName.equals(TutorialPage.ELEMENT_NAME)) {
			pageList.add(new TutorialPage(element));
		}
	}

	public List<TutorialPage> getPageList() {
		// Returns the live list, so the controller reads the same list that this object holds.
		return pageList;
	}
}
