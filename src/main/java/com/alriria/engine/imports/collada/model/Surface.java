/*
 * Keeps the first InitFrom child and the first Format child of a surface element, and returns
 * their string values, or null when a child is absent.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Surface extends ModelNode {

	public static final String ELEMENT_NAME = "surface";

	private InitFrom initFrom;
	private Format format;
	
	public Surface(Element data) {
		super(data);
		parseChildNodes(data);
		parse(data);
	}
	
	private void parse(Element data) {
		
	}

	@Override
	protected void onParseChildNode(ModelNode child) {
		// Later InitFrom or Format children do not replace the first ones.
		if (child instanceof InitFrom && initFrom == null) {
			initFrom = (InitFrom)child;
		} else if (child instanceof Format && format == null) {
			format = (Format)child;
		}
	}

	public String getInitFrom() {
		return initFrom != null ? initFrom.getStringValue() : null; 
	}
	public String getFormat() {
		return format != null ? format.getStringValue() : null; 
	}


}
