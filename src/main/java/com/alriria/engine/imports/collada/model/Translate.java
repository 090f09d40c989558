/*
 * Parses the direct text of a translate element into floats, sizing the parse by getCount(). Child
 * elements are not parsed.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class Translate extends ModelNode {
	
	
	private float[] floatArray;
	
	public static final String ELEMENT_NAME = "translate";

	public Translate(Element data) {
		super(data);
		parse(data);
	}
	

	private void parse(Element data) {
		StringBuffer sb = new StringBuffer();
		
		NodeList nodeList = data.getChildNodes();
		int length = nodeList.getLength();
		for (int i=0;i<length;i++) {
			Node node = nodeList.item(i);
			if (node instanceof Text) {
				sb.append(node.getNodeValue());
			}
		}
		
		int count = getCount();
		// Parsing happens only with a positive count and some text; otherwise getData returns
		// null.
		if (count > 0 && sb.length() > 0) {
			floatArray = ColladaParser.parseFloatData(sb, count);
		}
	}
	
	public float[] getData() { return floatArray; }
	
}
