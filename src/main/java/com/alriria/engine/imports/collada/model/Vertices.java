/*
 * Records the Input children of a vertices element by semantic, storing POSITION, VERTEX, NORMAL
 * and TEXCOORD inputs in separate fields for the getters.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Vertices extends ModelNode {
	
	public static final String ELEMENT_NAME = "vertices";
	private Input                        
		positionInput,
		vertexInput,
		normalInput,
		texCoordInput;		
    

	public Vertices(Element data) {
		super(data);
		parseChildNodes(data);
		parse(data);
	}
	
	private void parse(Element data) {

    }
	
	@Override
	protected void onParseChildNode(ModelNode child) {
		if (child instanceof Input) {
			Input input = (Input)child;
			String semantic = input.getSemantic();
			// Inputs with a null or other semantic are ignored, and a later input with the same
			// semantic replaces the earlier one.
			if (semantic != null) {
				if (semantic.equals("POSITION")) {
					positionInput = input;
				} else if (semantic.equals("VERTEX")) {
					vertexInput = input;
				} else if (semantic.equals("NORMAL")) {
					normalInput = input;
				} else if (semantic.equals("TEXCOORD")) {
					texCoordInput = input;
				}
			}
		}
	}

	
	public Input getPositionInput() { return positionInput; }
	public Input getVertexInput() { return vertexInput; }
	public Input getNormalInput() { return normalInput; }
	public Input getTexCoordInput() { return texCoordInput; }

	
}
