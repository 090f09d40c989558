/*
 * Reflectivity property element; MaterialNode keeps its first texture, color and float child.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Reflectivity extends MaterialNode {

	public static final String ELEMENT_NAME = "reflectivity";

	public Reflectivity(Element element) {
		super(element);
	}
}
