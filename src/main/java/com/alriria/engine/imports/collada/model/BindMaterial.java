/*
 * Holds the technique found under a bind_material element, which InstanceGeometry follows to reach
 * the instance material for a placed geometry. Children are visited in the constructor before the
 * empty parse step.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class BindMaterial extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "bind_material";

    //***********************************************
    // Variables
    //***********************************************

    public Technique technique;
    
    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public BindMaterial(Element element) {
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
        // The null check keeps the first Technique, so any later one is ignored.
        if (node instanceof Technique && technique == null) {
            technique = ((Technique)node);
        }
    }

    //***********************************************
    // Get/Set
    //***********************************************

    public Technique getTechnique() {
        return technique;
    }
}
