/*
 * Reads one Fish element: a model id, a size and a count. A malformed number is logged rather than
 * thrown, and size is forced to be positive.
 */
package com.alriria.fishing.levels;

import android.util.Log;

import com.alriria.util.XmlNode;

import org.w3c.dom.Element;

public class FishData extends XmlNode {
	
	public static final String ELEMENT_NAME = "Fish";
	
	private static final String SIZE_ATTRIBUTE = "size";
	private static final String COUNT_ATTRIBUTE = "count";
	private static final String ID_ATTRIBUTE = "id";
	
	private static final String LOG_TAG = "FishData";
	
	private String id;
	private float size;
	private int count;
	
	public FishData(Element element) {
		super(element);
		parseChildNodes(element);
		parse(element);
	}
	
	private void parse(Element element) {
		// Parse id, size and count
		try {
			id = element.getAttribute(ID_ATTRIBUTE);
			// id is already set before the numeric parsing, so a bad size or count still leaves
			// the id usable.
			size = Float.parseFloat(element.getAttribute(SIZE_ATTRIBUTE));
			count = Integer.parseInt(element.getAttribute(COUNT_ATTRIBUTE));
		} catch (NumberFormatException nfe) {
			String message = "Error Parsing Fish Data" +
			" (Size: " + element.getAttribute(SIZE_ATTRIBUTE) +
			", Count: " + element.getAttribute(COUNT_ATTRIBUTE) + ")";
			Log.e(LOG_TAG, message, nfe);
		}
		
		// Bounds check
		if (size <= 0) {
			Log.e(LOG_TAG, "Invalid Fish Size Detected: " + size);
			size = 1;
		}
	}
	
	public String getId() {
		return id;
	}

	public float getSize() {
		return size;
	}

	public int getCount() {
		return count;
	}
	
}
