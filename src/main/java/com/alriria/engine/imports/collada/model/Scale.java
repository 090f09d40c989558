/*
 * Reads the direct text of a scale element into a float array whose parse is sized by getCount().
 * Child elements are not parsed, because the constructor never calls parseChildNodes.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class Scale extends ModelNode  {
	
	
	private float[] floatArray;
	
	public static final String ELEMENT_NAME = "scale";

	public Scale(Element data) {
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
		// With a zero count or no text, floatArray stays null and getData returns null.
		if (count > 0 && sb.length() > 0) {
			floatArray = ColladaParser.parseFloatData(sb, count);
		}
	}
	
	public float[] getData() { return floatArray; }
	
}
