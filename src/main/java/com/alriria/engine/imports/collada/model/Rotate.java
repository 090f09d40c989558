/*
 * Reads the float values of a rotate element: the constructor joins its text children and parses
 * them with ColladaParser, passing the element's count attribute.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class Rotate extends ModelNode {

	public static final String ELEMENT_NAME = "rotate";

	private float[] floatArray;

	public Rotate(Element element) {
		super(element);
		parse(element);
	}

	private void parse(Element element) {
		StringBuffer floatData = new StringBuffer();
		NodeList childNodes = element.getChildNodes();
		int nodeCount = childNodes.getLength();
		for (int nodeIdx = 0; nodeIdx < nodeCount; nodeIdx++) {
			Node node = childNodes.item(nodeIdx);
			if (node instanceof Text) {
				String nodeValue = node.getNodeValue();
				floatData.append(nodeValue);
			}
		}
		int count = getCount();
		// Parsing needs both a positive count attribute and some text; otherwise the array stays
		// null and getData returns null.
		if (count > 0 && floatData.length() > 0) {
			floatArray = ColladaParser.parseFloatData(floatData, count);
		}
	}

	public float[] getData() {
		return floatArray;
	}
}
