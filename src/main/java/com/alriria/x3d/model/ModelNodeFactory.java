/*
 * Maps an element's tag name to the matching node class and constructs it, returning null for any
 * other name. Every node constructor parses its own children through this method, so building the
 * root X3D element builds the whole recognised tree depth-first.
 */
package com.alriria.x3d.model;

import org.w3c.dom.Element;

public class ModelNodeFactory {
	public static ModelNode buildNode(Element theElement) {
		ModelNode newNode = null;

		// Names are compared with exact, case-sensitive equals on the DOM node name, so "shape" or
		// a namespace-prefixed tag is not recognised.
		if(theElement.getNodeName().equals(Appearance.ELEMENT_NAME)) {
			newNode = new Appearance(theElement);
		}

		// An Appearance element matches none of the names in this chain, so the node built above
		// is kept and returned.
		if(theElement.getNodeName().equals(Collision.ELEMENT_NAME)) {
			newNode = new Collision(theElement);
		} else if(theElement.getNodeName().equals(Coordinate.ELEMENT_NAME)) {
			newNode = new Coordinate(theElement);
		} else if(theElement.getNodeName().equals(TextureCoordinate.ELEMENT_NAME)) {
			newNode = new TextureCoordinate(theElement);
		} else if(theElement.getNodeName().equals(Normal.ELEMENT_NAME)) {
			newNode = new Normal(theElement);
		} else if(theElement.getNodeName().equals(IndexedFaceSet.ELEMENT_NAME)) {
			newNode = new IndexedFaceSet(theElement);
		} else if(theElement.getNodeName().equals(Material.ELEMENT_NAME)) {
			newNode = new Material(theElement);
		} else if(theElement.getNodeName().equals(ImageTexture.ELEMENT_NAME)) {
			newNode = new ImageTexture(theElement);
		} else if(theElement.getNodeName().equals(X3DModel.ELEMENT_NAME)) {
			newNode = new X3DModel(theElement);
		} else if(theElement.getNodeName().equals(Scene.ELEMENT_NAME)) {
			newNode = new Scene(theElement);
		} else if(theElement.getNodeName().equals(Shape.ELEMENT_NAME)) {
			newNode = new Shape(theElement);
		} else if(theElement.getNodeName().equals(Transform.ELEMENT_NAME)) {
			newNode = new Transform(theElement);
		} else if(theElement.getNodeName().equals(Viewpoint.ELEMENT_NAME)) {
			newNode = new Viewpoint(theElement);
		} else if(theElement.getNodeName().equals(PointLight.ELEMENT_NAME)) {
			newNode = new PointLight(theElement);
		} 
		
		return newNode;
	}
}
