/*
 * Models an instance_material element by reading its target attribute and keeping its first
 * bind_vertex_input child. Children are visited in the constructor before parse reads the
 * attribute.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class InstanceMaterial extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "instance_material";
    private static final String TARGET_ATTRIBUTE = "target";

    //***********************************************
    // Variables
    //***********************************************

    private String target;
    private BindVertexInput bindVertexInput;

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public InstanceMaterial(Element element) {
        super(element);
        parseChildNodes(element);
        parse(element);
    }
    
    private void parse(Element element) {
        // DOM getAttribute returns an absent target as an empty string, not null.
        target = element.getAttribute(TARGET_ATTRIBUTE);
    }

    //***********************************************
    // Override(s)
    //***********************************************

    protected void onParseChildNode(ModelNode node) {
        // Later BindVertexInput children fail the null check and are ignored.
        if (node instanceof BindVertexInput && bindVertexInput == null) {
            bindVertexInput = (BindVertexInput)node;
        }
    }

    //***********************************************
    // Get/Set
    //***********************************************

    public BindVertexInput getBindVertexInput() {
        return bindVertexInput;

    }
    
    public String getTarget() {
        return target;
    }
}
