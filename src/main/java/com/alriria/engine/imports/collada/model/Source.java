/*
 * Models a source element by collecting its direct text as a trimmed string, keeping one Technique
 * child and indexing its other children by id. getFloatData follows the technique's Accessor to
 * the id it names and returns the data of the matching FloatArray child. getDataStride reports the
 * accessor's stride, or 0 without one.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class Source extends ModelNode {

	public static final String ELEMENT_NAME = "source";
	private Technique technique;
	/**
	 * Holds non-Technique children keyed by id; a later child with the same id replaces the
	 * earlier one.
	 */
	private HashMap<String, ModelNode> childNodes = new HashMap<String, ModelNode>();
	private String stringValue; 
	
	public Source(Element data) {
		super(data);
		parseChildNodes(data);
		parse(data);		
	}
	
	
	private void parse(Element data) {
		
		// Add any Text nodes into a buffer so we can use it as a string value
		StringBuffer sb = new StringBuffer();
		
		NodeList nodeList = data.getChildNodes();
		int length = nodeList.getLength();
		for (int i=0;i<length;i++) {
			Node node = nodeList.item(i);
			if (node instanceof Text) {
				sb.append(node.getNodeValue());
			}
		}
		// Joins all direct Text children before trimming, so text split over several nodes is read
		// as one value. The result is empty when there is no text.
		stringValue = sb.toString().trim();
	}

	
	@Override
	protected void onParseChildNode(ModelNode child) {
		if (child instanceof Technique) {
			if (technique == null) {
				technique = (Technique)child;
			} else {
				// Always prefer technique_common over a plain technique
				if (child instanceof TechniqueCommon) {
					// A plain technique is replaced only by the first technique_common, and
					// further ones are ignored.
					if (!(technique instanceof TechniqueCommon)) {
						technique = (Technique)child;
					}
				}
			}
		} else {
			// Children without an id are dropped and cannot be found through getChildNode.
			String id = child.getId();
			if (id != null) {
				childNodes.put(id, child);
			}
		}
	}
	
	public ModelNode getChildNode(String id) {
		return childNodes.get(id);
	}
	
	public Accessor getAccessor() {
		return technique != null ? technique.getAccessor() : null;
	}
	
	/**
	 * Returns null if any link is missing: no technique or accessor, no resolvable source id, no
	 * child with that id, or a child that is not a FloatArray.
	 */
	public float[] getFloatData() {
		float[] data = null;
		Accessor accessor = getAccessor();
		if (accessor != null) {
			String sourceId = ColladaParser.getUrlId(accessor.getSource());
			if (sourceId != null) {
				ModelNode node = getChildNode(sourceId);
				if (node != null && node instanceof FloatArray) {
					FloatArray floatArray = (FloatArray)node;
					data = floatArray.getData();
				}
			}
		}
		return data;
	}
	
	public int getDataStride() {
		int stride = 0;
		Accessor accessor = getAccessor();
		if (accessor != null) {
			stride = accessor.getStride();
		}
		return stride;
	}
	
	public String getStringValue() {
		return stringValue;
	}
}
