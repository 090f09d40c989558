/*
 * Gathers the Input and Primitive children of a triangles element and splits their interleaved
 * index data into one index array per input. The stride is the largest input offset plus one.
 * getIndices reads every primitive at that stride, starting from a given offset, and the vertex,
 * normal and texture getters call it with their input's offset.
 */
package com.alriria.engine.imports.collada.model;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Triangles extends ModelNode {

	public static final String ELEMENT_NAME = "triangles";
	private Input vertexInput, normalInput, texCoordInput;
	ArrayList<Primitive> primitives;
	private int stride;
	private int largestOffset;

	public Triangles(Element data) {
		super(data);
		stride = 1;
		largestOffset = 0;
		// Created before parseChildNodes, so that onParseChildNode has a list to append Primitive
		// children to.
		primitives = new ArrayList<Primitive>();
		parseChildNodes(data);
		parse(data);
		// Must run after parseChildNodes, because largestOffset is final only once every input has
		// been seen; for example, offsets 0, 1 and 2 give a stride of 3.
		stride = largestOffset + 1;	// One index per input offset for each vertex
	}

	private void parse(Element data) {
	}
	
	@Override
	protected void onParseChildNode(ModelNode child) {
		if (child instanceof Input) {
			Input input = (Input)child;
			int offset = input.getOffset();
			// Every Input counts toward the stride, even one with a null or unrecognised semantic.
			// A later Input with the same semantic replaces the earlier one.
			if (offset > largestOffset) largestOffset = offset;
			String semantic = input.getSemantic();
			if (semantic != null) {
				if (semantic.equals("VERTEX")) {
					vertexInput = input;
				} else if (semantic.equals("NORMAL")) {
					normalInput = input;
				} else if (semantic.equals("TEXCOORD")) {
					texCoordInput = input;
				}
			} 
		} else if (child instanceof Primitive) {
			primitives.add((Primitive)child);
		}	
	}
	
	public List<Primitive> getPrimitives() { return primitives; }
	
	public short[] getIndices(int offset) {
		// Sized to getCount() times three, and indices past that size are skipped. Example: stride
		// 3, offset 1 and 18 values pick positions 1, 4, 7, 10, 13 and 16.
		short[] data = new short[getCount() * 3];
		int offsetPos = 0;
		if (primitives != null) {
			for (Primitive primitive : primitives) {
				short[] primitiveData = primitive.getData();
				if (primitiveData != null) {
					if (stride <= 1) {
						// If no stride, all data elements are used, so can be directly copied in 
						System.arraycopy(primitiveData, offset, data, offsetPos, primitiveData.length);
						offsetPos += primitiveData.length;
					} else {
						for (int i=0;i<primitiveData.length;i+=stride) {
							int pos = i + offset;
							if (offsetPos < data.length) data[offsetPos] = primitiveData[pos];
							offsetPos++;
						}					
					}
				}
			}
		}
		return data;
	}
	
	
	public short[] getVertexIndices() { 
		short[] vertexIndices = null;
		if (vertexInput != null) {
			int offset = vertexInput.getOffset();
			vertexIndices = getIndices(offset);
		}
		return vertexIndices;
	}
	
	public short[] getNormalIndices() {
		short[] normalIndices = null;
		if (normalInput != null) {
			int offset = normalInput.getOffset();
			normalIndices = getIndices(offset);
		}
		return normalIndices;
		
	}
	
	public short[] getTextureIndices() {
		short[] textureIndices = null;
		if (texCoordInput != null) {
			int offset = texCoordInput.getOffset();
			textureIndices = getIndices(offset);
		}		
		return textureIndices;
	}
	
	public Input getVertexInput() { return vertexInput; }
	public Input getNormalInput() { return normalInput; }
	public Input getTexCoordInput() { return texCoordInput; }
}
