/*
 * Models an accessor element by collecting its Param children and reading an integer stride, which
 * tells how many values each element of the accessed data spans. The constructor collects the
 * children first and then reads the attribute.
 */
package com.alriria.engine.imports.collada.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class Accessor extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "accessor";
    private static final String STRIDE_ATTRIBUTE = "stride";

    //***********************************************
    // Variables
    //***********************************************

    private ArrayList<Param> paramList = new ArrayList<Param>();
    /**
     * This default is used when the attribute is absent or cannot be parsed.
     */
    private int stride = 1;

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public Accessor(Element element) {
        super(element);
        parseChildNodes(element);
        parse(element);
    }
    
    private void parse(Element element) {
        try {
            // A missing stride attribute keeps the format's default of 1.
            if (element.hasAttribute(STRIDE_ATTRIBUTE)) {
                // On a non-numeric value parseInt throws before the assignment, so stride keeps 1
                // and the error is only logged.
                stride = Integer.parseInt(element.getAttribute(STRIDE_ATTRIBUTE));
            }
        } catch (NumberFormatException e) {
            Log.e("Accessor", "Invalid Stride: " + stride, e);
        }
    }

    //***********************************************
    // Override(s)
    //***********************************************

    protected void onParseChildNode(ModelNode node) {
        // Only Param children are kept, in the order they are handed in; any other child type is
        // ignored.
        if (node instanceof Param) {
            paramList.add((Param)node);
        }
    }
    
    //***********************************************
    // Get/Set
    //***********************************************

    public List<Param> getParamList() {
        // Returns the live list, so changes a caller makes show up in this accessor.
        return paramList;
    }

    public int getStride() {
        return stride;
    }
}
