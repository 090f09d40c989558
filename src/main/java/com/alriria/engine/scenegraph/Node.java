/*
 * Holds an ordered list of child Spatials and carries scene-graph work down through it. Drawing,
 * texture loading, renaming, merging and lookup by name or id each handle this node first and then
 * recurse over the children in list order. Attaching or replacing a child sets that child's parent
 * to this node, and detaching clears it. Most methods synchronize on the node, so a recursive walk
 * takes each node's lock in turn as it descends.
 */
package com.alriria.engine.scenegraph;

import com.alriria.engine.object.EngineObject;
import com.alriria.engine.opengl.ResourceLoader;
import com.alriria.x3d.model.ModelNode;

import java.util.ArrayList;
import java.util.List;

public class Node extends Spatial{

	/**
	 * List order is the index order used by getChild, setChild and detachChildAt, and it is also
	 * the order in which children are drawn and searched.
	 */
	private List<Spatial> m_Children = new ArrayList<Spatial>();

	public Node()
	{
	}

	/**
	 * Each source child is copied with its own copy(), and attachChild then points the copy's
	 * parent at this new node, replacing the parent reference that the Spatial copy constructor
	 * carried over.
	 */
	public Node(Node nodeToCopy)
	{
		super(nodeToCopy);
		copyChildren(nodeToCopy);
	}

	/**
	 * Starts with no children; only the Spatial state comes from the ModelNode.
	 */
	public Node(ModelNode modelNode)
	{
		super(modelNode);
	}

	protected synchronized void copyChildren(Node nodeToCopy)
	{
		for(Spatial child : nodeToCopy.m_Children){
			attachChild(child.copy());
		}
	}

	@Override
	public Spatial copy()
	{
		return new Node(this);
	}

	@Override
	public synchronized void setModelName(String name)
	{
		super.setModelName(name);
		for(Spatial child : m_Children){
			child.setModelName(name);
		}
	}

	/**
	 * Counts every list slot, including any null entries.
	 */
	public synchronized int getQuantity()
	{
		return m_Children.size();
	}

	/**
	 * Appends without checking for duplicates, so attaching the same child twice gives it two
	 * indices. The return value is the new index, for example 2 when the node already had two
	 * children.
	 */
	public synchronized int attachChild(Spatial child)
	{
		child.setParent(this);
		m_Children.add(child);
		return m_Children.size()-1;
	}

	public synchronized int detachChild(Spatial child)
	{
		// indexOf finds only the first occurrence, so only that slot is removed. When the child is
		// absent the result is -1, nothing changes, and the child's parent is left as it was.
		int childIndex = m_Children.indexOf(child);
		if(0 <= childIndex)
		{
			m_Children.remove(childIndex).setParent(null);
		}
		return childIndex;
	}

	public synchronized Spatial detachChildAt(int index)
	{
		Spatial child = null;
		if(index < m_Children.size())
		{
			child = m_Children.remove(index);
			child.setParent(null);
		}
		return child;
	}

	/**
	 * An index inside the list replaces that slot and returns the previous child, whose parent is
	 * cleared. An index equal to the size appends and returns null.
	 */
	public synchronized Spatial setChild(int index, Spatial child)
	{
		Spatial existingChild = null;
		if(index < m_Children.size())
		{
			existingChild = m_Children.get(index);
			if(null != existingChild)
			{
				existingChild.setParent(null);
			}
			child.setParent(this);
			m_Children.set(index, child);
		}
		else
		{
			child.setParent(this);
			m_Children.add(index, child);
		}
		return existingChild;
	}

	public synchronized Spatial getChild(int index)
	{
		if(index < m_Children.size())
		{
			return m_Children.get(index);
		}
		return null;
	}

	@Override
	public synchronized void draw(Renderer renderer, boolean bNoCull){
		// The renderer sees the node before any of its children. Passing bNoCull through means
		// that once culling is switched off, it stays off for the whole subtree.
		renderer.drawNode(this);
		for(Spatial child : m_Children)
		{
			if(null != child) {
				child.onDraw(renderer, bNoCull);
			}
		}
	}

	@Override
	public synchronized void loadTextures(ResourceLoader resourceLoader)
	{
		super.loadTextures(resourceLoader);

		for(Spatial child : m_Children)
		{
			if(null != child)
			{
				child.loadTextures(resourceLoader);
			}
		}
	}

	@Override
	public void merge(Spatial mergeModel)
	{
		if(mergeModel instanceof Node){
			merge((Node)mergeModel);
		}
	}


	/**
	 * Children are paired by index with the other node's children. Extra children in mergeModel
	 * get no partner and are ignored, and none of its children are ever attached here.
	 */
	public void merge(Node mergeModel)
	{
		List<Spatial> mergeChildModels = mergeModel.m_Children;
		if(null != mergeChildModels)
		{
			// Merge children pairwise by position
			int index = 0;
			for(Spatial childModelToMerge : mergeChildModels)
			{
				if(m_Children.size() > index)
				{
					Spatial childModel = m_Children.get(index);
					if(null != childModel){
						childModel.merge(childModelToMerge);
					}
				}
				index++;
			}
		}
	}

	@Override
	public synchronized EngineObject getObjectByName(String name)
	{
		// Search order is this node first, then depth-first through the children, and the first
		// match wins.
		EngineObject object = super.getObjectByName(name);
		if(null == object)
		{
			for(Spatial nextObject : m_Children)
			{
				if(null != nextObject)
				{
					object = nextObject.getObjectByName(name);
					if(null != object)
					{
						return object;
					}
				}
			}
			return null;
		}

		return object;
	}

	@Override
	public synchronized void getAllObjectsByName(String name, List<EngineObject> objectList)
	{
		// Appends matches to the caller's list in pre-order, starting with this node and then each
		// child's subtree in turn.
		super.getAllObjectsByName(name, objectList);
		for(Spatial nextObject : m_Children)
		{
			if(null != nextObject)
			{
				nextObject.getAllObjectsByName(name, objectList);
			}
		}
	}

	@Override
	public synchronized EngineObject getObjectById(int id)
	{
		EngineObject object = super.getObjectById(id);
		if(null == object)
		{
			for(Spatial nextObject : m_Children)
			{
				if(null != nextObject)
				{
					object = nextObject.getObjectById(id);
					if(null != object)
					{
						return object;
					}
				}
			}
			return null;
		}

		return object;
	}
}
