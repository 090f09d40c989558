/*
 * Wraps a scene element and keeps its first InstanceVisualScene child, which
 * getInstanceVisualScene returns, or null when there is none.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Scene extends ModelNode {
	
	private InstanceVisualScene instanceVisualScene;
	
	public static final String ELEMENT_NAME = "scene";

	public Scene(Element data) {
		super(data);
		parseChildNodes(data);
		parse(data);
	}
	

	private void parse(Element data) {
		
	}

	@Override
	protected void onParseChildNode(ModelNode child) {
		if (child instanceof InstanceVisualScene) {
			// A later InstanceVisualScene does not replace the first one.
			if (instanceVisualScene == null) instanceVisualScene = (InstanceVisualScene)child;
		}
	}

	public InstanceVisualScene getInstanceVisualScene() {
		return instanceVisualScene;
	}
	
	
}
