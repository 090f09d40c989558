/*
 * Models a node element of a visual scene. It records the geometry instance placed at the node,
 * the rotate, translate and scale transforms in the order they are met, and any nested nodes,
 * which together form a tree. getGeometry resolves the geometry instance against a geometries
 * library, and getInstanceMaterial reaches the material through the instance's bound material.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class ColladaNode extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "node";

    //***********************************************
    // Variables
    //***********************************************

    private ArrayList<ModelNode> transformationList = new ArrayList<ModelNode>();
    private ArrayList<ColladaNode> nodes = new ArrayList<ColladaNode>();
    private InstanceGeometry instanceGeometry;
    
    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public ColladaNode(Element element) {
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
        // There is no null check here, so a later InstanceGeometry replaces an earlier one.
        if (node instanceof InstanceGeometry) {
            instanceGeometry = (InstanceGeometry)node;
        } else if (node instanceof Rotate || node instanceof Translate || node instanceof Scale) {
            transformationList.add(node);
        }

        // This is a separate if rather than another else branch, so nested nodes are collected
        // whatever the chain above matched.
        if (node instanceof ColladaNode) {
            nodes.add((ColladaNode)node);
        }
    }

    //***********************************************
    // Get/Set
    //***********************************************

    public InstanceGeometry getInstanceGeometry() {
        return instanceGeometry;
    }

    public boolean hasGeometry() {
        return instanceGeometry != null;
    }

    /**
     * When the node has a geometry instance with a URL, the caller must pass a non-null library.
     * Returns null when there is no instance or URL, or when the id is not in the library.
     */
    public Geometry getGeometry(LibraryGeometries libraryGeometries) {
        if (instanceGeometry != null) {
            String instanceUrl = instanceGeometry.getUrl();
            if (instanceUrl != null) {
                return libraryGeometries.getGeometry(ColladaParser.getUrlId(instanceUrl));
            }
        }
        
        return null;
    }
    
    public InstanceMaterial getInstanceMaterial() {
        return (instanceGeometry != null ? instanceGeometry.getInstanceMaterial() : null);
    }

    public List<ModelNode> getTransformationList() {
        return transformationList;
    }

    public List<ColladaNode> getNodes() {
        return nodes;
    }
}
