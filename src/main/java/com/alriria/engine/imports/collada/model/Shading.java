/*
 * Collects the per-channel children of a shading element, one of each kind, and answers
 * ColladaMaterialInfo queries from them. Colour getters return null and float getters return 0
 * when their child is missing. The texture name is taken only from the diffuse channel.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.model.Color;

import org.w3c.dom.Element;

public class Shading extends ModelNode implements ColladaMaterialInfo {

	private Emission emission;
	private Ambient ambient;
	private Diffuse diffuse;
	private Specular specular;
	private Shininess shininess;
	private Reflective reflective;
	private Reflectivity reflectivity;
	private Transparent transparent;
	private Transparency transparency;

	public Shading(Element data) {
		super(data);
		parseChildNodes(data);
		parse(data);
	}
	
	private void parse(Element data) {

	}

	@Override
	protected void onParseChildNode(ModelNode child) {
		// The null checks make the first child of each kind stick, so a repeat of a kind already
		// held leaves its field unchanged.
		if (child instanceof Emission && emission == null) {
			emission = (Emission)child;
		} else if (child instanceof Ambient && ambient == null) {
			ambient = (Ambient)child;
		} else if (child instanceof Diffuse && diffuse == null) {
			diffuse = (Diffuse)child;
		} else if (child instanceof Specular && specular == null) {
			specular = (Specular)child;
		} else if (child instanceof Shininess && shininess == null) {
			shininess = (Shininess)child;
		} else if (child instanceof Reflective && reflective == null) {
			reflective = (Reflective)child;
		} else if (child instanceof Reflectivity && reflectivity == null) {
			reflectivity = (Reflectivity)child;
		} else if (child instanceof Transparent && transparent == null) {
			transparent = (Transparent)child;
		} else if (child instanceof Transparency && transparency == null) {
			transparency = (Transparency)child;
		} 
	}
	
	public Emission getEmission() { return emission; }
	public Ambient getAmbient() { return ambient; }
	public Diffuse getDiffuse() { return diffuse; }
	public Specular getSpecular() { return specular; }
	public Shininess getShininess() { return shininess; }
	public Reflective getReflective() { return reflective; }
	public Reflectivity getReflectivity() { return reflectivity; }
	public Transparent getTransparent() { return transparent; }
	public Transparency getTransparency() { return transparency; }

	@Override
	public Color getEmissionColor() {
		Color color = null;
		if (emission != null) {
			color = emission.getColor();
		}
		return color;
	}
	
	@Override
	public Color getAmbientColor() {
		Color color = null;
		if (ambient != null) {
			color = ambient.getColor();
		}
		return color;
	}
	
	@Override
	public Color getDiffuseColor() {
		Color color = null;
		if (diffuse != null) {
			color = diffuse.getColor();
		}
		return color;
	}
	
	@Override
	public Color getSpecularColor() {
		Color color = null;
		if (specular != null) {
			color = specular.getColor();
		}
		return color;
	}
	
	@Override
	public float getShininessValue() {
		float value = 0f;
		if (shininess != null) {
			value = shininess.getFloat();
		}
		return value;
	}	
	
	@Override
	public Color getReflectiveColor() {
		Color color = null;
		if (reflective != null) {
			color = reflective.getColor();
		}
		return color;
	}

	@Override
	public float getReflectivityValue() {
		float value = 0f;
		if (reflectivity != null) {
			value = reflectivity.getFloat();
		}
		return value;
	}
	
	@Override
	public Color getTransparentColor() {
		Color color = null;
		if (transparent != null) {
			color = transparent.getColor();
		}
		return color;
	}

	@Override
	public float getTransparencyValue() {
		float value = 0f;
		if (transparency != null) {
			value = transparency.getFloat();
		}
		return value;
	}
	
	@Override
	public String getTexture() {
		String textureName = null;
		if (diffuse != null) {
			Texture texture = diffuse.getTexture();
			if (texture != null) { textureName = texture.getTextureName(); }
		}
		return textureName;
	}

}
