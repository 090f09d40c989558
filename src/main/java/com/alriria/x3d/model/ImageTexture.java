/*
 * Reads an ImageTexture element's url and its repeatS and repeatT flags once at construction, and
 * the getters return those values from then on.
 */
package com.alriria.x3d.model;

import com.alriria.engine.model.Color;

import org.w3c.dom.Element;

public class ImageTexture extends ModelNode {
	public final static String ELEMENT_NAME = "ImageTexture";
	
	private final static String LOG_TAG = "Material";
	
	private final static String URL_ATTRIBUTE = "url";
	private final static String REPEAT_S_ATTRIBUTE = "repeatS";
	private final static String REPEAT_T_ATTRIBUTE = "repeatT";

	private String url;
	private boolean repeatSValue = false;
	private boolean repeatTValue = false;
	
	private Color diffuseColor;
	private Color specularColor;
	private Color ambientColor;
	private Color emmisiveColor;
	
	private float ambientIntensity;
	private float shininess;
	private float transparency;
	
	public ImageTexture(Element theElement) {
		super(theElement);
		parseChildNodes(theElement);
		parse(theElement);
	}
	
	private void parse(Element theElement) {
		// DOM getAttribute returns an empty string, not null, when the attribute is missing, so
		// url is empty rather than null in that case.
		url = theElement.getAttribute(URL_ATTRIBUTE);
		
		String repeatSString = theElement.getAttribute(REPEAT_S_ATTRIBUTE);
		// Only the exact, case-sensitive text "true" sets the flag, so an absent attribute, "TRUE"
		// or "1" all leave it false; the repeatT check below follows the same rule.
		if(repeatSString != null && repeatSString.equals("true")) {
			repeatSValue = true;
		}
		
		String repeatTString = theElement.getAttribute(REPEAT_T_ATTRIBUTE);
		if(repeatTString != null && repeatTString.equals("true")) {
			repeatTValue = true;
		}
	}	
	
	public String getUrl() {
		return url;
	}
	
	public boolean repeatS() {
		return repeatSValue;
	}
	
	public boolean repeatT() {
		return repeatTValue;
	}
}
