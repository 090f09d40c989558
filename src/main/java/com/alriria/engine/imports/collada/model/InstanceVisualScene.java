/*
 * Models an instance_visual_scene element. Both the child hook and the parse step are empty, so
 * ColladaModel.getVisualScene relies on getUrl from the base class to find the scene this element
 * points at.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class InstanceVisualScene extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "instance_visual_scene";

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public InstanceVisualScene(Element element) {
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
