/*
 * Represents the root X3D element. During child parsing it keeps only Scene children, and getScene
 * returns the first one or null. getRootModelNode wraps that scene in a new engine scene-graph
 * Node and returns null when the document has no Scene.
 */
package com.alriria.x3d.model;

import com.alriria.engine.scenegraph.Node;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class X3DModel extends ModelNode {
	public final static String ELEMENT_NAME = "X3D";
	
	private List<Scene> sceneList = new ArrayList<Scene>();
	
	public X3DModel(Element theElement) {
		super(theElement);
		parseChildNodes(theElement);
		parse(theElement);
	}
	
	private void parse(Element theElement) {
		
	}
	
	protected void onParseChildNode(ModelNode theChildNode) {
		if(theChildNode instanceof Scene) {
			sceneList.add((Scene)theChildNode);
		}
	}
	
	public Scene getScene() {
		Scene retScene = null;
		
		if(sceneList.size() > 0) {
			retScene = sceneList.get(0);
		}
		
		return retScene;
	}
	
	public Node getRootModelNode() {
		Node retNode = null;
		Scene scene = getScene();
		
		if(scene != null) {
			// A new Node is built on every call, so repeated calls return distinct objects.
			retNode = new Node(scene);
		}
		
		return retNode;
	}
}
