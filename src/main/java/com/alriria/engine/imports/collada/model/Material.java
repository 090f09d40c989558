/*
 * Represents a material element that keeps only its first instance_effect child, exposing it
 * directly or as the url of the effect it refers to, or null when there is no such child.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Material extends ModelNode {

	public static final String ELEMENT_NAME = "material";

	private InstanceEffect instanceEffect;

	public Material(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}

	private void parse(Element element) {
	}

	protected void onParseChildNode(ModelNode modelNode) {
		if (modelNode instanceof InstanceEffect && instanceEffect == null) {
			this.instanceEffect = (InstanceEffect) modelNode;
		}
	}

	public InstanceEffect getInstanceEffect() {
		return instanceEffect;
	}

	public String getMaterialEffectUrl() {
		return this.instanceEffect != null ? this.instanceEffect.getUrl()
				: null;
	}
}
