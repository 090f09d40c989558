/*
 * Reads a color element's text as a list of floats and turns it into the engine's Color on
 * request. All text children are joined in order before parsing, so values split across several
 * text nodes still come out as one list.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;
import com.alriria.engine.model.Color;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ColladaColor extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "color";

    //***********************************************
    // Variables
    //***********************************************

    private StringBuffer floatData = new StringBuffer();
    /**
     * Stays null when the element has no text.
     */
    private float[] floatArray;
    
    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public ColladaColor(Element element) {
        super(element);
        parseChildNodes(element);
        parse(element);
    }
    
    private void parse(Element element) {
        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        for (int n = 0; n < length; n++) {
            Node node = nodeList.item(n);
            if (node instanceof Text) {
                floatData.append(node.getNodeValue());
            }
        }
        
        // Empty text skips parsing and leaves floatArray null.
        if (floatData.length() > 0) {
            floatArray = ColladaParser.parseFloatData(floatData);
        }
    }

    //***********************************************
    // Get/Set
    //***********************************************

    public float[] getData() {
        return floatArray;
    }
    

    public Color getColor() {
        // Builds a new Color from the parsed floats on each call.
        return new Color(floatArray);
    }
}
