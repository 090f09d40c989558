/*
 * Reflective property element, parsed by MaterialNode into its first texture, color and float
 * child.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Reflective extends MaterialNode {

	public static final String ELEMENT_NAME = "reflective";

	public Reflective(Element element) {
		super(element);
	}
}
