/*
 * Node that carries a position, an ordered list of rotations and a scale, with flags that record
 * which of these were set. When any flag is true, draw wraps the subtree in renderer calls: it
 * pushes a matrix, applies this transform, draws the children, calls postDraw and then pops the
 * matrix. The copy constructor copies the flags and builds new Position, Rotation and Scale
 * objects from the source values.
 */
package com.alriria.engine.scenegraph;

import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.engine.model.Scale;

import java.util.ArrayList;
import java.util.List;

public class TransformationNode extends Node {

	private static final String LOG_TAG = "TransformationNode";

	/**
	 * Only the setters raise these flags, and draw skips the whole transform step while all three
	 * are false.
	 */
	public boolean positionSet = false;
	public boolean rotationSet = false;
	public boolean scaleSet = false;
	/**
	 * Holds the result of pushMatrix during one draw and is reset once the matrix has been popped.
	 */
	public boolean matrixPushed = false;
	public Position transformPosition = new Position();
	public List<Rotation> transformRotations = new ArrayList<Rotation>();
	public Scale transformScale = new Scale();

	public TransformationNode()
	{
	}

	public TransformationNode(TransformationNode nodeToCopy)
	{
		this.positionSet = nodeToCopy.positionSet;
		this.rotationSet = nodeToCopy.rotationSet;
		this.scaleSet = nodeToCopy.scaleSet;

		this.transformPosition = new Position(nodeToCopy.transformPosition);
		for(Rotation rotation : nodeToCopy.transformRotations){
			this.transformRotations.add(new Rotation(rotation));
		}
		this.transformScale = new Scale(nodeToCopy.transformScale);
	}

	@Override
	public Spatial copy()
	{
		return new TransformationNode(this);
	}

	/**
	 * Returns the live object; changes made through it do not set positionSet.
	 */
	public Position getTransformPosition()
	{
		return this.transformPosition;
	}

	public void setTransformPosition(Position newTransformPosition)
	{
		// Copies values into the existing Position through set, so references handed out earlier
		// stay current.
		this.transformPosition.set(newTransformPosition);
		this.positionSet=true;
	}

	public Scale getTransformScale()
	{
		return this.transformScale;
	}

	public void setTransformScale(Scale newTransformScale)
	{
		this.transformScale.set(newTransformScale);
		this.scaleSet=true;
	}

	public List<Rotation> getTransformRotations()
	{
		return this.transformRotations;
	}

	public void addTransformRotation(Rotation newTransformRotation)
	{
		// Stores the caller's instance rather than a copy.
		this.transformRotations.add(newTransformRotation);
		this.rotationSet = true;
	}

	/**
	 * Existing rotations are updated in place by index, and missing ones are appended. Entries
	 * beyond numberOfRotations are dropped.
	 */
	public void setTransformRotations(float[] rotationArray, float[] rotationOffsetsArray, int numberOfRotations)
	{
		this.rotationSet = true;

		// Example: with 1 stored rotation and numberOfRotations 3, slot 0 is updated and slots 1
		// and 2 are appended. With 3 stored and 2 requested, slots 0 and 1 are updated.
		for(int i=0;i<numberOfRotations;++i){
			if(i>=this.transformRotations.size()){
				this.transformRotations.add(new Rotation(rotationArray, rotationOffsetsArray, i));
			}
			else{
				Rotation rotation = this.transformRotations.get(i);
				rotation.set(rotationArray, rotationOffsetsArray, i);
			}
		}
		// Trims from the end; in the 3-stored, 2-requested case this removes index 2.
		while(this.transformRotations.size() > numberOfRotations){
			this.transformRotations.remove(numberOfRotations);
		}
	}

	@Override
	public void draw(Renderer renderer, boolean bNoCull)
	{

		//This is right before we render the whole model
		if(positionSet || rotationSet || scaleSet)
		{
			// The flag is recorded so that popMatrix runs only when the renderer actually pushed a
			// matrix.
			matrixPushed = renderer.pushMatrix(this);
			renderer.draw(this);//NOTE: MUST COME AFTER PUSH, to do the actual transform
		}
		// The node itself and its children are drawn inside the pushed transform.
		super.draw(renderer, bNoCull);

		if(positionSet || rotationSet || scaleSet)
		{
			renderer.postDraw(this);
		}

		if(matrixPushed)
		{
			renderer.popMatrix(this);
			matrixPushed = false;
		}
	}
}
