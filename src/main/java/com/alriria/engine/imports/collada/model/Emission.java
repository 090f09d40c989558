/*
 * Binds the emission element name to MaterialNode, which does all of the parsing; this class adds
 * no fields or behaviour of its own.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Emission extends MaterialNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "emission";

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public Emission(Element element) {
        super(element);
    }
}
