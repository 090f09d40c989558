/*
 * Buffers a model's position, scale and list of axis-angle rotations, and pushes them to a
 * TransformationNode only when they change. Setters write the pending value and raise a dirty
 * flag. updateModel later sends each dirty value to the node and lowers its flag. setRotations
 * flattens the rotations into fixed arrays of four floats each (axis x, y, z, angle) plus three
 * per offset, and the node receives those arrays.
 */
package com.alriria.engine.model;

import com.alriria.engine.scenegraph.TransformationNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * Holds the position, scale and rotations of a model and passes changes
 * on to its transformation node.
 */
public class ModelTransformation {
	/**
	 * Ten rotations take 40 floats for axes and angles and 30 for offsets; rotations past the
	 * tenth are dropped when flattened.
	 */
	private static final int MAX_ROTATIONS = 10;
	private static final int ROTATION_ARRAY_SIZE = MAX_ROTATIONS * 4; // TODO - This should be dynamically calculated
	private static final int ROTATION_OFFSET_ARRAY_SIZE = MAX_ROTATIONS * 3; // TODO - This should be dynamically calculated
	
	// Transformation
	boolean positionUpdated = false;
	boolean rotationUpdated = false;
	boolean scaleUpdated = false;
	
	private Position newPosition = new Position();
	private List<Rotation> newRotations = new ArrayList<Rotation>();
	private Scale newScale = new Scale();
	
	// Temporary stuff that should be moved
	private float[] rotationChangeArray = new float[ROTATION_ARRAY_SIZE];
	private float[] rotationOffsetsChangeArray = new float[ROTATION_OFFSET_ARRAY_SIZE];
	private ModelChangeArray newRotationsArray = new ModelChangeArray(ROTATION_ARRAY_SIZE);
	private ModelChangeArray newRotationOffsetsArray = new ModelChangeArray(ROTATION_OFFSET_ARRAY_SIZE);
	private int numberOfRotations = 0;
	private Position rotationOffset;

	private TransformationNode transformationNode;

	/**
	 * Constructs a transformation with its own new transformation node
	 */
	public ModelTransformation() {
		super();

		// Initialize the transformation node that will be used to render this model
		transformationNode = new TransformationNode();
	}

	/**
	 * Constructs a ModelTransformation by copying another ModelTransformation
	 *
	 * @param modelTransformationToCopy
	 */
	public ModelTransformation(ModelTransformation modelTransformationToCopy) {
		// All flags are raised so the first updateModel pushes everything to the copied node.
		// Rotations are copied one by one, but each copy keeps the source rotation's offset
		// Position object.
		super();

		// Copy position
		this.newPosition.set(modelTransformationToCopy.newPosition);
		this.positionUpdated = true;

		// Copy scale
		this.newScale.set(modelTransformationToCopy.newScale);
		this.scaleUpdated = true;

		// Copy transformation node
		if(modelTransformationToCopy.transformationNode!=null) {
			// When the source has no node, this copy's node stays null.
			this.transformationNode = (TransformationNode) modelTransformationToCopy.transformationNode.copy();
		}
		
		// Copy rotations
		for(Rotation rotation : modelTransformationToCopy.newRotations) {
			this.newRotations.add(new Rotation(rotation));
		}
		this.setRotations(this.newRotations);
		this.rotationUpdated = true;
	}

	/**
	 * @return TransformationNodeToRender
	 */
	public TransformationNode getTransformationNode() {
		return transformationNode;
	}

	/**
	 * @param transformationNode
	 */
	public void setTransformationNode(TransformationNode transformationNode) {
		this.transformationNode = transformationNode;
	}
	
	/**
	 * Sends only the parts changed since the last call. Rotations go as the flattened arrays, with
	 * numberOfRotations saying how many entries are valid.
	 */
	public void updateModel() {
		// Set position, rotation and scale
		if (positionUpdated == true) {
			positionUpdated = false;
			transformationNode.setTransformPosition(newPosition);			
		}
		
		if (scaleUpdated == true) {
			scaleUpdated = false;
			transformationNode.setTransformScale(newScale);
		}
		
		if (rotationUpdated == true) {
			rotationUpdated = false;
			transformationNode.setTransformRotations(newRotationsArray.getModelData(), 
					 newRotationOffsetsArray.getModelData(), numberOfRotations);
		}		
	}
	
	/**
	 * Example: with two rotations the first loop fills elements 0 to 7 and stops with i = 8, so
	 * numberOfRotations = 2 and the rest stay zero from the fill. At i = 40 the guard 43 > 40
	 * stops the loop.
	 */
	protected synchronized void setRotations(List<Rotation> rotations) {
		// Clear rotations array
		Arrays.fill(rotationChangeArray, 0);
		
		// Copy rotations to array for rendering
		int i = 0;
		for (Rotation rotation : rotations) {
			if (i+3 > rotationChangeArray.length) { break; }
			rotationChangeArray[i] = rotation.x;
			rotationChangeArray[i+1] = rotation.y;
			rotationChangeArray[i+2] = rotation.z;
			rotationChangeArray[i+3] = rotation.angle;
			i = i + 4;
		}
		newRotationsArray.copyData(rotationChangeArray);
		numberOfRotations = i / 4;
		
		// Copy rotation offsets to array for rendering
		i = 0;
		// A missing offset is written as three zeros, and Rotation.set(float[], float[], int)
		// reads that back as a null offset.
		for (Rotation rotation : rotations) {
			if (i+2 > rotationOffsetsChangeArray.length) { break; }
			rotationOffset = rotation.getOffset();
			if (rotationOffset != null) {
				rotationOffsetsChangeArray[i] = rotationOffset.x;
				rotationOffsetsChangeArray[i+1] = rotationOffset.y;
				rotationOffsetsChangeArray[i+2] = rotationOffset.z;
			}
			else {
				rotationOffsetsChangeArray[i] = 0;
				rotationOffsetsChangeArray[i+1] = 0;
				rotationOffsetsChangeArray[i+2] = 0;
			}
			i+=3;
		}
		newRotationOffsetsArray.copyData(rotationOffsetsChangeArray);

		rotationUpdated = true;
	}
	
	/**
	 * Needed after editing the list from getRotations or after clearRotations, because neither of
	 * those touches the arrays or the flag.
	 */
	public void updateRotations() {
		setRotations(newRotations);
	}

	public synchronized Position setPosition(Position position) {
		newPosition.set(position);
		positionUpdated = true;
		return newPosition;
	}

	public synchronized Position setPosition(float x, float y, float z) {
		newPosition.set(x, y, z);
		positionUpdated = true;
		return newPosition;
	}

	public synchronized Position getPosition() {
		return newPosition;
	}

	public synchronized void setScale(Scale scale) {
		newScale.set(scale);
		scaleUpdated = true;
	}

	public synchronized void setScale(float x, float y, float z) {
		newScale.set(x, y, z);
		scaleUpdated = true;
	}

	public synchronized Scale getScale() {
		return newScale;
	}

	/**
	 * Inserting at index 0 puts the newest rotation first in the flattened arrays.
	 */
	public Rotation addRotation(Rotation rotationToAdd) {
		newRotations.add(0, rotationToAdd);
		setRotations(newRotations);
		rotationUpdated = true;
		return rotationToAdd;
	}

	public Rotation addRotation(float x, float y, float z, float angle) {
		Rotation newRotation = new Rotation(x, y, z, angle);
		newRotations.add(0, newRotation);
		setRotations(newRotations);
		rotationUpdated = true;
		return newRotation;
	}

	/**
	 * Only empties the list; the node keeps the old rotations until updateRotations runs.
	 */
	public void clearRotations() {
		newRotations.clear();
	}

	public synchronized List<Rotation> getRotations() {
		return newRotations;
	}
}
