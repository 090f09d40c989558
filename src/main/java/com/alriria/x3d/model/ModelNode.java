/*
 * Base class for every parsed X3D node. It stores the element's DEF attribute and walks the
 * element's direct children, passing each node the factory builds to onParseChildNode. Subclasses
 * call parseChildNodes from their own constructors, after their list fields have been initialised,
 * because those fields are still null while this constructor runs.
 */
package com.alriria.x3d.model;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModelNode {
	private final static String DEF_ATTRIBUTE = "DEF";
	private String defName;
	
	public ModelNode(Element theElement) {
		defName = theElement.getAttribute(DEF_ATTRIBUTE);
	}
	
	public void parseChildNodes(Element theElement) {
		ModelNode childNode;
		
		NodeList childNodes = theElement.getChildNodes();

		int nodeListLength = childNodes.getLength();
		for(int index = 0; index < nodeListLength; index++) {
			Node nextNode = childNodes.item(index);
			
			// Text, comment and other non-element nodes are skipped. Elements the factory does not
			// recognise yield null and are dropped along with their whole subtrees.
			if(nextNode instanceof Element) {
				childNode = ModelNodeFactory.buildNode((Element)nextNode);
				if(childNode != null) {
					onParseChildNode(childNode);
				}
			}
		}
	}
	
	protected void onParseChildNode(ModelNode theChildNode) {}
	
	public List<ModelNode> getChildNodes() { return null; }

	public String getDefName() {
		return defName;
	}

	public void setDefName(String defName) {
		this.defName = defName;
	}
}
