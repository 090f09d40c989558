/*
 * Base of each parsed element: the constructor captures the element's name and its common
 * attributes, and parseChildNodes turns each child element into a node through ModelNodeFactory
 * and hands it to onParseChildNode, which subclasses override to keep the children they need.
 * Subclasses call parseChildNodes in their own constructors after super, so their field
 * initializers such as maps and lists already exist when onParseChildNode fills them.
 */
package com.alriria.engine.imports.collada.model;

import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ModelNode {

	private String nodeName;

	private static final String ID_ATTRIBUTE = "id";
	private static final String SID_ATTRIBUTE = "sid";
	private static final String TYPE_ATTRIBUTE = "type";
	private static final String NAME_ATTRIBUTE = "name";
	private static final String SOURCE_ATTRIBUTE = "source";
	private static final String URL_ATTRIBUTE = "url";
	private static final String COUNT_ATTRIBUTE = "count";

	private String id;
	private String sid;
	private String type;
	private String name;
	private String source;
	private String url;
	private int count;

	public ModelNode(Element element) {
		this.nodeName = element.getNodeName();

		this.id = element.getAttribute(ID_ATTRIBUTE);
		this.sid = element.getAttribute(SID_ATTRIBUTE);
		this.type = element.getAttribute(TYPE_ATTRIBUTE);
		this.name = element.getAttribute(NAME_ATTRIBUTE);
		this.source = element.getAttribute(SOURCE_ATTRIBUTE);
		this.url = element.getAttribute(URL_ATTRIBUTE);
		String countString = element.getAttribute(COUNT_ATTRIBUTE);
		// count stays 0 when the attribute is absent or not a valid integer; the parse error is
		// only printed.
		if (countString != null && countString.length() > 0) {
			try {
				this.count = Integer.parseInt(countString);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getNodeName() {
		return nodeName;
	}

	public String getId() {
		return id;
	}

	public String getSid() {
		return sid;
	}

	public String getType() {
		return type;
	}

	public String getSource() {
		return source;
	}

	public String getUrl() {
		return url;
	}

	public int getCount() {
		return count;
	}

	public void parseChildNodes(Element element) {
		NodeList childNodes = element.getChildNodes();
		int nodeCount = childNodes.getLength();
		for (int nodeIdx = 0; nodeIdx < nodeCount; nodeIdx++) {
			Node childNode = childNodes.item(nodeIdx);
			// Text, comment and other non-element children are skipped; each built child has
			// already parsed its own subtree inside its constructor.
			if (childNode instanceof Element) {
				ModelNode modelNode = ModelNodeFactory
						.buildNode((Element) childNode);
				if (modelNode != null) {
					onParseChildNode(modelNode);
				}
			}
		}
	}

	protected void onParseChildNode(ModelNode modelNode) {
	}

	public List<ModelNode> getChildNodes() {
		return null;
	}
}
