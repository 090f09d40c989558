/*
 * GLSurfaceView callbacks drive the renderer: onSurfaceCreated sets fixed GL state and asks for
 * textures, onSurfaceChanged sets the viewport and projection, and onDrawFrame loads any requested
 * textures, updates and draws the scene, then reads a screenshot if one was requested. Game
 * threads reach it only through volatile request and result flags, which onDrawFrame services. The
 * overridden traversal callbacks share the material, texture, lighting and water fields: drawNode
 * sets them, and drawPrimitive draws each geometry with them, preferring the geometry's own
 * material and texture.
 */
package com.alriria.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.alriria.engine.animation.OceanController;
import com.alriria.engine.model.Color;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.ModelMaterial;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.engine.opengl.ResourceLoader;
import com.alriria.engine.scenegraph.BackgroundMesh;
import com.alriria.engine.scenegraph.Geometry;
import com.alriria.engine.scenegraph.Line;
import com.alriria.engine.scenegraph.Node;
import com.alriria.engine.scenegraph.PolyLine;
import com.alriria.engine.scenegraph.Renderer;
import com.alriria.engine.scenegraph.Scene;
import com.alriria.engine.scenegraph.TransformationNode;
import com.alriria.fishing.Fishing;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the scene graph with OpenGL ES 1.x on the GLSurfaceView's thread. Textures are loaded on
 * that thread when asked for; a Fishing that asked is then told to show its view and start its
 * round clock.
 */
public class GLRenderer extends Renderer implements GLSurfaceView.Renderer {

	/**
	 * These match the fixed-function default material and are used when neither the geometry nor
	 * its nodes supply one.
	 */
	private static final float[] DEFAULT_AMBIENT = { 0.2f, 0.2f, 0.2f, 1f };
	private static final float[] DEFAULT_DIFFUSE = { 0.8f, 0.8f, 0.8f, 1f };
	private static final float[] NO_COLOR = { 0f, 0f, 0f, 1f };
	/**
	 * A w of 0 makes LIGHT0 a directional light arriving from the +y and +z side. It is set while
	 * a fresh context's modelview is still the identity, so it stays fixed relative to the camera.
	 */
	private static final float[] LIGHT_POSITION = { 0f, 1f, 1f, 0f };
	private static final float[] LIGHT_AMBIENT = { 0.4f, 0.4f, 0.4f, 1f };
	/**
	 * Fixed-function GL accepts shininess only in the range 0 to 128.
	 */
	private static final float MAX_SHININESS = 128f;

	private final Context context;
	private final ModelLibrary modelLibrary;
	private final Scene scene;
	private final Color clearColor;

	/**
	 * Set at the start of each frame for the methods that take no GL argument; it is null before
	 * the first frame.
	 */
	private GL10 gl;
	private ResourceLoader resourceLoader;
	private Fishing fishing;
	private volatile boolean loadRequested = false;
	private volatile boolean resourcesLoaded = false;

	private volatile boolean oceanPaused = false;
	private final Map<BackgroundMesh, OceanController> oceanControllers = new HashMap<BackgroundMesh, OceanController>();

	private volatile boolean screenshotRequested = false;
	private volatile boolean screenshotCaptured = false;
	private volatile Bitmap screenshot;

	// State that a node hands down to the geometry below it, reset at each model's root
	private ModelMaterial material;
	private int textureId;
	private boolean lightingDisabled;
	private boolean water;

	public GLRenderer(Context context, ModelLibrary modelLibrary, Scene scene) {
		this(context, modelLibrary, scene, new Color());
	}

	public GLRenderer(Context context, ModelLibrary modelLibrary, Scene scene, Color clearColor) {
		this.context = context;
		this.modelLibrary = modelLibrary;
		this.scene = scene;
		this.clearColor = clearColor;
		setCamera(scene.getMainCamera());
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		float[] rgba = clearColor.getRGBA();
		gl.glClearColor(rgba[0], rgba[1], rgba[2], rgba[3]);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		// LEQUAL lets a fragment at exactly the stored depth pass as well as a nearer one.
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_LIGHT0);
		gl.glLightfv(GL10.GL_LIGHT0, GL10.GL_POSITION, LIGHT_POSITION, 0);
		gl.glLightModelfv(GL10.GL_LIGHT_MODEL_AMBIENT, LIGHT_AMBIENT, 0);

		// A new context has none of the old textures: load them again on the next frame
		resourceLoader = new ResourceLoader(context, gl, context.getPackageName());
		resourcesLoaded = false;
		loadRequested = true;
	}

	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		setWindowSize(width, height);

		// Width over height sets the horizontal extent: 800 by 480 gives ±1.667, while the
		// vertical extent stays at the EngineConfig values, so a wider screen shows more to the
		// sides.
		float ratio = (float) width / height;
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glFrustumf(-ratio, ratio, EngineConfig.CLIP_BOTTOM, EngineConfig.CLIP_TOP,
				EngineConfig.CLIP_NEAR, EngineConfig.CLIP_FAR);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public void onDrawFrame(GL10 gl) {
		this.gl = gl;

		if (loadRequested) {
			loadResources();
		}

		if (!isPaused()) {
			// Queued model, shape and transform changes take effect here, before the frame
			scene.updateModels();

			gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
			loadIdentity();
			scene.draw(this);
		}

		if (screenshotRequested) {
			// The pixels are read after drawing and before the view swaps buffers, so the capture
			// is this frame's image.
			readScreenshot();
		}
	}

	/**
	 * Called from the game's threads: only asks the GL thread to load the textures.
	 */
	@Override
	public void loadModelResources(Fishing fishing) {
		// fishing is written before the volatile loadRequested, so the GL thread that reads
		// loadRequested as true also sees this fishing.
		this.fishing = fishing;
		// resourcesLoaded goes false first, so once the request stands, a caller polling
		// modelResourcesLoaded cannot see a true left over from an earlier load.
		resourcesLoaded = false;
		loadRequested = true;
	}

	@Override
	public boolean modelResourcesLoaded() {
		return resourcesLoaded;
	}

	private void loadResources() {
		// The flag is cleared before loading rather than after, so a request made during the load
		// sets it again and is not wiped out.
		loadRequested = false;
		modelLibrary.getModelList().loadModelResources(resourceLoader);

		// A request that came in meanwhile is served on the next frame
		if (!loadRequested) {
			resourcesLoaded = true;
			// fishing is never cleared, so every later completed load, including the one after a
			// new surface, calls showGlView and startTimer again.
			if (fishing != null) {
				fishing.showGlView(true);
				fishing.startTimer();
			}
		}
	}

	public void pauseOcean(boolean pause) {
		oceanPaused = pause;
	}

	/**
	 * Asks for the next drawn frame; isScreenshotCaptured answers true once it is read.
	 */
	public void captureScreenShot() {
		// The captured flag is cleared before the request is raised, so a poller never pairs the
		// new request with the previous capture's flag.
		screenshotCaptured = false;
		screenshotRequested = true;
	}

	public boolean isScreenshotCaptured() {
		return screenshotCaptured;
	}

	/**
	 * The captured frame, or null when there was no memory for it.
	 */
	public Bitmap getScreenshot() {
		return screenshot;
	}

	private void readScreenshot() {
		int width = windowWidth;
		int height = windowHeight;
		int[] pixels = new int[width * height];
		gl.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(pixels));

		try {
			// GL rows run bottom up, and each RGBA pixel reads as ABGR: flip and swap red and blue
			int[] argb = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					int pixel = pixels[y * width + x];
					// Example: the bytes R 0x11, G 0x22, B 0x33 and A 0x44 read as 0x44332211.
					// Keeping alpha and green gives 0x44002200, moving red up adds 0x110000 and
					// moving blue down adds 0x33, so the result is 0x44112233 in ARGB. Row 0, the
					// bottom GL row, lands in row height - 1.
					argb[(height - 1 - y) * width + x] = (pixel & 0xff00ff00)
							| ((pixel & 0xff) << 16) | ((pixel >> 16) & 0xff);
				}
			}
			screenshot = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			screenshot = null;
		}
		// The request is cleared before captured is set, and both flags change even when the
		// bitmap is null, so a poller always gets an answer.
		screenshotRequested = false;
		screenshotCaptured = true;
	}

	@Override
	public void loadIdentity() {
		gl.glLoadIdentity();
	}

	@Override
	public boolean pushMatrix(Node currentNode) {
		gl.glPushMatrix();
		return true;
	}

	@Override
	public boolean popMatrix(Node currentNode) {
		gl.glPopMatrix();
		return true;
	}

	/**
	 * Translates, rotates in list order (about each rotation's offset) and scales.
	 */
	@Override
	public void draw(TransformationNode transformation) {
		// GL multiplies each call onto the current matrix, so vertices meet these steps in reverse
		// order: the scale first, then the rotations from last to first, then the translation.
		if (transformation.positionSet) {
			Position position = transformation.transformPosition;
			gl.glTranslatef(position.x, position.y, position.z);
		}
		if (transformation.rotationSet) {
			List<Rotation> rotations = transformation.transformRotations;
			for (int i = 0; i < rotations.size(); i++) {
				Rotation rotation = rotations.get(i);
				Position offset = rotation.getOffset();
				if (offset != null) {
					// Translating, rotating and translating back turns about the offset point:
					// with offset (1, 0, 0) and 180 degrees about z, the point (2, 0, 0) goes to
					// (0, 0, 0).
					gl.glTranslatef(offset.x, offset.y, offset.z);
				}
				gl.glRotatef(rotation.angle, rotation.x, rotation.y, rotation.z);
				if (offset != null) {
					gl.glTranslatef(-offset.x, -offset.y, -offset.z);
				}
			}
		}
		if (transformation.scaleSet) {
			gl.glScalef(transformation.transformScale.x, transformation.transformScale.y,
					transformation.transformScale.z);
		}
	}

	/**
	 * A model starts from the default state at its root; the nodes below it set the material,
	 * texture, lighting and water state that their geometry is drawn with.
	 */
	@Override
	protected void drawNode(Node drawNode) {
		if (drawNode instanceof TransformationNode) {
			material = null;
			// -1 marks no texture, matching the texture >= 0 test in drawPrimitive.
			textureId = -1;
			lightingDisabled = false;
			water = false;
		}
		if (drawNode.getMaterial() != null) {
			// Material and texture are replaced only when a node sets them, so the most recent
			// node that set one wins.
			material = drawNode.getMaterial();
		}
		if (drawNode.isTextureIdValid()) {
			textureId = drawNode.getTextureId();
		}
		// Lighting-off and water only accumulate: once a node turns either on, it stays on for
		// every later node until the next TransformationNode.
		lightingDisabled |= drawNode.isLightingDisabled();
		water |= drawNode.isWaterModel();
	}

	@Override
	protected void drawPrimitive(Geometry primitive) {
		FloatBuffer vertexBuffer = primitive.getVertexBuffer();
		if (!primitive.isValid() || vertexBuffer == null) {
			return;
		}
		int numberOfVertices = primitive.getNumberOfVertices();

		if (primitive instanceof BackgroundMesh && ((BackgroundMesh) primitive).isOceanWater) {
			stepOcean((BackgroundMesh) primitive);
		}

		// The geometry's own material wins over the inherited one, and lighting is off if either
		// the nodes or the geometry turn it off.
		applyMaterial(primitive.getMaterial() != null ? primitive.getMaterial() : material,
				lightingDisabled || primitive.isLightingDisabled());

		FloatBuffer normalBuffer = primitive.getNormalBuffer();
		// Normals must cover three floats per vertex, which is 12 for a four-vertex panel; a
		// shorter or missing buffer disables the normal array so GL does not read past it.
		if (normalBuffer != null && normalBuffer.capacity() >= numberOfVertices * 3) {
			gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
			gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);
		} else {
			gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		}

		int texture = primitive.isTextureIdValid() ? primitive.getTextureId() : textureId;
		FloatBuffer textureBuffer = primitive.getTextureBuffer();
		// Texturing needs both an id of 0 or more and texture coordinates; if either is missing,
		// this geometry is drawn untextured.
		boolean textured = texture >= 0 && textureBuffer != null;
		if (textured) {
			gl.glEnable(GL10.GL_TEXTURE_2D);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
			gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		}

		// Water does not hide what is drawn after it
		boolean isWater = water || primitive.isWaterModel();
		if (isWater) {
			// Depth testing still applies, so nearer geometry drawn earlier still hides the water;
			// only depth writing is off.
			gl.glDepthMask(false);
		}

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		if (primitive instanceof PolyLine || primitive instanceof Line) {
			gl.glDrawArrays(GL10.GL_LINE_STRIP, 0, numberOfVertices);
		} else if (primitive instanceof BackgroundMesh && primitive.isIndexBufferValid()) {
			ShortBuffer indexBuffer = primitive.getIndexBuffer();
			// The count is the index buffer's capacity, so a background panel's six indices draw
			// its two triangles.
			gl.glDrawElements(GL10.GL_TRIANGLES, indexBuffer.capacity(), GL10.GL_UNSIGNED_SHORT, indexBuffer);
		} else {
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, numberOfVertices);
		}

		if (isWater) {
			gl.glDepthMask(true);
		}
		if (textured) {
			gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.glDisable(GL10.GL_TEXTURE_2D);
		}
	}

	private void applyMaterial(ModelMaterial nodeMaterial, boolean lightingOff) {
		if (lightingOff) {
			// With lighting off, glColor4f sets the flat colour: the material's diffuse colour, or
			// 0.8 grey when there is no material.
			gl.glDisable(GL10.GL_LIGHTING);
			float[] color = nodeMaterial != null ? nodeMaterial.getDiffuseColor() : DEFAULT_DIFFUSE;
			gl.glColor4f(color[0], color[1], color[2], color[3]);
		} else {
			gl.glEnable(GL10.GL_LIGHTING);
			if (nodeMaterial != null) {
				// GL keeps material state between draws, so each lit geometry sets all five
				// values; otherwise it would inherit the previous geometry's material.
				gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, nodeMaterial.getAmbientColor(), 0);
				gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, nodeMaterial.getDiffuseColor(), 0);
				gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, nodeMaterial.getSpecularColor(), 0);
				gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, nodeMaterial.getEmmisiveColor(), 0);
				// The value is clamped to that range, so 200 becomes 128 and -5 becomes 0.
				gl.glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS,
						Math.min(Math.max(nodeMaterial.getShininess(), 0f), MAX_SHININESS));
			} else {
				gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_AMBIENT, DEFAULT_AMBIENT, 0);
				gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_DIFFUSE, DEFAULT_DIFFUSE, 0);
				gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_SPECULAR, NO_COLOR, 0);
				gl.glMaterialfv(GL10.GL_FRONT_AND_BACK, GL10.GL_EMISSION, NO_COLOR, 0);
				gl.glMaterialf(GL10.GL_FRONT_AND_BACK, GL10.GL_SHININESS, 0f);
			}
		}
	}

	/**
	 * Each ocean mesh gets its own controller on its first frame; a paused ocean stays still.
	 */
	private void stepOcean(BackgroundMesh oceanMesh) {
		OceanController oceanController = oceanControllers.get(oceanMesh);
		// Entries are never removed, so a controller lives as long as this renderer.
		if (oceanController == null) {
			oceanController = new OceanController(oceanMesh.getVertexBuffer());
			oceanControllers.put(oceanMesh, oceanController);
		}
		if (!oceanPaused) {
			oceanController.onDrawNextFrame();
		}
	}
}
