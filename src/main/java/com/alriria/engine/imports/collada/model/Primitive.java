/*
 * Holds the index list of a p element: the constructor joins all of its text children and parses
 * the combined text into a short array through ColladaParser.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class Primitive extends ModelNode {

	public static final String ELEMENT_NAME = "p";

	private short[] shortArray;
	private StringBuffer shortData = new StringBuffer();

	public Primitive(Element element) {
		super(element);
		parse(element);
	}

	private void parse(Element element) {
		NodeList childNodes = element.getChildNodes();
		int nodeCount = childNodes.getLength();
		for (int nodeIdx = 0; nodeIdx < nodeCount; nodeIdx++) {
			Node node = childNodes.item(nodeIdx);
			// Text may be split over several nodes, so all of them are appended before parsing.
			if (node instanceof Text) {
				String nodeValue = node.getNodeValue();
				shortData.append(nodeValue);
			}
		}

		// With no text, the array stays null and getData returns null.
		if (shortData.length() > 0) {
			shortArray = ColladaParser.parseShortData(shortData);
		}
	}

	public short[] getData() {
		return shortArray;
	}
}
