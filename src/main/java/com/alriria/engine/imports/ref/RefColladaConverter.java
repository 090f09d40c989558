/*
 * Turns a parsed Collada model into a tree of serializable RefModel objects and writes that tree
 * to disk with Java object serialization. buildRefModel hands each top-level visual scene node to
 * processNode. processNode follows the chain from instance material to material, effect and common
 * profile to set a material and texture file, adds the node's geometry, then recurses into child
 * nodes. Every node in the scene writes into the same RefModel, so a material, texture or single
 * face set found later replaces an earlier one. saveRefFile stores the finished model.
 */
package com.alriria.engine.imports.ref;

import android.util.Log;

import com.alriria.engine.imports.collada.ColladaImportMaterial;
import com.alriria.engine.imports.collada.ColladaIndexedFaceSet;
import com.alriria.engine.imports.collada.ColladaParser;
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
import com.alriria.engine.model.ResourceLibrary;
import com.alriria.util.Util;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * Converts a parsed Collada model into a serializable RefModel and writes it out as a REF file.
 */
public class RefColladaConverter {

	
	/**
	 * Always returns a model tagged "dae"; when the scene or the geometry library is missing, the
	 * model has no material, geometry or children.
	 */
	public static RefModel buildRefModel(ResourceLibrary library, ColladaModel colladaModel) {
		RefModel model = new RefModel();
		model.setModelFormat("dae");
		
		VisualScene visualScene = colladaModel.getVisualScene();
		LibraryGeometries libraryGeometries = colladaModel.getLibraryGeometries();
		// Both are required: the scene supplies the nodes to walk, and the geometry library is
		// where processNode resolves node geometry.
		if(visualScene != null && libraryGeometries != null) {
			buildRefModel(library, colladaModel, visualScene, libraryGeometries, model);
        }
		return model;
	}
	
	
	/**
	 * Each top-level node is passed the same RefModel, so nothing here creates a new RefModel per
	 * node.
	 */
	protected static void buildRefModel(ResourceLibrary library, ColladaModel colladaModel, VisualScene visualScene, LibraryGeometries libraryGeometries, RefModel model) {
		List<ColladaNode> nodes = visualScene.getNodes();
		for(ColladaNode colNode : nodes) {
			processNode(colNode, model, colladaModel, library, libraryGeometries);
		}
	}
	
	
    /**
     * Reads the effect, image and material libraries from the Collada model on each call,
     * including each recursive call; any of them may be null.
     */
    protected static void processNode(ColladaNode colNode, RefModel model, ColladaModel colladaModel, ResourceLibrary library, LibraryGeometries libraryGeometries) {
    	LibraryEffects libraryEffects = colladaModel.getLibraryEffects();
    	LibraryImages libraryImages = colladaModel.getLibraryImages();
    	LibraryMaterials libraryMaterials = colladaModel.getLibraryMaterials();

    	InstanceMaterial instanceMaterial = colNode.getInstanceMaterial();
    	// A missing link anywhere in this lookup chain skips the material and texture for this
    	// node without an error, and the node's geometry is still added.
    	if(instanceMaterial != null && libraryMaterials != null && libraryEffects != null) {
    		String targetUrl = instanceMaterial.getTarget();
    		if(targetUrl != null) {
    			String materialId = ColladaParser.getUrlId(targetUrl);
    			Material colMaterial = libraryMaterials.getMaterial(materialId);
    			if(colMaterial != null) {
    				String url = colMaterial.getMaterialEffectUrl();
    				if(url != null) {
	    				String id = ColladaParser.getUrlId(url);
	    				Effect effect = libraryEffects.getEffect(id);
			    		if(effect != null) {
			    			ProfileCommon profileCommon = effect.getProfileCommon();
			    			if(profileCommon != null) {
				    			
			    				ColladaMaterialInfo materialInfo = profileCommon.getMaterialInfo();
			    				if(materialInfo != null) {
					    			// The Collada material info is adapted through
					    			// ColladaImportMaterial so RefMaterial can copy it as a
					    			// generic ImportMaterial.
					    			model.setMaterial(new RefMaterial(new ColladaImportMaterial(materialInfo)));
				    				String textureImageName = profileCommon.getTextureImageName();
					    			// A texture filename is recorded only when material info was
					    			// also found, and it overwrites any filename set by an earlier
					    			// node.
					    			if(textureImageName != null && libraryImages != null) {
					    				String imageFile = libraryImages.getTextureFilename(textureImageName);
					    				model.setTextureFilename(imageFile);
					    			}
				    			}
			    			}
			    			
			    		}
	    			}
    			}
    		}
    	}
    	
    	// libraryGeometries is non-null on the path through buildRefModel, which checks it before
    	// walking any node.
    	if(colNode.hasGeometry()) {
    		Geometry colGeometry = colNode.getGeometry(libraryGeometries);
	    	addGeometry(colGeometry, model);
    	}
    	
		// Recursively process all of the child nodes
		List<ColladaNode> nodes = colNode.getNodes();
		for(ColladaNode colladaNode : nodes) {
			processNode(colladaNode, model, colladaModel, library, libraryGeometries);
		}
    }

    
    
	/**
	 * A single face set goes straight onto the model and replaces any earlier geometry. With
	 * several face sets, each becomes a new child RefModel tagged "dae"; three face sets give
	 * three children. An empty list adds nothing.
	 */
	protected static void addGeometry(Geometry geometry, RefModel model) {
		List<ColladaIndexedFaceSet> indexedFaceSets = geometry.getIndexedFaceSets();
		if(indexedFaceSets.size() == 1) {
			model.setGeometry(new RefIndexedFaceSet(indexedFaceSets.get(0)));
		} else {
			for(ColladaIndexedFaceSet ifs : indexedFaceSets) {
				RefModel childModel = new RefModel();
				childModel.setModelFormat("dae");
				childModel.setGeometry(new RefIndexedFaceSet(ifs));
				model.addChildNode(childModel);
			}
		}
	}

	
    /**
     * Returns true only when writeObject and close both complete. Any IOException, including a
     * FileNotFoundException when the file can't be created, is logged and the method returns
     * false.
     */
    public static boolean saveRefFile(RefModel model, String filename) {
    	
    	String refFilename = Util.replaceFileExtension(filename, "ref");
    	
    	boolean saved = false;
		// The try-with-resources block closes the file stream on every exit path.
		try (FileOutputStream fos = new FileOutputStream(refFilename)) {
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			// Serializes the whole tree reachable from the model, so every referenced object must
			// be Serializable.
			oos.writeObject(model);
			oos.close();
			saved = true;
		} catch (FileNotFoundException ex) {
			Log.e("RefColladaConverter", "Exception writing REF file", ex);
		} catch (IOException ex) {
			Log.e("RefColladaConverter", "Exception writing REF file", ex);
		}
    	
    	return saved;
    }
	
	
}
