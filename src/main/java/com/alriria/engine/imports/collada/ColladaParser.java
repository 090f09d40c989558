package com.alriria.engine.imports.collada;

import android.util.Log;

import com.alriria.engine.imports.collada.model.ColladaModel;
import com.alriria.engine.model.Color;
import com.alriria.util.Util;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * A DOM based parser for COLLADA files. 
 * 
 *
 */
public class ColladaParser {

    public static final String VERTEX_SEMANTIC = "VERTEX";
    
    public static final String POSITION_SEMANTIC = "POSITION";
    
    public static final String NORMAL_SEMANTIC = "NORMAL";
    
    public static final String TEX_COORD_SEMANTIC = "TEXCOORD";
    
    private static final String LOG_TAG = "ColladaParser";
    
    private static final String COLLADA_ROOT_ELEMENT = "COLLADA";
    
    private static final String SCENE = "Scene";

    
    /**
     * Returns null when reading or XML parsing fails; the exception is logged, not rethrown.
     */
    public static ColladaModel parse(InputStream is) {
        ColladaModel colladaModel = null;
        
        try {
            Document doc = Util.parseXML(is);
            colladaModel = parse(doc);
        } catch (IOException io) {
            // Log exception
            Log.e(LOG_TAG, "IO Exception Parsing Collada File", io);
        } catch (SAXException se) {
            // Log exception
            Log.e(LOG_TAG, "SAX Exception Parsing Collada File", se);
        } 
        
        return colladaModel;
    }
    
    /**
     * Parses a COLLADA document into a ColladaModel.
     */
    public static ColladaModel parse(Document doc) {
        // Get the root element
        ColladaModel colladaModel = null;
        if (doc != null) {
            Element colladaRootElement = doc.getDocumentElement();
            colladaModel = parseCollada(colladaRootElement);
        }
        return colladaModel;
    }
    
    /**
     * Parses the Collada root element.
     */
    private static ColladaModel parseCollada(Element colladaRootElement) {
        ColladaModel colladaModel = null;
        // The root name must be exactly COLLADA, case included; any other root yields null.
        if (colladaRootElement != null && colladaRootElement.getNodeName().equals(COLLADA_ROOT_ELEMENT)) {
            colladaModel = new ColladaModel(colladaRootElement);
        }       
        return colladaModel;
    }
    
    /**
     * Parses the float data from a Collada file. This is the data
     * of a &lt;source&gt; element that will be turned into float information
     * and placed into an array.
     * 
     * @param data, StringBuffer from the XML file
     * @return float[]
     */
    public static float[] parseFloatData(StringBuffer data) {
        // Count the values separated by white space
        int size = data.length();
        // Counts tokens separated by space, CR or LF; for " 1.0 2.5\n3" the count is 3.
        boolean whiteSpace = false;
        int numElems = 0;
        for(int l = 0; l < size; l++) {
              char c = data.charAt(l);
              boolean ws = isWhitespace(c);
              if (!ws && !whiteSpace) {
                  whiteSpace = true;
                  numElems++;
              } else if (ws) {
                  whiteSpace = false;
              }
        } 
        return parseFloatData(data, numElems);
    }
    
    /**
     * Parses the float data from a Collada file. This is the data
     * of a &lt;source&gt; element that will be turned into float information
     * and placed into an array.
     * 
     * @param data, StringBuffer from the XML file
     * @param numElems, the number of elements in data.
     * @return float[]
     */
    public static float[] parseFloatData(StringBuffer data, int numElems) {
        float[] floats = new float[numElems];
        
        // Splitting on the same three characters keeps the token count in step with numElems; a
        // leading separator gives an empty first piece, skipped below.
        String[] vertexStrings = data.toString().split("[ \r\n]+");
        int idx = 0;
        for (int l = 0; l < vertexStrings.length; l++) {
            if (vertexStrings[l].length() > 0 && idx < numElems) {
                // A token Float.parseFloat rejects throws NumberFormatException out of this
                // method; tokens past numElems are dropped.
                floats[idx++] = Float.parseFloat(vertexStrings[l]);
            }
        }
        
        return floats;
    }

    /**
     * Parses separated integers by hand in two passes: count tokens, then build each value digit
     * by digit. For "3 -12 7" the result is {3, -12, 7}.
     */
    public static int[] parseIntData(StringBuffer data) {
        boolean whiteSpace = false;
        boolean negative = false;
        int value = 0;
        int size = data.length();
        int numElems = 0;
        for(int l = 0; l < size; l++) {
              char c = data.charAt(l);
              boolean ws = isWhitespace(c);
              if (!ws && !whiteSpace) {
                  whiteSpace = true;
                  numElems++;
              } else if (ws) {
                  whiteSpace = false;
              }
        }
        whiteSpace = false;
        int[] intData = new int[numElems];
        int idx = 0;
        for(int l = 0; l < size; l++) {
            char c = data.charAt(l);
            boolean ws = isWhitespace(c);
            // A '-' anywhere in a token makes the whole value negative; characters other than '-',
            // digits and separators are skipped without ending the token.
            if ( c == '-' ) { //  negative int value
                whiteSpace = true;
                negative = true;
            } else if (c >= '0' && c <= '9') { 	// - collect the numeric value
            	whiteSpace = true;
                // Values beyond int range wrap silently, as Java int arithmetic does.
                value *= 10;
                value += (c - '0');
            } else if (ws) { // - white space character
                // Add the value to the list
                if (whiteSpace) {
                    if (negative) {
                        value *= -1;
                    }
                    if (idx < numElems) {
                        intData[idx] = value;
                    }
                    idx++;
                    negative = false;
                    value = 0;
                }
                whiteSpace = false;
            }
        }
        // Data not ending in a separator leaves its last value pending; it is stored here.
        if (whiteSpace) {
            if (negative) {
                value *= -1;
            }
            if (idx < numElems) {
                intData[idx] = value;
            }
            
        }
        return intData;
    }

    /**
     * Same two-pass scheme as parseIntData, but accumulating in a short.
     */
    public static short[] parseShortData(StringBuffer data) {
        boolean whiteSpace = false;
        boolean negative = false;
        short value = 0;
        int size = data.length();
        int numElems = 0;
        for(int l = 0; l < size; l++) {
              char c = data.charAt(l);
              boolean ws = isWhitespace(c);
              if (!ws && !whiteSpace) {
                  whiteSpace = true;
                  numElems++;
              } else if (ws) {
                  whiteSpace = false;
              }
        }
        whiteSpace = false;
        short[] shortData = new short[numElems];
        int idx = 0;
        for(int l = 0; l < size; l++) {
            char c = data.charAt(l);
            boolean ws = isWhitespace(c);
            if ( c == '-' ) { //  negative int value
                whiteSpace = true;
                negative = true;
            } else if (c >= '0' && c <= '9') { 	// - collect the numeric value
            	whiteSpace = true;
                // Compound assignment narrows to short, so a token above 32767 wraps around
                // instead of failing.
                value *= 10;
                value += (c - '0');
            } else if (ws) { // - white space character
                // Add the value to the list
                if (whiteSpace) {
                    if (negative) {
                        value *= -1;
                    }
                    if (idx < numElems) {
                        shortData[idx] = value;
                    }
                    idx++;
                    negative = false;
                    value = 0;
                }
                whiteSpace = false;
            }
        }
        if (whiteSpace) {
            if (negative) {
                value *= -1;
            }
            if (idx < numElems) {
                shortData[idx] = value;
            }
            
        }
        return shortData;
    }
    
    /**
     * Parses a color element into r, g, b values. An alpha value is also
     * parsed if it is defined.
     * 
     * @param color, String with color values. The first three must be
     * defined as r,g,b. The alpha value is optional and will be read if
     * present.
     * @return the parsed Color, or null if color is null
     */
    public static Color parseColor(String color) {
        // Only a space separates components. "0.5 0.25 1.0 1.0" gives red 0.5, green 0.25, blue
        // 1.0, alpha 1.0.
        Color c = null;
        if (color != null) {
            c = new Color();
            float value = 0.0f;
            int decimalPosition = 0;
            int length = color.length();
            int colorIndex = 0;
            boolean inValue = false;
            for (int i = 0; i < length; i++) {
                char digit = color.charAt(i);
                if (digit >= '0' && digit <= '9') {
                    inValue = true;
                    if (decimalPosition <= 0) {
                        value *= 10.0f;
                        value += (digit - '0');
                    } else {
                        // Fraction digits add digit / 10^n at position n: in "0.25", the 2 adds
                        // 0.2 and the 5 adds 0.05.
                        value += (digit - '0') / (float) Math.pow(10, decimalPosition);
                        decimalPosition++;
                    }
                } else if (digit == '.') {
                    decimalPosition = 1;
                } else if (digit == ' ') {
                    // Each space ends a component, so two spaces in a row advance the index and
                    // store 0 for the empty component.
                    setColorComponent(c, colorIndex, value);
                    
                    value = 0.0f;
                    decimalPosition = 0;
                    colorIndex++;
                    inValue = false;
                }
            }
            
            // Set the last value in the colorIndex position, unless a space already ended it
            if (inValue) {
                setColorComponent(c, colorIndex, value);
            }
        } 
        
        return c;
    }
    
    /**
     * Index 0 to 3 maps to red, green, blue, alpha; a fifth or later value is dropped.
     */
    private static void setColorComponent(Color color, int componentIndex, float value) {
        switch (componentIndex) {
            case 0:
                color.setRed(value);
                break;
            case 1:
                color.setGreen(value);
                break;
            case 2:
                color.setBlue(value);
                break;
            case 3:
                color.setAlpha(value);
                break;
            default:
                // if more than 4 values, then ignore it.
        }
    }
    
    /**
     * Parses a float value. This is used primarily the get the shininess
     * float value for materials.
     * 
     * @param floatStr
     * @return float, 0 if the string is empty or not a number
     */
    public static float parseFloat(String floatStr) {
        // Null, empty or unparsable input all give 0; only the unparsable case is logged.
        float floatValue = 0.0f;
        if (floatStr != null && floatStr.length() != 0) {
            try {
                floatValue = Float.parseFloat(floatStr);
            } catch (NumberFormatException nfe) {
                Log.e(LOG_TAG, "Number Format Exception Parsing Material Float: " + floatStr, nfe);
            }
        }
        return floatValue;
    }
    
    /**
     * Takes a Url index string and returns the part after the last # character.
     * 
     * @param urlIndexStr, a url index String with the # character in it.
     * @return String without # character
     */
    public static String getUrlId(String urlIndexStr) {
        // "#mat1" gives "mat1", "file.dae#mat" gives "mat", "abc#" and a string without '#' are
        // returned as is, and a lone "#" gives an empty string. Null input throws
        // NullPointerException.
        int idx = urlIndexStr.lastIndexOf('#');
        if (idx >= 0 && idx+1 < urlIndexStr.length()) {
            urlIndexStr = urlIndexStr.substring(idx+1);
        }
        if (urlIndexStr.equals("#")) {
            urlIndexStr = "";
        }
        return urlIndexStr;
    }
    
    /**
     * Only space, CR and LF count; a tab neither separates tokens nor ends a value.
     */
    protected static boolean isWhitespace(char c) {
        return (c == ' ') || (c == '\r') || (c == '\n');
    }   
}
