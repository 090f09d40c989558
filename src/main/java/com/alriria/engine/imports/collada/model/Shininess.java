/*
 * Represents a shininess element; all parsing is left to MaterialNode.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Shininess extends MaterialNode  {

	public static final String ELEMENT_NAME = "shininess";

	public Shininess(Element data) {
		super(data);
	}


}
