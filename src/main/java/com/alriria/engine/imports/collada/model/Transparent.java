/*
 * Represents a transparent element; all parsing is left to MaterialNode.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Transparent extends MaterialNode  {

	public static final String ELEMENT_NAME = "transparent";

	public Transparent(Element data) {
		super(data);
	}


}
