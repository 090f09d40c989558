/*
 * Reads the text directly inside an element into one trimmed string, without visiting child
 * elements. Format and InitFrom reuse it and only add their element names.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ColladaString extends ModelNode {

    //***********************************************
    // Variables
    //***********************************************
    
    private String stringValue;
    
    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public ColladaString(Element element) {
        super(element);
        
        parse(element);
    }
    
    private void parse(Element element) {
        StringBuffer stringData = new StringBuffer();
        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        for (int n = 0; n < length; n++) {
            Node node = nodeList.item(n);
            if (node instanceof Text) {
                stringData.append(node.getNodeValue());
            }
        }
        
        // Trimming drops the whitespace around the value. An element with no text yields an empty
        // string, not null.
        stringValue = stringData.toString().trim();
    }

    //***********************************************
    // Get/Set
    //***********************************************

    public String getStringValue() {
        return stringValue;
    }
}
