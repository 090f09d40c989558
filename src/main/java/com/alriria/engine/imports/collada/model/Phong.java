/*
 * Phong shading element; all of its parsing is done by the Shading constructor.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Phong extends Shading {

	public static final String ELEMENT_NAME = "phong";

	public Phong(Element element) {
		super(element);
	}
}
