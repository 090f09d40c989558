/*
 * Base renderer whose drawing hooks are empty, so a subclass supplies the actual output. Traversal
 * starts at drawScene, which hands the root to Spatial.onDraw with culling on. The nodes then call
 * back drawNode, draw(TransformationNode), pushMatrix, postDraw, popMatrix and draw(Geometry)
 * during the walk.
 */
package com.alriria.engine.scenegraph;

import com.alriria.engine.model.Model;
import com.alriria.fishing.Fishing;

public class Renderer
{
	protected Camera camera;
	protected Node node;
	protected Geometry geometry;
	protected Effect localEffect;
	protected Effect globalEffect;

	protected int windowWidth;
	protected int windowHeight;
	/**
	 * Volatile so that a pause set on one thread is seen by a thread reading it, without locking.
	 */
	private volatile boolean isPaused = false;


	public void pause(boolean pause){
		this.isPaused = pause;
	}

	public boolean isPaused(){
		return this.isPaused;
	}


	public void drawScene(Node scene)
	{
		if(null != scene)
		{
			scene.onDraw(this);
		}
	}

	public  void loadModelResources(Fishing fishing) {}
	public boolean modelResourcesLoaded()
	{
		return true;
	}

	protected void drawNode(Node drawNode)
	{
	}

	public void draw(Geometry drawGeometry)
	{
		// The geometry and its effect are held in fields only for this call, so the effect's
		// draw(this) can read them. Both are cleared afterwards so that no reference outlives the
		// draw.
		geometry = drawGeometry;
		localEffect = geometry.getEffect();
		if(null != localEffect)
		{
			localEffect.draw(this);
		}
		else
		{
			drawPrimitive(geometry);
		}
		localEffect = null;
		geometry = null;
	}

	public void draw(TransformationNode transformation)
	{
	}

	public void postDraw(TransformationNode transformation)
	{
	}

	/**
	 * Returning false tells TransformationNode that nothing was pushed, so it skips popMatrix.
	 */
	public boolean pushMatrix(Node currentNode)
	{
		return false;
	}

	public boolean popMatrix(Node currentNode)
	{
		return false;
	}

	public void loadIdentity()
	{
	}

	public void clearModels()
	{
	}

	public void displayModel(Model modelToDisplay)
	{
	}

	public void changeModel(Model modelToDisplay)
	{
	}

	protected void drawPrimitive(Geometry primitive)
	{
	}

	public void setWindowSize(int width, int height)
	{
		windowWidth = width;
		windowHeight = height;
	}

	public Camera getCamera()
	{
		return camera;
	}

	public void setCamera(Camera camera)
	{
		this.camera = camera;
	}
}
