/*
 * Reads a Panel element's image attribute, which becomes an empty string when absent.
 */
package com.alriria.fishing.levels;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class Panel extends XmlNode {
	
	public static final String ELEMENT_NAME = "Panel";
	
	private static final String IMAGE_ATTRIBUTE = "image";
	
	private static final String LOG_TAG = "Panel";
	
	private String image;
	
	public Panel(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
		image = element.getAttribute(IMAGE_ATTRIBUTE);
	}
	
	public String getImage() {
		return image;
	}
	
}
