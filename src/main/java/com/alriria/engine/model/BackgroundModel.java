/*
 * Builds one scene node, with lighting off, that holds a textured quad for each background panel,
 * and passes it straight to Model. The quads stand on the sides of a regular polygon inscribed in
 * a circle of radius 100 around the origin. Each quad's texture is looked up by its image name in
 * the shared resource library and is added there first if the name is missing.
 */
package com.alriria.engine.model;

import com.alriria.engine.opengl.TextureResource;
import com.alriria.engine.scenegraph.BackgroundMesh;
import com.alriria.engine.scenegraph.Node;
import com.alriria.fishing.levels.Background;
import com.alriria.fishing.levels.Location;
import com.alriria.fishing.levels.Panel;

import java.util.List;

/**
 * The location's backdrop: one textured panel per Panel of its Background, placed evenly around
 * the viewer at the horizon. Without a location or background it has no panels.
 *
 * The game turns it by +90 degrees about x and lifts it to y = 30.6, so here z is depth below
 * that height and y is the distance ahead.
 */
public class BackgroundModel extends Model {

	private static final float PANEL_DISTANCE = 100f;
	/** Panels reach from the water (world y -10) up to world y 30 */
	private static final float PANEL_BOTTOM = 40.6f;
	private static final float PANEL_TOP = 0.6f;
	/**
	 * Two triangles, on corners 0-1-2 and 0-2-3, cover the four-corner quad.
	 */
	private static final short[] PANEL_INDICES = { 0, 1, 2, 0, 2, 3 };
	/**
	 * Texture v is 1 at the two PANEL_BOTTOM corners and 0 at the two PANEL_TOP corners, and u
	 * runs from 0 at the start angle to 1 at the end angle.
	 */
	private static final float[] PANEL_TEXTURE_COORDS = { 0, 1, 1, 1, 1, 0, 0, 0 };

	public BackgroundModel(ResourceLibrary resourceLibrary, Location location) {
		super(buildPanels(resourceLibrary, location));
	}

	private static Node buildPanels(ResourceLibrary resourceLibrary, Location location) {
		Node panelNode = new Node();
		// Painted panels without normals: lit, they would face away from the light and show black
		panelNode.disableLighting(true);
		Background background = (location != null ? location.getBackground() : null);
		if (background != null) {
			List<Panel> panelList = background.getPanelList();
			int numberOfPanels = panelList.size();
			for (int i = 0; i < numberOfPanels; i++) {
				// Each panel spans an equal slice of the full turn. With four panels, panel 0 runs
				// from (0, -100) at angle 0 to (100, 0) at a quarter turn, and panel 1 runs on
				// from there to (0, 100).
				double startAngle = 2 * Math.PI * i / numberOfPanels;
				double endAngle = 2 * Math.PI * (i + 1) / numberOfPanels;
				float x0 = (float) (PANEL_DISTANCE * Math.sin(startAngle));
				float y0 = (float) (-PANEL_DISTANCE * Math.cos(startAngle));
				float x1 = (float) (PANEL_DISTANCE * Math.sin(endAngle));
				float y1 = (float) (-PANEL_DISTANCE * Math.cos(endAngle));
				float[] vertices = {
						x0, y0, PANEL_BOTTOM,
						x1, y1, PANEL_BOTTOM,
						x1, y1, PANEL_TOP,
						x0, y0, PANEL_TOP };

				String image = panelList.get(i).getImage();
				BackgroundMesh panel = new BackgroundMesh(vertices, PANEL_INDICES, PANEL_TEXTURE_COORDS, image);
				panel.setTextureResource(getTexture(resourceLibrary, image));
				panelNode.attachChild(panel);
			}
		}
		return panelNode;
	}

	/**
	 * Shares the library's texture of that name, as Model.setTexture does.
	 */
	private static TextureResource getTexture(ResourceLibrary resourceLibrary, String image) {
		ModelResource resource = resourceLibrary.getResource(image);
		if (resource == null) {
			resource = resourceLibrary.addResource(new TextureResource(image));
		}
		// If the name is already held by a resource that is not a texture, the result is null.
		return (resource instanceof TextureResource ? (TextureResource) resource : null);
	}
}
