/*
 * Reads a Viewpoint element's centerOfRotation, position, orientation and fieldOfView attributes
 * at construction, converting each with an X3DParser helper into engine Position and Rotation
 * types or a float, and keeps them in private fields.
 */
package com.alriria.x3d.model;

import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.x3d.X3DParser;

import org.w3c.dom.Element;

public class Viewpoint extends ModelNode {
	private final static String LOG_TAG = "Viewpoint";
	public final static String ELEMENT_NAME = "Viewpoint";

	private final static String FIELD_OF_VIEW_ATTRIBUTE = "fieldOfView";
	private final static String CENTER_OF_ROTATION_ATTRIBUTE = "centerOfRotation";
	private final static String POSITION_ATTRIBUTE = "position";
	private final static String ORIENTATION_ATTRIBUTE = "orientation";
	
	private float fieldOfView;
	private Position centerOfRotation;
	private Position position;
	private Rotation orientation;
	
	public Viewpoint(Element theElement) {
		super(theElement);
		parseChildNodes(theElement);
		parse(theElement);
	}
	
	private void parse(Element theElement) {
		centerOfRotation = X3DParser.parsePosition(theElement.getAttribute(CENTER_OF_ROTATION_ATTRIBUTE));
		position = X3DParser.parsePosition(theElement.getAttribute(POSITION_ATTRIBUTE));
		// The orientation becomes the engine's Rotation type, while both centerOfRotation and
		// position become Position values.
		orientation = X3DParser.parseRotation(theElement.getAttribute(ORIENTATION_ATTRIBUTE));
		fieldOfView = X3DParser.parseFloat(theElement.getAttribute(FIELD_OF_VIEW_ATTRIBUTE));
	}
}
