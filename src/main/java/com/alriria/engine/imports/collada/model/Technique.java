/*
 * Holds the first Accessor, Phong, Lambert, Blinn and InstanceMaterial child of a technique
 * element, and chooses one shading model as its material description.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Technique extends ModelNode  {

	public static final String ELEMENT_NAME = "technique";

	private Accessor accessor;
	private Phong phong;
	private Lambert lambert;
	private Blinn blinn;
	private InstanceMaterial instanceMaterial;

	public Technique(Element data) {
		super(data);
		parseChildNodes(data);
		parse(data);
	}

	private void parse(Element data) {
			
	}
	
	@Override
	protected void onParseChildNode(ModelNode child) {
		// Each field takes only the first child of its kind; repeats leave it unchanged.
		if (child instanceof Accessor && accessor == null) {
			accessor = (Accessor)child;
		} else if (child instanceof Phong && phong == null) {
			phong = (Phong)child;
		} else if (child instanceof Lambert && lambert == null) {
			lambert = (Lambert)child;
		} else if (child instanceof Blinn && blinn == null) {
			blinn = (Blinn)child;
		} else if (child instanceof InstanceMaterial && instanceMaterial == null) {
			instanceMaterial = (InstanceMaterial)child;
		}
	}
	
	public Accessor getAccessor() { return accessor; }
	public Phong getPhong() { return phong; }
	public Lambert getLambert() { return lambert; }
	public Blinn getBlinn() { return blinn; }
	public InstanceMaterial getInstanceMaterial() { return instanceMaterial; }
	
	public ColladaMaterialInfo getMaterialInfo() {
		// Prefers Phong, then Lambert, then Blinn, so when Phong and Blinn are both present, Blinn
		// is not returned. Returns null when none of the three exists.
		return phong != null ? phong : lambert != null ? lambert : blinn != null ? blinn : null;  
	}

}
