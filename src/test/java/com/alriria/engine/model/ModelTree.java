/*
 * Walks a loaded Model's scene graph depth first from its root shape node into a flat list, and
 * every query here reads that list. The queries count Geometry entries, copy their vertex buffers
 * into one array, or return the first material or texture name that is set. Each query calls
 * spatials again, so a result reflects the graph as it stands at the call. TRIANGLE_DAE is a
 * one-triangle COLLADA document with a textured material, small enough to load into such a model.
 */
package com.alriria.engine.model;

import com.alriria.engine.scenegraph.Geometry;
import com.alriria.engine.scenegraph.Node;
import com.alriria.engine.scenegraph.Spatial;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a model's scene graph back for the tests: its meshes, vertices, material and texture.
 */
public class ModelTree {

	/** One textured triangle with a material: the smallest COLLADA file the importer reads. */
	public static final String TRIANGLE_DAE = "<COLLADA>"
			+ "<library_images><image id=\"img\"><init_from>lures.png</init_from></image></library_images>"
			+ "<library_effects><effect id=\"fx\"><profile_COMMON>"
			+ "<newparam sid=\"surf\"><surface type=\"2D\"><init_from>img</init_from></surface></newparam>"
			+ "<newparam sid=\"samp\"><sampler2D><source>surf</source></sampler2D></newparam>"
			+ "<technique sid=\"common\"><lambert><diffuse><texture texture=\"samp\" texcoord=\"uv\"/></diffuse></lambert></technique>"
			+ "</profile_COMMON></effect></library_effects>"
			+ "<library_materials><material id=\"mat\"><instance_effect url=\"#fx\"/></material></library_materials>"
			+ "<library_geometries><geometry id=\"g\"><mesh>"
			+ "<source id=\"p\"><float_array id=\"pa\" count=\"9\">0 0 0 1 0 0 0 1 0</float_array>"
			+ "<technique_common><accessor source=\"#pa\" count=\"3\" stride=\"3\"/></technique_common></source>"
			+ "<source id=\"t\"><float_array id=\"ta\" count=\"6\">0 0 1 0 0 1</float_array>"
			+ "<technique_common><accessor source=\"#ta\" count=\"3\" stride=\"2\"/></technique_common></source>"
			+ "<vertices id=\"v\"><input semantic=\"POSITION\" source=\"#p\"/></vertices>"
			+ "<triangles count=\"1\"><input semantic=\"VERTEX\" source=\"#v\" offset=\"0\"/>"
			+ "<input semantic=\"TEXCOORD\" source=\"#t\" offset=\"1\"/><p>0 0 1 1 2 2</p></triangles>"
			+ "</mesh></geometry></library_geometries>"
			+ "<library_visual_scenes><visual_scene id=\"s\"><node><instance_geometry url=\"#g\"><bind_material>"
			+ "<technique_common><instance_material symbol=\"mat\" target=\"#mat\"/></technique_common>"
			+ "</bind_material></instance_geometry></node></visual_scene></library_visual_scenes>"
			+ "<scene><instance_visual_scene url=\"#s\"/></scene></COLLADA>";

	/**
	 * The order is preorder: a node comes before its children, and children come in index order.
	 * The root itself is always the first entry.
	 */
	public static List<Spatial> spatials(Model model) {
		List<Spatial> spatials = new ArrayList<Spatial>();
		collect(model.getRootShapeNode(), spatials);
		return spatials;
	}

	/**
	 * Adds the spatial first, then descends only into Node instances, visiting child indices 0 to
	 * getQuantity()-1. A plain Spatial or a Geometry ends its branch. Each level of depth adds one
	 * recursive call.
	 */
	private static void collect(Spatial spatial, List<Spatial> spatials) {
		spatials.add(spatial);
		if (spatial instanceof Node) {
			Node node = (Node) spatial;
			for (int i = 0; i < node.getQuantity(); i++) {
				collect(node.getChild(i), spatials);
			}
		}
	}

	/**
	 * Only Geometry entries add 1; nodes and plain spatials add 0. For example, a root node
	 * holding one mesh child gives 1.
	 */
	public static int meshes(Model model) {
		int meshes = 0;
		for (Spatial spatial : spatials(model)) {
			meshes += (spatial instanceof Geometry ? 1 : 0);
		}
		return meshes;
	}

	/** The vertices of every mesh, xyz after xyz, in model space. */
	public static float[] vertices(Model model) {
		// Reads each buffer by absolute index, so the buffer's position is left as it was. The
		// count read is getNumberOfVertices()*3, so 3 vertices give 9 floats. Meshes follow in
		// preorder.
		List<Float> values = new ArrayList<Float>();
		for (Spatial spatial : spatials(model)) {
			if (spatial instanceof Geometry) {
				Geometry geometry = (Geometry) spatial;
				FloatBuffer buffer = geometry.getVertexBuffer();
				for (int i = 0; i < geometry.getNumberOfVertices() * 3; i++) {
					values.add(buffer.get(i));
				}
			}
		}
		// Unboxes into a primitive array so callers can compare arrays. A graph with no geometry
		// gives length 0.
		float[] vertices = new float[values.size()];
		for (int i = 0; i < vertices.length; i++) {
			vertices[i] = values.get(i);
		}
		return vertices;
	}

	/**
	 * The first spatial in preorder that has a material wins, so a material set on the root hides
	 * any set below it. Returns null when no spatial has one.
	 */
	public static ModelMaterial material(Model model) {
		for (Spatial spatial : spatials(model)) {
			if (spatial.isMaterialSet()) {
				return spatial.getMaterial();
			}
		}
		return null;
	}

	/**
	 * Uses the same first-in-preorder rule as material, applied to texture resource names. Returns
	 * null when no spatial has a texture set.
	 */
	public static String texture(Model model) {
		for (Spatial spatial : spatials(model)) {
			if (spatial.isTextureSet()) {
				return spatial.getTextureResourceName();
			}
		}
		return null;
	}
}
