/*
 * Parses a float_array element's text into a float array whose expected length is the count the
 * base class reports. Child elements are not visited, and only the direct text is read.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class FloatArray extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "float_array";

    //***********************************************
    // Variables
    //***********************************************

    private float[] floatArray;
    
    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public FloatArray(Element element) {
        super(element);
        parse(element);
    }
    
    private void parse(Element element) {

        StringBuffer floatData = new StringBuffer();
        NodeList nodeList = element.getChildNodes();
        int length = nodeList.getLength();
        // Text nodes are joined in order, so a long list split across several nodes is parsed as
        // one.
        for (int n = 0; n < length; n++) {
            Node node = nodeList.item(n);
            if (node instanceof Text) {
                floatData.append(node.getNodeValue());
            }
        }
     
        // Parsing runs only with a positive count and non-empty text; otherwise floatArray stays
        // null, so callers of getData must handle null. The count is passed to
        // ColladaParser.parseFloatData along with the joined text.
        int count = getCount();
        if (count > 0 && floatData.length() > 0) {
            floatArray = ColladaParser.parseFloatData(floatData, count);
        }
    }

    //***********************************************
    // Get/Set
    //***********************************************

    public float[] getData() {
        return floatArray;
    }
}
