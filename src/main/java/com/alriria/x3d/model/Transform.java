/*
 * Holds a Transform element's child nodes: each child element the factory recognises is appended,
 * in document order, to a list that getChildNodes returns, and the element's own attributes are
 * not read.
 */
package com.alriria.x3d.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Transform extends ModelNode {
	public final static String ELEMENT_NAME = "Transform";
	
	private List<ModelNode> childNodes = new ArrayList<ModelNode>();
	
	public Transform(Element theElement) {
		super(theElement);
		parseChildNodes(theElement);
		parse(theElement);
	}
	
	private void parse(Element theElement) {
		
	}
	
	protected void onParseChildNode(ModelNode theChildNode) {
		childNodes.add(theChildNode);
	}
	
	public List<ModelNode> getChildNodes() {
		return childNodes;
	}
}
