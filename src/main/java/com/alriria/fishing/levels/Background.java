/*
 * Reads a Background element into its sky attribute and the ordered list of Panel children, which
 * onParseChildElement collects during construction.
 */
package com.alriria.fishing.levels;

import com.alriria.util.XmlNode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Background extends XmlNode {
	
	public static final String ELEMENT_NAME = "Background";
	
	private static final String SKY_ATTRIBUTE = "sky";
	
	// Properties
	private String sky;
	
	// Child Nodes
	private List<Panel> panelList = new ArrayList<Panel>();
	
	public Background(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
		// The DOM returns an empty string, not null, when the sky attribute is absent.
		sky = element.getAttribute(SKY_ATTRIBUTE);
	}
	
	@Override
	protected void onParseChildElement(Element childElement, String childElementName) {
		if (childElementName.equals(Panel.ELEMENT_NAME)) {
			panelList.add(new Panel(childElement));
		}
	}
	
	public List<Panel> getPanelList() {
		return panelList;
	}
	
	public String getSky() {
		return sky;
	}

}
