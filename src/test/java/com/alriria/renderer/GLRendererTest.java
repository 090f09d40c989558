/*
 * Tests GLRenderer against a GL10 that is a dynamic proxy. The proxy writes each call into calls
 * as its method name followed by its numeric and boolean arguments, with "*" for any other
 * argument. start runs the surface callbacks in the order GLSurfaceView uses, created and then
 * changed. Tests then draw frames and look for calls with indexOf, which searches forward from an
 * earlier match, so the assertions fix the relative order of calls and not their exact positions.
 * The proxy also answers glGenTextures with texture 7 and fills glReadPixels from framePixels.
 */
package com.alriria.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.LineModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.engine.scenegraph.Geometry;
import com.alriria.engine.scenegraph.Node;
import com.alriria.engine.scenegraph.PolyLine;
import com.alriria.engine.scenegraph.Scene;
import com.alriria.fishing.levels.LevelParser;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The renderer's frames, with a GL10 that records its calls in place of the device's.
 */
@RunWith(RobolectricTestRunner.class)
public class GLRendererTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<String> calls = new ArrayList<String>();
	/** What glReadPixels answers, bottom row first, as GL packs RGBA bytes */
	private int[] framePixels = new int[0];
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				StringBuilder call = new StringBuilder(method.getName());
				// A proxy receives null arguments for a method that takes none.
				for (Object arg : (args != null ? args : new Object[0])) {
					// Buffers and arrays print as "*", so the expected strings do not depend on
					// object identity.
					call.append(' ').append(arg instanceof Number || arg instanceof Boolean ? arg : "*");
				}
				calls.add(call.toString());
				// In glGenTextures(n, textures, offset) the array is args[1]. Its first slot gets
				// 7, which the later glBindTexture shows.
				if (method.getName().equals("glGenTextures")) {
					((int[]) args[1])[0] = 7;
				} else if (method.getName().equals("glReadPixels")) {
					// args[6] is the pixel buffer of glReadPixels. It must be an array-backed
					// IntBuffer that can hold every value in framePixels.
					System.arraycopy(framePixels, 0, ((IntBuffer) args[6]).array(), 0, framePixels.length);
				}
				// Int methods answer 0, boolean methods false, and all others null.
				return method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null;
			});

	private GLRenderer start(ModelLibrary library, Scene scene, int width, int height) {
		GLRenderer renderer = new GLRenderer(context, library, scene);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, width, height);
		return renderer;
	}

	/** The index of the first call at or after from that starts so. */
	private int indexOf(String call, int from) {
		for (int i = from; i < calls.size(); i++) {
			if (calls.get(i).startsWith(call)) {
				return i;
			}
		}
		// The message lists every recorded call, to show what happened instead.
		throw new AssertionError(call + " not called after " + from + " in " + calls);
	}

	@Test
	public void aFrameDrawsTheQueuedModelsWithTheirTransformTextureAndPrimitive() {
		ModelLibrary library = new ModelLibrary(context);
		Model lure = library.addModel("models/bait/lure01.ref");
		Scene scene = new Scene();
		Model model = lure.copy();
		model.setPosition(1, 2, 3);
		model.addRotation(new Rotation(0, 0, 1, 45, new Position(4, 5, 6)));
		model.setScale(2, 2, 2);
		scene.addModel(model);
		GLRenderer renderer = start(library, scene, 480, 800);

		renderer.onDrawFrame(gl);

		assertTrue(renderer.modelResourcesLoaded());
		// In GL, 16640 is the colour bit 16384 plus the depth bit 256. The model's matrix push is
		// looked for after the clear.
		int push = indexOf("glPushMatrix", indexOf("glClear 16640", 0));
		// The model is moved to its position, turned about the pivot by translating there,
		// rotating and translating back, then scaled.
		int at = indexOf("glTranslatef 1.0 2.0 3.0", push);
		at = indexOf("glTranslatef 4.0 5.0 6.0", at);
		at = indexOf("glRotatef 45.0 0.0 0.0 1.0", at);
		at = indexOf("glTranslatef -4.0 -5.0 -6.0", at);
		at = indexOf("glScalef 2.0 2.0 2.0", at);
		// In GL, 3553 is GL_TEXTURE_2D, and 7 is the texture the proxy handed out.
		at = indexOf("glBindTexture 3553 7", at);
		// In GL, 4 is GL_TRIANGLES, so these 36 vertices make 12 triangles.
		at = indexOf("glDrawArrays 4 0 36", at);
		indexOf("glPopMatrix", at);
		// 480/800 gives an aspect of 0.6, so x spans ±0.6 against y ±1, with near 3 and far 200.
		indexOf("glFrustumf -0.6 0.6 -1.0 1.0 3.0 200.0", 0);
	}

	/** A library holding a location's models, with one backdrop panel of this image. */
	private ModelLibrary libraryWithPanel(String image) {
		ModelLibrary library = new ModelLibrary(context);
		// The inline XML has one location, which is fetched with index 1.
		library.loadModels(null, LevelParser.parse(new ByteArrayInputStream((
				"<Levels><Locations><Location name='L' costToAdvance='0'><Rounds><Round/></Rounds>"
				+ "<Background><Panel image='" + image + "'/></Background>"
				+ "</Location></Locations></Levels>").getBytes())).getLocations().getLocation(1));
		return library;
	}

	@Test
	public void theLineIsALineStripOfItsOwnPointsAndTheBackdropIsIndexed() {
		ModelLibrary library = libraryWithPanel("placidbay1a.png");
		Scene scene = new Scene();
		scene.addModel(library.getBackgroundModel());
		for (int i = 0; i < 5; i++) {
			library.getLineModel().addPoint(new Vector(i, 0, 0));
		}
		scene.addModel(library.getLineModel());
		GLRenderer renderer = start(library, scene, 480, 800);

		renderer.onDrawFrame(gl);
		renderer.onDrawFrame(gl);

		// GL_TRIANGLES with 6 indices of type 5123 (GL_UNSIGNED_SHORT) draws the panel as two
		// triangles from an index buffer.
		indexOf("glDrawElements 4 6 5123 *", 0);
		// In GL, 3 is GL_LINE_STRIP, drawn over the five points added above.
		indexOf("glDrawArrays 3 0 5", 0);
	}

	@Test
	public void aScreenshotIsTheNextFrameUprightWithItsColours() {
		// A 1x2 surface gives one column of two rows.
		GLRenderer renderer = start(new ModelLibrary(context), new Scene(), 1, 2);
		// Bottom row red, top row blue, as RGBA bytes read into ints
		framePixels = new int[] { 0xff0000ff, 0xffff0000 };
		renderer.captureScreenShot();
		// A request only marks the capture. The read happens during the next frame.
		assertFalse(renderer.isScreenshotCaptured());

		renderer.onDrawFrame(gl);

		assertTrue(renderer.isScreenshotCaptured());
		Bitmap screenshot = renderer.getScreenshot();
		// framePixels[1] is the top row, with bytes 00 00 ff ff, which is blue. It lands at y 0 as
		// ARGB 0xff0000ff. The bottom row's red lands at y 1 as 0xffff0000, so the rows are
		// flipped and the bytes reordered.
		assertEquals(0xff0000ff, screenshot.getPixel(0, 0));
		assertEquals(0xffff0000, screenshot.getPixel(0, 1));
	}

	@Test
	public void aPausedRendererDrawsNothingAndAPausedOceanStandsStill() throws InterruptedException {
		ModelLibrary library = libraryWithPanel("ocean_water.png");
		Scene scene = new Scene();
		scene.addModel(library.getBackgroundModel());
		GLRenderer renderer = start(library, scene, 480, 800);
		renderer.onDrawFrame(gl);
		// The first child of the backdrop's root node is the ocean panel's geometry.
		Node panels = (Node) library.getBackgroundModel().getRootShapeNode();
		FloatBuffer ocean = ((Geometry) panels.getChild(0)).getVertexBuffer();

		renderer.pauseOcean(true);
		float still = ocean.get(2);
		// Lets time pass, so that a moving ocean would have changed the float.
		Thread.sleep(150);
		renderer.onDrawFrame(gl);
		assertEquals(still, ocean.get(2), 0);

		renderer.pauseOcean(false);
		Thread.sleep(150);
		renderer.onDrawFrame(gl);
		assertNotEquals(still, ocean.get(2), 0);

		renderer.pause(true);
		// Clearing the log keeps only the paused frame's calls to test.
		calls.clear();
		renderer.onDrawFrame(gl);
		assertFalse(calls.toString(), calls.toString().contains("glDraw"));
	}

	private List<String> rotateCalls() {
		List<String> rotations = new ArrayList<String>();
		for (String call : calls) {
			if (call.startsWith("glRotatef")) {
				rotations.add(call);
			}
		}
		return rotations;
	}

	@Test
	public void setRotationReplacesTheRotationsAndAFrameDrawsTenAtMost() {
		ModelLibrary library = new ModelLibrary(context);
		Model lure = library.addModel("models/bait/lure01.ref");
		Scene scene = new Scene();
		Model model = lure.copy();
		model.addRotation(1, 0, 0, 30);
		Model turned = lure.copy();
		for (int i = 1; i <= 11; i++) {
			turned.addRotation(0, 1, 0, i);
		}
		scene.addModel(model);
		scene.addModel(turned);
		GLRenderer renderer = start(library, scene, 480, 800);
		renderer.onDrawFrame(gl);

		// The model drew two rotations, the camera none
		model.setRotation(new Rotation(0, 0, 1, 15));
		// setRotation replaces the list instead of adding to it.
		assertEquals(1, model.getRotations().size());
		model.setRotation(0, 1, 0, 45);
		Model camera = scene.getCameraModel();
		camera.setRotation(0, 1, 0, 10);
		camera.setRotation(new Rotation(0, 1, 0, 20));
		assertEquals(1, camera.getRotations().size());
		camera.setRotation(0, 1, 0, 30);
		// Only the last of the three camera settings, 30 degrees, remains to be applied.
		camera.updateRotations();
		calls.clear();
		renderer.onDrawFrame(gl);

		// The camera's (inverted), the model's, then the newest ten of the other's twelve
		List<String> expected = new ArrayList<String>(Arrays.asList("glRotatef -30.0 0.0 1.0 0.0", "glRotatef 45.0 0.0 1.0 0.0"));
		// A frame draws at most ten of a model's rotations: 11 down to 2, in the reverse of the
		// order they were added. Rotation 1 and any older one are dropped.
		for (int i = 11; i >= 2; i--) {
			expected.add("glRotatef " + (float) i + " 0.0 1.0 0.0");
		}
		assertEquals(expected, rotateCalls());
	}

	@Test
	public void aLineDrawsThePointsItsBufferHoldsAndAGrowingLineKeepsItsVertexBuffer() {
		Scene scene = new Scene();
		LineModel line = new LineModel();
		// 700 points are more than the line's buffer holds.
		for (int i = 0; i < 700; i++) {
			line.addPoint(new Vector(i, 0, 0));
		}
		scene.addModel(line);
		LineModel growing = new LineModel(new ArrayList<Vector>());
		growing.addPoint(new Vector(0, 0, 0));
		scene.addModel(growing);
		GLRenderer renderer = start(new ModelLibrary(context), scene, 480, 800);
		renderer.onDrawFrame(gl);

		// 2000 floats hold 666 points
		indexOf("glDrawArrays 3 0 666", 0);
		PolyLine polyline = (PolyLine) growing.getRootShapeNode();
		FloatBuffer vertices = polyline.getVertexBuffer();
		growing.addPoint(new Vector(1, 0, 0));
		renderer.onDrawFrame(gl);
		// The same buffer object is reused as the line grows, and only its vertex count changes.
		assertSame(vertices, polyline.getVertexBuffer());
		assertEquals(2, polyline.getNumberOfVertices());
	}
}
