/*
 * Models the COLLADA root element and holds the scene reference plus the libraries of visual
 * scenes, geometries, effects, materials and images found under it. Children are visited in the
 * constructor, and then the empty parse step runs. getVisualScene follows the scene's
 * instance_visual_scene URL into the visual scenes library. The other getters hand out the
 * libraries themselves, so callers can look up geometry, effects, materials and images by id.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.imports.collada.ColladaParser;

import org.w3c.dom.Element;

public class ColladaModel extends ModelNode {

    //***********************************************
    // Constants
    //***********************************************

    // Element & Attributes
    public static final String ELEMENT_NAME = "COLLADA";

    //***********************************************
    // Variables
    //***********************************************

    private Scene scene;
    private LibraryVisualScenes libraryVisualScenes;
    private LibraryGeometries libraryGeometries;
    private LibraryEffects libraryEffects;
    private LibraryMaterials libraryMaterials;
    private LibraryImages libraryImages;

    //***********************************************
    // Constructor & Initialization
    //***********************************************

    public ColladaModel(Element element) {
        super(element);
        parseChildNodes(element);
        parse(element);
    }

    private void parse(Element element) {

    }

    //***********************************************
    // Override(s)
    //***********************************************

    protected void onParseChildNode(ModelNode node) {
        // Each branch checks its field for null, so only the first node of each kind is kept and
        // repeats are ignored.
        if (node instanceof Scene && scene == null) {
            scene = (Scene) node;
        } else if (node instanceof LibraryVisualScenes && libraryVisualScenes == null) {
            libraryVisualScenes = (LibraryVisualScenes) node;
        } else if (node instanceof LibraryGeometries && libraryGeometries == null) {
            libraryGeometries = (LibraryGeometries) node;
        } else if (node instanceof LibraryEffects && libraryEffects == null) {
            libraryEffects = (LibraryEffects) node;
        } else if (node instanceof LibraryImages && libraryImages == null) {
            libraryImages = (LibraryImages) node;
        } else if (node instanceof LibraryMaterials && libraryMaterials == null) {
            libraryMaterials = (LibraryMaterials) node;
        }
    }

    //***********************************************
    // Get/Set
    //***********************************************

    public VisualScene getVisualScene() {
        // Returns null when the scene, the visual scenes library, the instance or its URL is
        // missing. Otherwise ColladaParser.getUrlId reduces the URL to an id, which is looked up
        // in the library, and that lookup may itself return null.
        if (scene != null && libraryVisualScenes != null) {
            InstanceVisualScene instanceScene = scene.getInstanceVisualScene();
            if (instanceScene != null) {
                String sceneUrl = instanceScene.getUrl();
                if (sceneUrl != null) {
                    String sceneId = ColladaParser.getUrlId(sceneUrl);
                    return libraryVisualScenes.getVisualScene(sceneId);
                }
            }
        }

        return null;
    }

    public LibraryGeometries getLibraryGeometries() {
        return libraryGeometries;
    }

    public LibraryEffects getLibraryEffects() {
        return libraryEffects;
    }

    public LibraryImages getLibraryImages() {
        return libraryImages;
    }

    public LibraryMaterials getLibraryMaterials() {
        return libraryMaterials;
    }
}
