/*
 * Turns a tutorial XML stream into a TutorialPageList only when the document parses and its root
 * element is named Tutorial; callers must check the result for null.
 */
package com.alriria.fishing.help;

import android.util.Log;

import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Builds a TutorialPageList from XML. Every failure path returns null instead of throwing.
 */
public class TutorialParser {

	private static final String LOG_TAG = "TutorialParser";

	public static TutorialPageList parse(InputStream tutorialData) {
		TutorialPageList pageList = null;

		// IO and SAX errors are logged and yield null.
		try {
			Document tutorialDocument = Util.parseXML(tutorialData);

			// A null document leads to the null result without any log entry, unlike the exception
			// paths.
			if (tutorialDocument != null) {
				Element rootElement = tutorialDocument.getDocumentElement();

				// The root must be named "Tutorial". Any other root yields null.
				if (rootElement != null && rootElement.getNodeName().equals(TutorialPageList.ELEMENT_NAME)) {
					// Attribute errors on a page are logged inside TutorialPage and do not fail
					// this parse.
					pageList = new TutorialPageList(rootElement);
				}
			}
		} catch (IOException ex) {
			Log.e(LOG_TAG, "IO Exception Parsing Tutorial Data", ex);
		} catch (SAXException ex) {
			Log.e(LOG_TAG, "SAX Exception Parsing Tutorial Data", ex);
		}

		return pageList;
	}
}
