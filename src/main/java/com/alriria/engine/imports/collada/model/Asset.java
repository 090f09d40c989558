/*
 * Stands for the asset element as a node in the model tree. It visits its children and runs its
 * own parse step like the other nodes, but both hooks are empty, so no asset data is kept here.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Asset extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "asset";

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public Asset(Element element) {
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
        
    }
}
