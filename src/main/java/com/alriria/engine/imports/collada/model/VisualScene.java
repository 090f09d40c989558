/*
 * Collects the ColladaNode children of a visual_scene element in the order they are passed to
 * onParseChildNode.
 */
package com.alriria.engine.imports.collada.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class VisualScene extends ModelNode {

	private ArrayList<ColladaNode> nodes;
	
	public static final String ELEMENT_NAME = "visual_scene";

	public VisualScene(Element data) {
		super(data);
		// Created before parseChildNodes so onParseChildNode can append to it; getNodes returns
		// this same list, not a copy.
		nodes = new ArrayList<ColladaNode>();
		parseChildNodes(data);
		parse(data);
	}

	private void parse(Element data) {

	}

	@Override
	protected void onParseChildNode(ModelNode child) {
		if (child instanceof ColladaNode) {
			nodes.add((ColladaNode)child);
		}
	}
	
	public List<ColladaNode> getNodes() { return nodes; }
}
