/*
 * Collects the image children of an image library into a map keyed by id while the constructor
 * walks the children, then answers lookups of an image, or of its init_from file name, by that id.
 */
package com.alriria.engine.imports.collada.model;

import java.util.HashMap;

import org.w3c.dom.Element;

public class LibraryImages extends ModelNode {

	public static final String ELEMENT_NAME = "library_images";

	private HashMap<String, Image> images = new HashMap<String, Image>();

	public LibraryImages(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}

	private void parse(Element element) {
	}

	@Override
	protected void onParseChildNode(ModelNode modelNode) {
		if (modelNode instanceof Image) {
			Image image = (Image) modelNode;
			String id = image.getId();
			if (id != null) {
				images.put(id, image);
			}
		}
	}

	public Image getImage(String id) {
		return images.get(id);
	}

	public String getTextureFilename(String id) {
		Image image = getImage(id);
		// Yields null both for an unknown id and for an image whose init_from is itself null.
		return image != null ? image.getInitFrom() : null;
	}
}
