/*
 * Wraps an instance_effect element as a plain ModelNode. It visits no children and reads no
 * attributes itself, so only what the base class stores is available.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class InstanceEffect extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "instance_effect";

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public InstanceEffect(Element element) {
        super(element);
    }
}
