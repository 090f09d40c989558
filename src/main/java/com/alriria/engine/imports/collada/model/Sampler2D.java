/*
 * Models a sampler2D element by keeping the first Source child it is given and returning that
 * child's text through getSource.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Sampler2D extends ModelNode {

	private Source source;

	public static final String ELEMENT_NAME = "sampler2D";

	public Sampler2D(Element data) {
		super(data);
		parseChildNodes(data);
		parse(data);
	}
	

	private void parse(Element data) {

	}

	@Override
	protected void onParseChildNode(ModelNode child) {
		if (child instanceof Source) {
			// Only the first Source is kept, so a later one is ignored.
			if (source == null) source = (Source)child;
		}
	}

	@Override
	public String getSource() {
		return source != null ? source.getStringValue() : null;
	}
	

}
