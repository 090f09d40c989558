/*
 * Models an image element and exposes the trimmed text of its first init_from child. Children are
 * visited in the constructor before the empty parse step.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Image extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "image";

    //***********************************************
    // Variables
    //***********************************************

    private InitFrom initFrom;

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public Image(Element element) {
        super(element);
        parseChildNodes(element);
        parse(element);
    }
    
    private void parse(Element element) {
        
    }

    //***********************************************
    // Override(s)
    //***********************************************

    protected void onParseChildNode(ModelNode node) {
        if (node instanceof InitFrom && initFrom == null) {
            initFrom = (InitFrom)node;
        }
    }

    //***********************************************
    // Get/Set
    //***********************************************

    public String getInitFrom() {
        // Returns null when there is no init_from child, and an empty string when that child holds
        // no text.
        return (initFrom != null ? initFrom.getStringValue() : null);
    }

}
