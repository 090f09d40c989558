/*
 * Models a line set: during construction it records the largest input offset and the VERTEX input,
 * gathers the p primitives, and derives the per-vertex stride, so getVertexIndices can pull the
 * indices at the VERTEX input's offset across all primitives.
 */
package com.alriria.engine.imports.collada.model;

import java.util.ArrayList;

import org.w3c.dom.Element;

public class Lines extends ModelNode {

	public static final String ELEMENT_NAME = "lines";

	ArrayList<Primitive> primitives = new ArrayList<Primitive>();
	private int stride = 1;
	private int largestOffset = 0;
	private Input vertexInput;

	public Lines(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
		// Must run after parseChildNodes, which sets largestOffset; inputs at offsets 0 and 1 give
		// a stride of 2.
		stride = largestOffset + 1;	// One index per input offset for each vertex
	}

	private void parse(Element element) {
	}

	protected void onParseChildNode(ModelNode modelNode) {
		if (modelNode instanceof Input) {
			Input input = (Input) modelNode;
			int offset = input.getOffset();
			if (offset > largestOffset) {
				largestOffset = offset;
			}
			String semantic = input.getSemantic();
			if (semantic != null) {
				if (semantic.equals("VERTEX")) {
					vertexInput = input;
				}
			}
		} else if (modelNode instanceof Primitive) {
			primitives.add((Primitive) modelNode);
		}
	}

	public short[] getIndices(int offset) {
		// Sized for two indices per line from the count attribute, so a count of 3 gives 6 slots.
		short[] rv = new short[getCount() * 2];

		int rvIdx = 0;
		for (Primitive primitive : primitives) {
			short[] data = primitive.getData();

			if (stride <= 1) {
				System.arraycopy(data, offset, rv, rvIdx, data.length);
				rvIdx += data.length;
			} else {
				// handle strides
				for (int dIdx = 0; dIdx < data.length; dIdx += stride) {
					// Steps one vertex at a time and takes the index at the given offset; with
					// stride 2 and data [a0,b0,a1,b1], offset 1 yields b0 then b1.
					int idx = dIdx + offset;
					if (rvIdx < rv.length) {
						rv[rvIdx] = data[idx];
					}
					rvIdx++;
				}
			}
		}

		return rv;
	}

	public short[] getVertexIndices() {
		short[] rv = null;
		if (vertexInput != null) {
			int offset = vertexInput.getOffset();
			rv = getIndices(offset);
		}
		return rv;
	}
}
