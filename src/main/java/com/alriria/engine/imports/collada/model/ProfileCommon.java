/*
 * Models a common effect profile: it keeps its first technique and maps each newparam by its sid,
 * then resolves the texture image name by following the material info's texture to a sampler2D
 * param, that sampler's source to a surface param, and finally the surface's init_from.
 */
package com.alriria.engine.imports.collada.model;

import java.util.HashMap;

import org.w3c.dom.Element;

public class ProfileCommon extends ModelNode {

	public static final String ELEMENT_NAME = "profile_COMMON";

	private HashMap<String, NewParam> paramMap = new HashMap<String, NewParam>();

	private Technique technique;

	public ProfileCommon(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}

	private void parse(Element element) {
	}

	@Override
	protected void onParseChildNode(ModelNode modelNode) {
		if (modelNode instanceof Technique && this.technique == null) {
			this.technique = (Technique) modelNode;
		} else if (modelNode instanceof NewParam) {
			NewParam newParam = (NewParam) modelNode;
			String id = newParam.getSid();
			if (id != null) {
				// Keyed by sid, not id; a later newparam with the same sid replaces the earlier
				// one.
				paramMap.put(id, newParam);
			}
		}
	}

	public Technique getTechnique() {
		return technique;
	}

	public NewParam getParam(String key) {
		return paramMap.get(key);
	}

	public ColladaMaterialInfo getMaterialInfo() {
		return this.technique != null ? this.technique.getMaterialInfo()
				: null;
	}

	public String getTextureImageName() {
		ColladaMaterialInfo materialInfo = getMaterialInfo();
		if (materialInfo != null) {
			String texture = materialInfo.getTexture();
			// For example, texture "t-sampler" finds the newparam with that sid, whose sampler2D
			// source "t-surface" leads to a second newparam whose surface init_from is returned;
			// any missing step returns null.
			NewParam newParam = getParam(texture);
			if (newParam != null) {
				Sampler2D sampler2D = newParam.getSampler2D();
				if (sampler2D != null) {
					String source = sampler2D.getSource();
					if (source != null) {
						newParam = getParam(source);
						if (newParam != null) {
							Surface surface = newParam.getSurface();
							if (surface != null) {
								return surface.getInitFrom();
							}
						}
					}
				}
			}
		}
		return null;
	}
}
