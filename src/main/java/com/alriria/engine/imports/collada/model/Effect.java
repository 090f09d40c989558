/*
 * Models an effect element and keeps its first ProfileCommon child. Children are visited in the
 * constructor before the empty parse step, and LibraryEffects stores the resulting effects by id.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class Effect extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "effect";

    //***********************************************
    // Variables
    //***********************************************

    private ProfileCommon profileCommon;

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public Effect(Element element) {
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
        // The first one wins, and later ProfileCommon children are ignored by the null check.
        if (node instanceof ProfileCommon && profileCommon == null) {
            profileCommon = (ProfileCommon)node;
        }
    }

    //***********************************************
    // Get/Set
    //***********************************************

    public ProfileCommon getProfileCommon() {
        return profileCommon;
    }
}
