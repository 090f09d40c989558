package com.alriria.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.alriria.engine.math.Vector;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.engine.scenegraph.Geometry;
import com.alriria.engine.scenegraph.Node;
import com.alriria.engine.scenegraph.Scene;
import com.alriria.fishing.levels.LevelParser;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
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
				for (Object arg : (args != null ? args : new Object[0])) {
					call.append(' ').append(arg instanceof Number || arg instanceof Boolean ? arg : "*");
				}
				calls.add(call.toString());
				if (method.getName().equals("glGenTextures")) {
					((int[]) args[1])[0] = 7;
				} else if (method.getName().equals("glReadPixels")) {
					System.arraycopy(framePixels, 0, ((IntBuffer) args[6]).array(), 0, framePixels.length);
				}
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
		int push = indexOf("glPushMatrix", indexOf("glClear 16640", 0));
		int at = indexOf("glTranslatef 1.0 2.0 3.0", push);
		at = indexOf("glTranslatef 4.0 5.0 6.0", at);
		at = indexOf("glRotatef 45.0 0.0 0.0 1.0", at);
		at = indexOf("glTranslatef -4.0 -5.0 -6.0", at);
		at = indexOf("glScalef 2.0 2.0 2.0", at);
		at = indexOf("glBindTexture 3553 7", at);
		at = indexOf("glDrawArrays 4 0 36", at);
		indexOf("glPopMatrix", at);
		indexOf("glFrustumf -0.6 0.6 -1.0 1.0 3.0 200.0", 0);
	}

	/** A library holding a location's models, with one backdrop panel of this image. */
	private ModelLibrary libraryWithPanel(String image) {
		ModelLibrary library = new ModelLibrary(context);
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

		indexOf("glDrawElements 4 6 5123 *", 0);
		indexOf("glDrawArrays 3 0 5", 0);
	}

	@Test
	public void aScreenshotIsTheNextFrameUprightWithItsColours() {
		GLRenderer renderer = start(new ModelLibrary(context), new Scene(), 1, 2);
		// Bottom row red, top row blue, as RGBA bytes read into ints
		framePixels = new int[] { 0xff0000ff, 0xffff0000 };
		renderer.captureScreenShot();
		assertFalse(renderer.isScreenshotCaptured());

		renderer.onDrawFrame(gl);

		assertTrue(renderer.isScreenshotCaptured());
		Bitmap screenshot = renderer.getScreenshot();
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
		Node panels = (Node) library.getBackgroundModel().getRootShapeNode();
		FloatBuffer ocean = ((Geometry) panels.getChild(0)).getVertexBuffer();

		renderer.pauseOcean(true);
		float still = ocean.get(2);
		Thread.sleep(150);
		renderer.onDrawFrame(gl);
		assertEquals(still, ocean.get(2), 0);

		renderer.pauseOcean(false);
		Thread.sleep(150);
		renderer.onDrawFrame(gl);
		assertNotEquals(still, ocean.get(2), 0);

		renderer.pause(true);
		calls.clear();
		renderer.onDrawFrame(gl);
		assertFalse(calls.toString(), calls.toString().contains("glDraw"));
	}
}
