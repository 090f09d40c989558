/*
 * Reads a format element as a trimmed string through ColladaString; this class only supplies the
 * element name and adds no behaviour.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Format extends ColladaString {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "format";

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public Format(Element element) {
        super(element);
    }
}
