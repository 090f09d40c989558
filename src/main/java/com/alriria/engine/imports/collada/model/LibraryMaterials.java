/*
 * Gathers the material children of a material library into a map keyed by id while the constructor
 * walks the children, and serves later lookups by that id.
 */
package com.alriria.engine.imports.collada.model;

import java.util.HashMap;

import org.w3c.dom.Element;

public class LibraryMaterials extends ModelNode {

	public static final String ELEMENT_NAME = "library_materials";

	private HashMap<String, Material> materials = new HashMap<String, Material>();

	public LibraryMaterials(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}

	private void parse(Element element) {
	}

	@Override
	protected void onParseChildNode(ModelNode modelNode) {
		if (modelNode instanceof Material) {
			Material material = (Material) modelNode;
			String id = material.getId();
			if (id != null) {
				// A later material with the same id replaces the earlier one.
				materials.put(id, material);
			}
		}
	}
	
	public Material getMaterial(String id) {
		return materials.get(id);
	}
}
