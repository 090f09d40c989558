/*
 * Keeps the first Technique child of a bind_vertex_input element, which InstanceMaterial exposes
 * through getBindVertexInput. The constructor visits children before the empty parse step, so the
 * technique is set once construction ends.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class BindVertexInput extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "bind_vertex_input";

    //***********************************************
    // Variables
    //***********************************************

    private Technique technique;
    
    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public BindVertexInput(Element element) {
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
        // Only the first Technique is kept; a later one fails the null check and is dropped.
        if (node instanceof Technique && technique == null) {
            technique = (Technique)node;
        }
    }

    //***********************************************
    // Get/Set
    //***********************************************

    public Technique getTechnique() {
        return technique;
    }
}
