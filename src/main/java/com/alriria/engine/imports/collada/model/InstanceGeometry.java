/*
 * Models an instance_geometry element and keeps its first bind_material child. getInstanceMaterial
 * follows the bind material to its technique and from there to the instance material. ColladaNode
 * uses this path to find the material of the geometry it places.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class InstanceGeometry extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "instance_geometry";

    //***********************************************
    // Variables
    //***********************************************

    private BindMaterial bindMaterial;
    
    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public InstanceGeometry(Element element) {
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
        // Only the first BindMaterial is kept; later ones fail the null check.
        if (node instanceof BindMaterial && bindMaterial == null) {
            bindMaterial = (BindMaterial)node;
        }
    }

    //***********************************************
    // Get/Set
    //***********************************************

    public BindMaterial getBindMaterial() {
        return bindMaterial;
    }
    
    public InstanceMaterial getInstanceMaterial() {
        // Returns null if either the bind material or its technique is missing.
        if (bindMaterial != null) {
            
            Technique technique = bindMaterial.getTechnique();
            if (technique != null) {
                return technique.getInstanceMaterial();
            }
        }
        return null;
    }
}
