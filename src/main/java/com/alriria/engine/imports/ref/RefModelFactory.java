/*
 * Rebuilds a scene graph from a RefModel tree. processNode mirrors each RefModel as a Node: it
 * applies the material and then the texture, attaches a TriMesh for the geometry, and creates a
 * child Node for each child model. setMaterial and setTexture return the node where later content
 * should attach, adding a new child node when one is already taken. Texture resources are shared
 * through the ResourceLibrary under their filename.
 */
package com.alriria.engine.imports.ref;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelMaterial;
import com.alriria.engine.model.ModelResource;
import com.alriria.engine.model.ResourceLibrary;
import com.alriria.engine.model.Rotation;
import com.alriria.engine.opengl.TextureResource;
import com.alriria.engine.scenegraph.Node;
import com.alriria.engine.scenegraph.TriMesh;
import com.alriria.util.Util;

import java.util.List;

public class RefModelFactory {
	
	
	/**
	 * The model format must be non-null. For "dae2", Rotation(1, 0, 0, 90) is added first;
	 * Rotation(0, 0, 1, -90) is then added for every format.
	 */
	public static Model buildModel(ResourceLibrary library, RefModel refModel) {
		Node rootNode = new Node();

		processNode(rootNode, refModel, library);
		
		Model model = new Model(rootNode);
		
		if(refModel.getModelFormat().equals("dae2")) {
			model.addRotation( new Rotation(1f, 0f, 0f, 90f) );
		}
		model.addRotation( new Rotation(0f, 0f, 1f, -90f) );
		
		return model;
	}


	/**
	 * rootNode is reassigned so that geometry and children hang below whatever node received the
	 * material or texture.
	 */
	protected static void processNode(Node rootNode, RefModel model, ResourceLibrary library) {
		RefMaterial material = model.getMaterial();
		String textureFilename = model.getTextureFilename();
		RefIndexedFaceSet geometry = model.getGeometry();
		List<RefModel> childNodes = model.getChildNodes();
		
		if(material != null) {
			rootNode = setMaterial(rootNode, material);
			// A texture is applied only when the model also has a material; a texture filename
			// without a material is ignored.
			if(textureFilename != null && textureFilename.length() > 0) {
				rootNode = setTexture(library, rootNode, textureFilename);
			}
		}
		
		if(geometry != null) {
			TriMesh newTriMesh = new TriMesh(geometry);
			rootNode.attachChild(newTriMesh);
		}

		// Each child model gets its own new Node under the current node, so child materials and
		// textures are kept separate from this node's.
		for(RefModel childModel : childNodes) {
			Node node = new Node();
			rootNode.attachChild(node);
			
			processNode(node, childModel, library);
		}
		
	}


	/**
	 * If the node has no material yet, it receives this one and is returned. Otherwise a new child
	 * node holds the material and is returned in its place.
	 */
	protected static Node setMaterial(Node node, RefMaterial material) {
		ModelMaterial modelMaterial = new ModelMaterial(material);
		if(!node.isMaterialSet()) {
			node.setMaterial(modelMaterial);
		} else {
			Node newNode = new Node();
			newNode.setMaterial(modelMaterial);
			node.attachChild(newNode);
			node = newNode;
		}
		return node;
	}
	
	/**
	 * The resource is looked up by the full texture filename, while the special cases compare only
	 * the name with its path removed.
	 */
	protected static Node setTexture(ResourceLibrary library, Node node, String textureFilename) {
		if(textureFilename != null && textureFilename.length() > 0) {
			String filename = Util.removeFilePath(textureFilename);
			
			ModelResource textureResource = library.getResource(textureFilename);
			// Creates and registers a TextureResource the first time a filename is seen, so later
			// models reuse it.
			if(textureResource == null) {
				textureResource = new TextureResource(textureFilename);
				library.addResource(textureResource);
			}
			
			// If the library holds another kind of resource under this name, no texture is set and
			// the node is returned unchanged.
			if(textureResource instanceof TextureResource) {
				if(!node.isTextureSet()) {
					node.setTextureResource( (TextureResource)textureResource );
					if(filename.equals("sky_blue.png")) {
						node.disableLighting(true);
					} else if(filename.equals("skysea_textures_water_512x512.png")) {
						node.setWaterModel(true);
					}
				} else {
					Node newNode = new Node();
					newNode.setTextureResource( (TextureResource)textureResource );
					if(filename.equals("sky_blue.png")) {
						newNode.disableLighting(true);
					} else if(filename.equals("skysea_textures_water_512x512.png")) {
						newNode.setWaterModel(true);
					}
					node.attachChild(newNode);
					node = newNode;
				}
	    	}
		}
		return node;
	}	
	
	
}
