/*
 * Parses a float element's text into a single float value. Unlike most nodes here it does not
 * visit child elements and reads only the text directly inside the element.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ColladaFloat extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "float";

    //***********************************************
    // Variables
    //***********************************************

    private float floatValue;

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public ColladaFloat(Element element) {
        super(element);

        parse(element);
    }

    private void parse(Element element) {
        StringBuffer floatData = new StringBuffer();
        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        // Text pieces are joined in order, so a value split across several text nodes parses as a
        // whole.
        for (int n = 0; n < length; n++) {
            Node node = nodeList.item(n);
            if (node instanceof Text) {
                floatData.append(node.getNodeValue());
            }
        }

        // Float.parseFloat ignores leading and trailing whitespace, so text such as " 0.5 " gives
        // 0.5. Empty text, or a value it rejects, leaves floatValue at 0, and the failure is only
        // printed.
        if (floatData.length() > 0) {
            try {
                floatValue = Float.parseFloat(floatData.toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    //***********************************************
    // Get/Set
    //***********************************************

    public float getFloatValue() {
        return floatValue;
    }
}
