/*
 * Records the texture attribute of a texture element as the texture's name.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Texture extends ModelNode {

	public static final String ELEMENT_NAME = "texture";
	private static final String TEXTURE_ATTRIBUTE = "texture";

	private String textureName;

	public Texture(Element data) {
		super(data);
		parse(data);
	}
		
	private void parse(Element data) {
		// DOM getAttribute returns an empty string, not null, when the attribute is absent.
		textureName = data.getAttribute(TEXTURE_ATTRIBUTE);
	}

	
	public String getTextureName() { return textureName; }
	
}
