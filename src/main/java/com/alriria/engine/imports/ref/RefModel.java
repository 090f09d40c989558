/*
 * One node of a serializable model tree. Each node holds a material, a texture filename, a format
 * tag, one face set and child nodes. RefColladaConverter builds and saves the tree, and
 * RefModelFactory turns it into scene graph nodes.
 */
package com.alriria.engine.imports.ref;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RefModel implements Serializable  {
	
	public static final long serialVersionUID = 1L;

	private RefMaterial material;
	private String textureFilename;
	/**
	 * The converter writes "dae". RefModelFactory adds an extra rotation when the tag is "dae2".
	 */
	private String modelFormat;
	private RefIndexedFaceSet geometry;
	/**
	 * Initialised at construction, so getChildNodes never returns null for a constructed model.
	 */
	private ArrayList<RefModel> childNodes = new ArrayList<RefModel>();

	
	public RefMaterial getMaterial() {
		return material;
	}


	public void setMaterial(RefMaterial material) {
		this.material = material;
	}


	public String getTextureFilename() {
		return textureFilename;
	}


	public void setTextureFilename(String textureFilename) {
		this.textureFilename = textureFilename;
	}


	public String getModelFormat() {
		return modelFormat;
	}


	public void setModelFormat(String modelFormat) {
		this.modelFormat = modelFormat;
	}


	public RefIndexedFaceSet getGeometry() {
		return geometry;
	}


	public void setGeometry(RefIndexedFaceSet geometry) {
		this.geometry = geometry;
	}


	/**
	 * Returns the live list rather than a copy.
	 */
	public List<RefModel> getChildNodes() {
		return childNodes;
	}


	public void addChildNode(RefModel childNode) {
		childNodes.add(childNode);
	}
	
}
