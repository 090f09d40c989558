/*
 * Reads an init_from element as a trimmed string through ColladaString; this class only supplies
 * the element name and adds no behaviour.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class InitFrom extends ColladaString {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "init_from";

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public InitFrom(Element element) {
        super(element);
    }
}
