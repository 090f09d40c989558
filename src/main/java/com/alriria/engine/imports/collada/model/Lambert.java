/*
 * Binds the lambert element name to Shading, which does all of the parsing; this class adds no
 * fields or behaviour of its own.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Lambert extends Shading {
    
    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "lambert";

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public Lambert(Element element) {
        super(element);
    }
}
