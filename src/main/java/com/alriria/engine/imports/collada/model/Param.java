/*
 * Models a param element: only the common attributes are kept, and any child elements are built
 * and then ignored.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Param extends ModelNode {

	public static final String ELEMENT_NAME = "param";

	public Param(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
	}

	@Override
	protected void onParseChildNode(ModelNode modelNode) {
	}
}
