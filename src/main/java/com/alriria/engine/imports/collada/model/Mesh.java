/*
 * Models a mesh: during construction it gathers its sources, its vertices element, every triangles
 * group and a lines element, then serves float arrays and index arrays for positions, normals,
 * texture coordinates and lines. Each array lookup follows an input's source URL through
 * getSource, which turns a reference to the vertices element into the source named by that
 * element's own source attribute, so data reached through VERTEX resolves to real source data.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Mesh extends ModelNode {

	public static final String ELEMENT_NAME = "mesh";

	private SourceList sourceList = new SourceList();
	private Vertices vertices;
	private List<Triangles> trianglesList = new ArrayList<Triangles>();
	private Lines lines;

	public Mesh(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}

	private void parse(Element element) {
	}

	protected void onParseChildNode(ModelNode modelNode) {
		if (modelNode instanceof Source) {
			sourceList.add((Source) modelNode);
		} else if (modelNode instanceof Vertices) {
			// A later vertices or lines element replaces the earlier one, while every triangles
			// group is kept in document order.
			vertices = (Vertices) modelNode;
		} else if (modelNode instanceof Triangles) {
			Triangles triangles = (Triangles) modelNode;
			trianglesList.add(triangles);
		} else if (modelNode instanceof Lines) {
			lines = (Lines) modelNode;
		}
	}

	public Vertices getVertices() {
		return vertices;
	}

	public List<Triangles> getTrianglesList() {
		return trianglesList;
	}

	public Lines getLines() {
		return lines;
	}

	public Source getSource(String sourceUrl) {
		String id = ColladaParser.getUrlId(sourceUrl);
		// If the URL names the vertices element rather than a source, the lookup is redirected to
		// the source that the vertices element refers to.
		if (id.equals(vertices.getId())) {
			id = ColladaParser.getUrlId(vertices.getSource());
		}
		return sourceList.getSource(id);
	}

	public float[] getVertexData() {
		float[] rv = null;

		if (vertices != null) {
			Input input = vertices.getPositionInput();
			if (input != null) {
				Source source = getSource(input.getSource());
				if (source != null) {
					rv = source.getFloatData();
				}
			}
		}

		return rv;
	}

	public short[] getTriangleVertexIndices(Triangles triangles) {
		return triangles != null ? triangles.getVertexIndices() : null;
	}

	public short[] getTriangleNormalIndices(Triangles triangles) {
		return triangles != null ? triangles.getNormalIndices() : null;
	}

	public float[] getTriangleNormalVertices(Triangles triangles) {
		float[] rv = null;

		if (triangles != null) {
			Input input = triangles.getNormalInput();
			if (input != null) {
				Source source = getSource(input.getSource());
				if (source != null) {
					// Returns at once when the triangles have their own normal input; only
					// otherwise does it fall back to a normal input on the vertices element.
					return source.getFloatData();
				}
			}
		}

		// no normals specified, try to get them from vertices
		if (vertices != null) {
			Input input = vertices.getNormalInput();
			if (input != null) {
				Source source = getSource(input.getSource());
				if (source != null) {
					rv = source.getFloatData();
				}
			}
		}
		return rv;
	}

	public short[] getTriangleTextureIndices(Triangles triangles) {
		short[] indices = null;
		if (triangles != null) {
					indices = triangles.getTextureIndices();
		}
		return indices;
	}

	public float[] getTriangleTextureVertices(Triangles triangles) {
		float[] rv = null;

		if (triangles != null) {
			Input input = triangles.getTexCoordInput();
			if (input != null) {
				Source source = getSource(input.getSource());
				if (source != null) {
					rv = source.getFloatData();
				}
			}
		}
		return rv;
	}

	public int getTriangleStride(Triangles triangles) {
		// The stride comes from the texture coordinate source, and stays 0 when the triangles,
		// that input or its source is missing.
		int stride = 0;
		if (triangles != null) {
			Input input = triangles.getTexCoordInput();
			if (input != null) {
				Source source = getSource(input.getSource());
				if (source != null) {
					stride = source.getDataStride();
				}
			}
		}
		return stride;
	}

	public short[] getLineVertexIndices() {
		return lines != null ? this.lines.getVertexIndices() : null;
	}
}
