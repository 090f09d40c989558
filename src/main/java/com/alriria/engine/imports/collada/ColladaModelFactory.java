package com.alriria.engine.imports.collada;

import android.util.Log;

import com.alriria.engine.imports.collada.model.ColladaMaterialInfo;
import com.alriria.engine.imports.collada.model.ColladaModel;
import com.alriria.engine.imports.collada.model.ColladaNode;
import com.alriria.engine.imports.collada.model.Effect;
import com.alriria.engine.imports.collada.model.Geometry;
import com.alriria.engine.imports.collada.model.InstanceMaterial;
import com.alriria.engine.imports.collada.model.LibraryEffects;
import com.alriria.engine.imports.collada.model.LibraryGeometries;
import com.alriria.engine.imports.collada.model.LibraryImages;
import com.alriria.engine.imports.collada.model.LibraryMaterials;
import com.alriria.engine.imports.collada.model.Material;
import com.alriria.engine.imports.collada.model.ProfileCommon;
import com.alriria.engine.imports.collada.model.VisualScene;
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

/**
 * This reconstructs a model from a set of imported model resources. This
 * will ultimately reconstruct a scene graph.
 * 
 * TODO: This model reconstruction process is currently specific
 * to COLLADA. When other importers are added this will need to
 * be refactored to support other importers.
 * 
 *
 */
public class ColladaModelFactory {

    /**
     * The default method to construct a model from a COLLADA file. This
     * method includes the steps needed to read a scene graph from the 
     * COLLADA file.
     * 
     * @param resourceLib
     * @param colladaModel
     * @param isBlenderFile, adds an extra 90 degree rotation about the x axis
     * @return the built Model
     */
    public static Model buildModel(ResourceLibrary resourceLib, ColladaModel colladaModel, boolean isBlenderFile) {
        
        // Create the root scene graph node
        Node rootModelNode = new Node();
        
        // Retrieve the required elements needed for the scene graph
        VisualScene visualScene = colladaModel.getVisualScene();
        // Without both a visual scene and a geometry library nothing is built, yet a Model with an
        // empty root node is still returned.
        LibraryGeometries geometries = colladaModel.getLibraryGeometries();
        if (visualScene != null && geometries != null) {
            buildModel(resourceLib, colladaModel, visualScene, geometries, rootModelNode);
        }
        
        // Create a model attaching the hierarchy
        Model model = new Model(rootModelNode);
            
        // For Blender files the 90 degree x-axis rotation is added before the z-axis one; keep
        // this order when both apply.
        if (isBlenderFile) {
        	// Set the rotation of the root node once the graph has been built.
        	model.addRotation(new Rotation(1.0f, 0.0f, 0.0f, 90.0f));
    	}
        
        // Every model, Blender or not, gets a -90 degree rotation about the z axis.
        model.addRotation(new Rotation(0.0f, 0.0f, 1.0f, -90.0f));

        return model;
    }
    
    /**
     * Processes each COLLADA element and builds the scene graph.
     * 
     * @param resourceLib, ResourceLibray that stores the loaded resource files
     * @param collada
     * @param visualScene, top scene graph node
     * @param geometries
     * @param sceneGraph
     */
    protected static void buildModel(ResourceLibrary resourceLib, 
            ColladaModel collada, VisualScene visualScene, 
            LibraryGeometries geometries, Node sceneGraph) {
        
        // Each top-level node is processed against the same root, so only the first one carrying a
        // material puts it on the root itself; later ones get child nodes.
        List<ColladaNode> nodes = visualScene.getNodes();
        for (ColladaNode node : nodes) {
            processNode(node, sceneGraph, collada, resourceLib, geometries);
        }
    }
    
    
    /**
     * Processes a single collada node and adds it to the scene graph.
     * 
     * @param node
     * @param sceneGraph
     * @param collada, ColladaModel loaded from the file
     * @param resourceLib, ResourceLibray that stores the loaded resource files
     * @param geometries
     */
    protected static void processNode(ColladaNode node, Node sceneGraph, 
            ColladaModel collada, ResourceLibrary resourceLib, 
            LibraryGeometries geometries) {
        
        LibraryEffects effects = collada.getLibraryEffects();
        LibraryImages images = collada.getLibraryImages();
        LibraryMaterials materials = collada.getLibraryMaterials();
        
        // The lookup follows the instance_material target, then material, effect and profile; any
        // missing link skips both material and texture for this node without error.
        InstanceMaterial matRef = node.getInstanceMaterial();
        if (matRef != null && materials != null && effects != null) {
            String materialUrl = matRef.getTarget();
            if (materialUrl != null) {
                // Remove the URL index (the part after the # sign, if one exists)
                String materialId = ColladaParser.getUrlId(materialUrl);
                Material material = materials.getMaterial(materialId);
                if (material != null) {
                    String effectUrl = material.getMaterialEffectUrl();
                    if (effectUrl != null) {
                        String effectId = ColladaParser.getUrlId(effectUrl);
                        Effect effect = effects.getEffect(effectId);
                        if (effect != null) {
                            ProfileCommon profile = effect.getProfileCommon();
                            if (profile != null) {
                                ColladaMaterialInfo materialInfo = profile.getMaterialInfo();
                                if (materialInfo != null) {
                                    ColladaImportMaterial importMaterial = 
                                        new ColladaImportMaterial(materialInfo);
                                    // From here on sceneGraph may be a new child node; geometry
                                    // and child nodes below attach to it, not to the node passed
                                    // in.
                                    sceneGraph = setMaterial(sceneGraph, importMaterial);
                                    String textureUrl = profile.getTextureImageName();
                                    // A texture is only looked up when a material was found;
                                    // fileName may be null, which setTexture ignores.
                                    if (textureUrl != null && images != null) {
                                        String fileName = images.getTextureFilename(textureUrl);
                                        sceneGraph = setTexture(resourceLib, sceneGraph, fileName);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
       
        // Meshes attach to the node holding this node's material or texture, or to the passed node
        // when none was set.
        if (node.hasGeometry()) {
            Geometry geo = node.getGeometry(geometries);
            addGeometry(geo, sceneGraph);
        }       
        
        // Process all children nodes
        List<ColladaNode> nodes = node.getNodes();
        // Children recurse with the possibly replaced node as their parent, so recursion depth
        // follows the COLLADA node nesting.
        for (ColladaNode child : nodes) {
            processNode(child, sceneGraph, collada, resourceLib, geometries);
        }       
    }   
    
    /**
     * Creates one TriMesh per indexed face set in the geometry and attaches each directly to
     * sceneGraph.
     */
    protected static void addGeometry(Geometry geometry, Node sceneGraph) {
        List<ColladaIndexedFaceSet> shapes = geometry.getIndexedFaceSets();
        for (ColladaIndexedFaceSet geo : shapes) {
            TriMesh mesh = new TriMesh(geo);
            sceneGraph.attachChild(mesh);
        }
    }
    
    /**
     * Sets the material on the node in the scene graph. If the node already has
     * a material, then a child of the scene graph is created to store the
     * additional node.
     * 
     * @param sceneGraph
     * @param material
     * @return the node holding the material
     */
    protected static Node setMaterial(Node sceneGraph, ColladaImportMaterial material) {
        // Check to see if the Node already has a Material attached
        Node resultNode = sceneGraph;
        ModelMaterial theMaterial = new ModelMaterial(material);
        // A node holds one material; a second one goes on a new child, and the returned node
        // receives everything attached afterwards.
        if (!sceneGraph.isMaterialSet()) {
            sceneGraph.setMaterial(theMaterial);
        } else {
            Node node = new Node();
            node.setMaterial(theMaterial);
            sceneGraph.attachChild(node);
            resultNode = node;
        }
        return resultNode;
    }
    
    /**
     * Sets the image texture on the node in the scene graph. If the node
     * already has an image texture, then a child of the scene graph is created
     * to store the additional node.
     * 
     * @param resourceLib
     * @param sceneGraph
     * @param textureFileName
     * @return the node holding the texture
     */
    protected static Node setTexture(ResourceLibrary resourceLib, Node sceneGraph, String textureFileName) {
        Node resultNode = sceneGraph;
        if (textureFileName != null && textureFileName.length() > 0) {
            String fileName = Util.removeFilePath(textureFileName);
            Log.i("ColladaModelFactory", "ResourceName: " + fileName);
            // Resources are keyed by the full file name, path included, so every node using that
            // file shares one TextureResource.
            ModelResource resource = resourceLib.getResource(textureFileName);
            if (resource == null) {
                resource = new TextureResource(textureFileName);
                resourceLib.addResource(resource);
            }
            // If a non-texture resource already uses this name, no texture is set and the passed
            // node is returned.
            if (resource instanceof TextureResource) {
                // Check to see if the Node already has a Texture attached
                if (!sceneGraph.isTextureSet()) {
                    sceneGraph.setTextureResource((TextureResource)resource);
                    // Water marking compares the path-stripped name exactly, including case.
                    if(fileName.equals("skysea_textures_water_512x512.png")){
                    	sceneGraph.setWaterModel(true);
                    }
                } else {
                    Node node = new Node();
                    node.setTextureResource((TextureResource)resource);
                    if(fileName.equals("skysea_textures_water_512x512.png")){
                    	node.setWaterModel(true);
                    }
                    sceneGraph.attachChild(node);
                    resultNode = node;
                }
            }
        }
        return resultNode;
    }
}
