/*
 * Sorts a Shape element's children into IndexedFaceSet and Appearance lists during child parsing,
 * discarding children of any other kind; the element's own attributes are not read.
 */
package com.alriria.x3d.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Shape extends ModelNode {
	public final static String ELEMENT_NAME = "Shape";
	
	private List<IndexedFaceSet> indexNodes = new ArrayList<IndexedFaceSet>();
	private List<Appearance> appearanceNodes = new ArrayList<Appearance>();
	
	public Shape(Element theElement) {
		super(theElement);
		parseChildNodes(theElement);
		parse(theElement);
	}
	
	private void parse(Element theElement) {
		
	}
	
	protected void onParseChildNode(ModelNode theChildNode) {
		// Each list keeps the document order of the matching child elements.
		if(theChildNode instanceof IndexedFaceSet) {
			indexNodes.add((IndexedFaceSet)theChildNode);
		} else if(theChildNode instanceof Appearance) {
			appearanceNodes.add((Appearance)theChildNode);
		}
	}
		
	public List<IndexedFaceSet> getIndexNodes() {
		return indexNodes;
	}

	public List<Appearance> getAppearanceNodes() {
		return appearanceNodes;
	}
}
