/*
 * Reads an input element's semantic string and integer offset attributes. The constructor first
 * visits children through an empty hook, and then parse reads the two attributes.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Input extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "input";
    private static final String SEMANTIC_ATTRIBUTE = "semantic";
    private static final String OFFSET_ATTRIBUTE = "offset";

    //***********************************************
    // Variables
    //***********************************************
    
    private String semantic;
    private int offset;

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public Input(Element element) {
        super(element);
        parseChildNodes(element);
        parse(element);
    }
    
    private void parse(Element element) {
        
        // DOM getAttribute returns an empty string for a missing attribute, so semantic is empty
        // rather than null when the attribute is absent.
        semantic = element.getAttribute(SEMANTIC_ATTRIBUTE);
        String offsetString = element.getAttribute(OFFSET_ATTRIBUTE);
        // An absent or empty offset, or one that parseInt rejects, leaves offset at 0; a parse
        // failure is only printed.
        if (offsetString != null && offsetString.length() > 0) {
            try {
                offset = Integer.parseInt(offsetString);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    //***********************************************
    // Override(s)
    //***********************************************

    protected void onParseChildNode(ModelNode node) {
        
    }
    
    //***********************************************
    // Get/Set
    //***********************************************

    public String getSemantic() {
        return semantic;
    }

    public int getOffset() {
        return offset;
    }
}
