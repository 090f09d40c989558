/*
 * Maps an element's node name to the node class that models it and constructs that node, which in
 * turn parses its own children by calling back into this factory, so building the root element
 * builds the whole tree. The branches are tested in order and the first matching name wins. Any
 * name not listed becomes a plain ModelNode, which keeps the common attributes but does not visit
 * its children, so the subtree below an unknown element is never turned into nodes. buildNode
 * therefore never returns null.
 */
package com.alriria.engine.imports.collada.model;

import org.w3c.dom.Element;

public class ModelNodeFactory {

	public static ModelNode buildNode(Element element) {
		ModelNode modelNode;
		// Document structure and geometry come first: the root, asset, geometry library, geometry,
		// mesh, and the source, float array and accessor elements that hold vertex data.
		if (element.getNodeName().equals("COLLADA")) {
			modelNode = new ColladaModel(element);
		} else if (element.getNodeName().equals("asset")) {
			modelNode = new Asset(element);
		} else if (element.getNodeName().equals("library_geometries")) {
			modelNode = new LibraryGeometries(element);
		} else if (element.getNodeName().equals("geometry")) {
			modelNode = new Geometry(element);
		} else if (element.getNodeName().equals(Mesh.ELEMENT_NAME)) {
			modelNode = new Mesh(element);
		} else if (element.getNodeName().equals("source")) {
			modelNode = new Source(element);
		} else if (element.getNodeName().equals("float_array")) {
			modelNode = new FloatArray(element);
		} else if (element.getNodeName().equals("technique")) {
			modelNode = new Technique(element);
		} else if (element.getNodeName().equals("technique_common")) {
			modelNode = new TechniqueCommon(element);
		} else if (element.getNodeName().equals("accessor")) {
			modelNode = new Accessor(element);
		} else if (element.getNodeName().equals(Param.ELEMENT_NAME)) {
			modelNode = new Param(element);
		} else if (element.getNodeName().equals("color")) {
			modelNode = new ColladaColor(element);
		} else if (element.getNodeName().equals("input")) {
			modelNode = new Input(element);
		} else if (element.getNodeName().equals("vertices")) {
			modelNode = new Vertices(element);
		} else if (element.getNodeName().equals("triangles")) {
			modelNode=new Triangles(element);
		} else if (element.getNodeName().equals(Lines.ELEMENT_NAME)) {
			modelNode=new Lines(element);
		} else if (element.getNodeName().equals(Primitive.ELEMENT_NAME)) {
			modelNode=new Primitive(element);
		} else if (element.getNodeName().equals(LibraryVisualScenes.ELEMENT_NAME)) {
			modelNode=new LibraryVisualScenes(element);
		} else if (element.getNodeName().equals("visual_scene")) {
			modelNode=new VisualScene(element);
		} else if (element.getNodeName().equals("node")) {
			modelNode=new ColladaNode(element);
		} else if (element.getNodeName().equals("instance_geometry")) {
			modelNode = new InstanceGeometry(element);
		} else if (element.getNodeName().equals("scene")) {
			modelNode = new Scene(element);
		} else if (element.getNodeName().equals("instance_visual_scene")) {
			modelNode = new InstanceVisualScene(element);
		} else if (element.getNodeName().equals(LibraryImages.ELEMENT_NAME)) {
			modelNode = new LibraryImages(element);
		} else if (element.getNodeName().equals("image")) {
			modelNode = new Image(element);
		} else if (element.getNodeName().equals("init_from")) {
			modelNode = new InitFrom(element);
		} else if (element.getNodeName().equals("format")) {
			modelNode = new Format(element);
		} else if (element.getNodeName().equals("library_effects")) {
			modelNode = new LibraryEffects(element);
		} else if (element.getNodeName().equals(LibraryMaterials.ELEMENT_NAME)) {
			modelNode = new LibraryMaterials(element);
		} else if (element.getNodeName().equals("effect")) {
			modelNode = new Effect(element);
		} else if (element.getNodeName().equals("instance_effect")) {
			modelNode = new InstanceEffect(element);
		} else if (element.getNodeName().equals("color")) {
			modelNode = new ColladaColor(element);
		} else if (element.getNodeName().equals("float")) {
			modelNode = new ColladaFloat(element);
		} else if (element.getNodeName().equals(ProfileCommon.ELEMENT_NAME)) {
			modelNode = new ProfileCommon(element);
		} else if (element.getNodeName().equals(NewParam.ELEMENT_NAME)) {
			modelNode = new NewParam(element);
		} else if (element.getNodeName().equals("surface")) {
			modelNode = new Surface(element);
		} else if (element.getNodeName().equals("sampler2D")) {
			modelNode = new Sampler2D(element);
		} else if (element.getNodeName().equals("texture")) {
			modelNode = new Texture(element);
		} else if (element.getNodeName().equals(Phong.ELEMENT_NAME)) {
			modelNode = new Phong(element);
		} else if (element.getNodeName().equals("lambert")) {
			modelNode = new Lambert(element);
		} else if (element.getNodeName().equals("blinn")) {
			modelNode = new Blinn(element);
		} else if (element.getNodeName().equals("emission")) {
			modelNode = new Emission(element);
		} else if (element.getNodeName().equals("ambient")) {
			modelNode = new Ambient(element);
		} else if (element.getNodeName().equals("diffuse")) {
			modelNode = new Diffuse(element);
		} else if (element.getNodeName().equals("specular")) {
			modelNode = new Specular(element);
		} else if (element.getNodeName().equals("shininess")) {
			modelNode = new Shininess(element);
		} else if (element.getNodeName().equals(Reflective.ELEMENT_NAME)) {
			modelNode = new Reflective(element);
		} else if (element.getNodeName().equals(Reflectivity.ELEMENT_NAME)) {
			modelNode = new Reflectivity(element);
		} else if (element.getNodeName().equals("transparent")) {
			modelNode = new Transparent(element);
		} else if (element.getNodeName().equals("transparency")) {
			modelNode = new Transparency(element);
		} else if (element.getNodeName().equals("bind_material")) {
			modelNode = new BindMaterial(element);
		} else if (element.getNodeName().equals("instance_material")) {
			modelNode = new InstanceMaterial(element);
		} else if (element.getNodeName().equals("bind_vertex_input")) {
			modelNode = new BindVertexInput(element);
		} else if (element.getNodeName().equals(Rotate.ELEMENT_NAME)) {
			modelNode = new Rotate(element);
		} else if (element.getNodeName().equals("translate")) {
			modelNode = new Translate(element);
		} else if (element.getNodeName().equals("scale")) {
			modelNode = new Scale(element);
		} else if (element.getNodeName().equals(Material.ELEMENT_NAME)) {
			modelNode = new Material(element);
		} else {
			modelNode = new ModelNode(element);
		}
		return modelNode;
	}
}
