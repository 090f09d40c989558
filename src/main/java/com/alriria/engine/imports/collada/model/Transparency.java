/*
 * Represents a transparency element; all parsing is left to MaterialNode.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Transparency extends MaterialNode  {

	public static final String ELEMENT_NAME = "transparency";

	public Transparency(Element data) {
		super(data);
	}

	
}
