/*
 * Entry point that turns level XML into a Levels tree. It parses a stream into a DOM document and
 * accepts the tree only when the root element is named Levels. Every failure path, whether an I/O
 * or SAX error, a null document or a wrong root, returns null.
 */
package com.alriria.fishing.levels;

import android.util.Log;

import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class LevelParser {
	
	private static final String LOG_TAG = "LevelParser";
	
	private static final String LEVELS_ROOT_ELEMENT = "Levels";
	
	public static Levels parse(InputStream inputStream) {
		Levels levels = null;
		try {
			Document document = Util.parseXML(inputStream);
			levels = parse(document);
		} catch (IOException e) {
			Log.e(LOG_TAG, "IO Exception Parsing Level Data", e);
		} catch (SAXException e) {
			Log.e(LOG_TAG, "SAX Exception Parsing Level Data", e);
		}
		// Callers must handle null, because both caught exceptions are logged and swallowed.
		return levels;
	}
	
	public static Levels parse(Document document) {
		Levels levels = null;
		if (document != null) {
			Element rootElement = document.getDocumentElement();
			levels = parseLevels(rootElement);
		}
		return levels;
	}
	
	private static Levels parseLevels(Element element) {
		Levels levels = null;
		// Matching is on the exact, case-sensitive node name, so any other root yields null.
		if (element != null && element.getNodeName().equals(LEVELS_ROOT_ELEMENT)) {
			levels = new Levels(element);
		}
		return levels;
	}
	
}
