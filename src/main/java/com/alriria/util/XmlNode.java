/*
 * Gives XML-backed data classes a shared walk over an element's direct children. Each child is
 * handed with its tag name to an overridable hook that does nothing here, and subclasses override
 * the hook to fill their own fields from those children.
 */
package com.alriria.util;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base of the game's XML data classes (bait and levels). The constructor does not parse:
 * subclasses call parseChildNodes after their own list fields are initialised.
 */
public class XmlNode {

	public XmlNode() {
	}

	/**
	 * The element is ignored; nothing is read until a subclass calls parseChildNodes.
	 */
	public XmlNode(Element element) {
	}

	/**
	 * Hands each direct child element to onParseChildElement with its name. Text and comment
	 * nodes are skipped.
	 */
	protected void parseChildNodes(Element element) {
		NodeList childNodes = element.getChildNodes();

		int nodeListLength = childNodes.getLength();
		for (int index = 0; index < nodeListLength; index++) {
			Node nextNode = childNodes.item(index);

			if (nextNode instanceof Element) {
				onParseChildElement((Element) nextNode, nextNode.getNodeName());
			}
		}
	}

	protected void onParseChildElement(Element childElement, String childElementName) {}
}
