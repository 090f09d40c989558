/*
 * Binds the diffuse element name to MaterialNode, which does all of the parsing; this class adds
 * no fields or behaviour of its own.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Diffuse extends MaterialNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "diffuse";

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public Diffuse(Element element) {
        super(element);
    }
}
