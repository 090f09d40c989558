/*
 * Represents a newparam element, keeping its first surface child and its first sampler2D child;
 * ProfileCommon looks these params up by sid to follow a texture's sampler to the surface that
 * names the image.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class NewParam extends ModelNode {

	public static final String ELEMENT_NAME = "newparam";

	private Surface surface;
	private Sampler2D sampler2D;

	public NewParam(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}

	private void parse(Element element) {
	}

	@Override
	protected void onParseChildNode(ModelNode modelNode) {
		if (modelNode instanceof Surface && this.surface == null) {
			this.surface = (Surface) modelNode;
		} else if (modelNode instanceof Sampler2D && this.sampler2D == null) {
			this.sampler2D = (Sampler2D) modelNode;
		}
	}

	public Sampler2D getSampler2D() {
		return sampler2D;
	}

	public Surface getSurface() {
		return surface;
	}
}
