/*
 * Binds the blinn element name to Shading, which does all of the parsing; this class adds no
 * fields or behaviour of its own.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Blinn extends Shading {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "blinn";

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public Blinn(Element element) {
        super(element);
    }
}
