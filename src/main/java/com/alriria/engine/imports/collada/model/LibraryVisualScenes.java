/*
 * Builds a map from id to visual scene out of the children of a visual scene library during
 * construction, so getVisualScene returns the matching scene, or null when no scene has that id.
 */
package com.alriria.engine.imports.collada.model;

import java.util.HashMap;

import org.w3c.dom.Element;

public class LibraryVisualScenes extends ModelNode {

	public static final String ELEMENT_NAME = "library_visual_scenes";

	private HashMap<String, VisualScene> visualScenes = new HashMap<String, VisualScene>();

	public LibraryVisualScenes(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}

	private void parse(Element element) {
	}

	protected void onParseChildNode(ModelNode modelNode) {
		if (modelNode instanceof VisualScene) {
			VisualScene visualScene = (VisualScene) modelNode;
			String id = visualScene.getId();
			if (id != null) {
				// Duplicate ids keep the last scene seen.
				visualScenes.put(id, visualScene);
			}
		}
	}
	
	public VisualScene getVisualScene(String id) {
		return visualScenes.get(id);
	}
}
