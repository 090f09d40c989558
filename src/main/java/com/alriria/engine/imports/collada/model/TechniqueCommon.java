/*
 * Makes technique_common a Technique subtype, which Source checks with instanceof so it can prefer
 * it over a plain technique.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class TechniqueCommon extends Technique {

	public static final String ELEMENT_NAME = "technique_common";

	public TechniqueCommon(Element data) {
		super(data);
	}

}
