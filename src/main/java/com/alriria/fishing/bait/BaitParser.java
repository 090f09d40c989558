/*
 * Turns bait XML into a BaitList, from either a stream or an already parsed DOM document, and
 * returns null instead of throwing when anything fails. The stream overload parses with
 * Util.parseXML and passes the Document to the document overload. That overload checks the root
 * element before building the list.
 */
package com.alriria.fishing.bait;

import android.util.Log;

import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class BaitParser {

	private static final String LOG_TAG = "BaitParser";
	
	private static final String BAIT_ROOT_ELEMENT = "BaitList";

	public static BaitList parse(InputStream baitData) {
		BaitList baitList = null;
		
		try {
    		// Parse the XML Data
			Document baitDocument = Util.parseXML(baitData);
			
			// Parse the Document
			baitList = parse(baitDocument);
		} catch (IOException ex) {
			// IO and SAX failures are only logged, so the caller receives null.
			Log.e(LOG_TAG, "IO Exception Parsing Bait Data", ex);
		} catch (SAXException ex) {
			Log.e(LOG_TAG, "SAX Exception Parsing Bait Data", ex);
		}
		
		return baitList;
	}
	
	public static BaitList parse(Document baitDocument) {
		BaitList baitList = null;
		
		// A null document yields null without further checks.
		if (baitDocument != null) {
    		// Get the root element of the document
    		Element rootElement = baitDocument.getDocumentElement();
    		
    		// Parse the bait data
    		baitList = parseBaitList(rootElement);
		}
		
		return baitList;
	}
	
	private static BaitList parseBaitList(Element rootElement) {
		BaitList baitList = null;
		
		// The root must be named BaitList; a null root or any other name gives null.
		if (rootElement != null && rootElement.getNodeName().equals(BAIT_ROOT_ELEMENT))
		{
			baitList = new BaitList(rootElement);
		}
		
		return baitList;
	}
}
