/*
 * Base for a material property element: while its children are parsed it keeps the first texture,
 * the first color and the first float child, and its getters unwrap them into a texture, an engine
 * Color or a boxed Float, each null when absent.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.model.Color;

import org.w3c.dom.Element;

public class MaterialNode extends ModelNode {

	private Texture texture;
	private ColladaColor colladaColor;
	private ColladaFloat colladaFloat;

	public MaterialNode(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}

	private void parse(Element element) {
	}

	protected void onParseChildNode(ModelNode modelNode) {
		// Each field is set only once, so later children of the same kind are ignored.
		if (modelNode instanceof Texture & texture == null) {
			this.texture = (Texture) modelNode;
		} else if (modelNode instanceof ColladaColor & colladaColor == null) {
			this.colladaColor = (ColladaColor) modelNode;
		} else if (modelNode instanceof ColladaFloat & this.colladaFloat == null) {
			this.colladaFloat = (ColladaFloat) modelNode;
		}
	}

	public Texture getTexture() {
		return texture;
	}

	public Color getColor() {
		return this.colladaColor != null ? this.colladaColor.getColor() : null;
	}

	public Float getFloat() {
		return this.colladaFloat != null ? new Float(this.colladaFloat
				.getFloatValue()) : null;
	}
}
