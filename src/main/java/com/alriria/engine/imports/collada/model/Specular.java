/*
 * Represents a specular element; all parsing is left to MaterialNode.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Specular extends MaterialNode {

	public static final String ELEMENT_NAME = "specular";

	public Specular(Element data) {
		super(data);
	}
}
