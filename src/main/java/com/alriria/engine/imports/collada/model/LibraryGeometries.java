/*
 * Indexes the geometry elements under library_geometries by id, and ColladaNode.getGeometry looks
 * them up with the id taken from an instance URL. Children are visited in the constructor, so
 * every geometry is in the map once construction ends.
 */
package com.alriria.engine.imports.collada.model;

import java.util.HashMap;

import org.w3c.dom.Element;

public class LibraryGeometries extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "library_geometries";

    //***********************************************
    // Variables
    //***********************************************

    private HashMap<String, Geometry> geometries = new HashMap<String, Geometry>();
    
    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public LibraryGeometries(Element element) {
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
        // Geometries without an id are dropped. A repeated id replaces the earlier geometry, since
        // HashMap.put overwrites the existing entry.
        if (node instanceof Geometry) {
            Geometry geometry = (Geometry)node;
            String id = geometry.getId();
            if (id != null) {
                geometries.put(id, geometry);
            }
        }
    }
    
    //***********************************************
    // Get/Set
    //***********************************************
    
    public Geometry getGeometry(String id) {
        // Returns null when no geometry has this id.
        return geometries.get(id);
    }
}
