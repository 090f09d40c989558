/*
 * Indexes the effect elements under library_effects by id. Children are visited in the
 * constructor, and each Effect child is put into the map as it arrives, so the map is complete
 * once construction ends.
 */
package com.alriria.engine.imports.collada.model;

import java.util.HashMap;

import org.w3c.dom.Element;

public class LibraryEffects extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "library_effects";

    //***********************************************
    // Variables
    //***********************************************

    private HashMap<String, Effect> effects = new HashMap<String, Effect>();
    
    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public LibraryEffects(Element element) {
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
        // Effects without an id are dropped. A repeated id replaces the earlier effect, since
        // HashMap.put overwrites the existing entry.
        if (node instanceof Effect) {
            Effect effect = (Effect)node;
            String id = effect.getId();
            if (id != null) {
                effects.put(id, effect);
            }
        }
    }
    
    //***********************************************
    // Get/Set
    //***********************************************
    
    public Effect getEffect(String id) {
        // Returns null for an unknown id.
        return effects.get(id);
    }
}
