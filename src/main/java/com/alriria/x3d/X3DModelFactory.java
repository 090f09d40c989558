/*
 * Converts a parsed X3D model tree into an engine scene graph wrapped in a Model. buildModel
 * starts from an empty root Node, and parseModelNode walks the X3D tree depth first. As it goes it
 * passes along a current Node, which Material and ImageTexture entries may replace with a new
 * child. Each Shape's IndexedFaceSets become TriMesh children of whichever node is current once
 * its appearances are processed. Texture resources are shared through the ResourceLibrary by url.
 */
package com.alriria.x3d;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelMaterial;
import com.alriria.engine.model.ModelResource;
import com.alriria.engine.model.ResourceLibrary;
import com.alriria.engine.opengl.TextureResource;
import com.alriria.engine.scenegraph.Node;
import com.alriria.engine.scenegraph.TriMesh;
import com.alriria.x3d.model.Appearance;
import com.alriria.x3d.model.ImageTexture;
import com.alriria.x3d.model.IndexedFaceSet;
import com.alriria.x3d.model.Material;
import com.alriria.x3d.model.ModelNode;
import com.alriria.x3d.model.Shape;
import com.alriria.x3d.model.X3DModel;

import java.util.List;

public class X3DModelFactory
{
	public static Model buildModel (ResourceLibrary resourceLibrary, X3DModel x3dModel)
	{
		Node scene = new Node();
		
		parseModelNode(resourceLibrary, x3dModel.getScene(), scene);
		
		return new Model(scene);
	}
	
	protected static Node parseModelNode (ResourceLibrary resourceLibrary, ModelNode modelNode, Node currentNode)
	{
		List<ModelNode> children = modelNode.getChildNodes();
		
		// A node with a non-null child list is handled only through its children; the Shape branch
		// below is reached only when getChildNodes returns null.
		if (children != null)
		{
			for (ModelNode child : children)
			{
				// A material or texture replaces currentNode for the rest of this loop, so later
				// siblings and their subtrees hang under the node that carries it.
				if (child instanceof Material)
				{
					currentNode = setMaterial (currentNode, (Material)child);
				}
				else if (child instanceof ImageTexture)
				{
					currentNode = setImageTexture (resourceLibrary, currentNode, (ImageTexture)child);
				}
					
				// The return value is dropped here, so nodes created inside a child's subtree do
				// not become current for that child's siblings.
				parseModelNode (resourceLibrary, child, currentNode);
			}
			
			return currentNode;
		}
		
		if (modelNode instanceof Shape)
		{
			Shape shape = (Shape)modelNode;
			List<Appearance> appearanceNodes = shape.getAppearanceNodes();

			for (Appearance appearanceNode : appearanceNodes)
			{
				// Appearances run first so the meshes below land under the material and texture
				// nodes they produce.
				currentNode = parseModelNode (resourceLibrary, appearanceNode, currentNode);
			}
			
			List<IndexedFaceSet> indexNodes = shape.getIndexNodes();
			
			for (IndexedFaceSet indexedFaceSet : indexNodes)
			{
				TriMesh mesh = new TriMesh(indexedFaceSet);
				currentNode.attachChild(mesh);
			}
		}

		return currentNode;
	}
	
	protected static Node setMaterial (Node currentNode, Material material)
	{
		Node node;
		ModelMaterial modelMaterial = new ModelMaterial(material);
		
		// A node holds one material: the first is set in place, and a second creates a child node
		// that becomes current.
		if (!currentNode.isMaterialSet())
		{
			currentNode.setMaterial(modelMaterial);
			node = currentNode;
		}
		else
		{
			node = new Node();
			node.setMaterial(modelMaterial);
			currentNode.attachChild(node);
		}
		
		return node;
	}
	
	protected static Node setImageTexture (ResourceLibrary resourceLibrary, Node currentNode, ImageTexture texture)
	{
		Node node;
		String url = texture.getUrl();
		
		if ((url != null) && (url.length() > 0))
		{
			// Lookup by url lets several shapes share one texture resource, which is registered in
			// the library on first use.
			ModelResource resource = resourceLibrary.getResource(url);
			
			if (resource == null)
			{
				resource = new TextureResource(url);
				resourceLibrary.addResource(resource);
			}
			
			// If the url already names a resource of another type, no texture is applied and
			// currentNode is returned unchanged.
			if (resource instanceof TextureResource)
			{
				if (!currentNode.isTextureSet())
				{
					currentNode.setTextureResource((TextureResource)resource);
					node = currentNode;
				}
				else
				{
					node = new Node();
					node.setTextureResource((TextureResource)resource);
					currentNode.attachChild(node);
				}
				
				return node;
			}
		}

		return currentNode;
	}
}
