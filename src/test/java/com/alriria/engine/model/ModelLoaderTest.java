/*
 * Loads one small triangle from each supported format: X3D from an inline string, COLLADA from
 * ModelTree's sample in both plain and .dae2 modes, and a shipped REF asset. It checks the mesh
 * count, vertices, texture, material colours and the rotations each loader adds. An asset path
 * that does not exist must give null.
 */
package com.alriria.engine.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModelLoaderTest {

	/**
	 * A one-triangle X3D scene: coordIndex ends its single face with -1, and the points are the
	 * unit triangle in the xy plane.
	 */
	private static final String X3D = "<X3D><Scene><Shape><Appearance>"
			+ "<Material diffuseColor=\"1.0 0.5 0.25\"/><ImageTexture url=\"lures.png\"/></Appearance>"
			+ "<IndexedFaceSet coordIndex=\"0 1 2 -1 \"><Coordinate point=\"0 0 0 1 0 0 0 1 0 \"/>"
			+ "</IndexedFaceSet></Shape></Scene></X3D>";

	/**
	 * Fresh for every test, since JUnit 4 builds a new instance for each test method.
	 */
	private final ResourceLibrary library = new ResourceLibrary();

	@Test
	public void eachFormatBecomesAModelWithItsMeshMaterialAndTexture() {
		Model x3d = ModelLoader.loadX3DModel(library, stream(X3D));
		assertTriangle(x3d, "lures.png");
		// The three-component X3D diffuse colour comes back with an alpha of 1.
		assertArrayEquals(new float[] { 1f, 0.5f, 0.25f, 1f }, ModelTree.material(x3d).getDiffuseColor(), 1e-6f);
		assertEquals("X3D is not turned", 0, x3d.getRotations().size());

		// COLLADA is turned -90 degrees about z; a .dae2 (Blender) file also +90 about x, first
		Model dae = ModelLoader.loadColladaModel(library, stream(ModelTree.TRIANGLE_DAE), false);
		assertTriangle(dae, "lures.png");
		assertRotations(dae.getRotations(), 0, 0, 1, -90);
		Model dae2 = ModelLoader.loadColladaModel(library, stream(ModelTree.TRIANGLE_DAE), true);
		assertRotations(dae2.getRotations(), 0, 0, 1, -90, 1, 0, 0, 90);

		// A shipped REF asset, named after its path
		Context context = RuntimeEnvironment.getApplication();
		Model ref = ModelLoader.loadModelAsset(context, library, "models/bait/lure01.ref");
		assertEquals("models/bait/lure01.ref", ref.getName());
		assertEquals(1, ModelTree.meshes(ref));
		assertEquals("lures.png", ModelTree.texture(ref));
		assertRotations(ref.getRotations(), 0, 0, 1, -90);
	}

	@Test
	public void aMissingModelFileGivesNoModel() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(ModelLoader.loadModelAsset(context, library, "models/bait/missing.ref"));
	}

	private static void assertTriangle(Model model, String texture) {
		assertEquals(1, ModelTree.meshes(model));
		assertArrayEquals(new float[] { 0, 0, 0, 1, 0, 0, 0, 1, 0 }, ModelTree.vertices(model), 0f);
		assertEquals(texture, ModelTree.texture(model));
	}

	/** Rotations as x, y, z, angle each, newest (outermost) first. */
	private static void assertRotations(List<Rotation> rotations, float... expected) {
		// Counts are checked first, so an extra or missing rotation fails here and not with an
		// index error below.
		assertEquals(expected.length / 4, rotations.size());
		for (int i = 0; i < rotations.size(); i++) {
			Rotation r = rotations.get(i);
			assertArrayEquals(new float[] { expected[4 * i], expected[4 * i + 1], expected[4 * i + 2], expected[4 * i + 3] },
					new float[] { r.x, r.y, r.z, r.angle }, 0f);
		}
	}

	private static InputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void anX3DMaterialKeepsItsEmissiveColour() {
		// Inserts a three-component emissive colour into the same Material tag; it must come back
		// with an alpha of 1.
		Model x3d = ModelLoader.loadX3DModel(library, stream(X3D.replace("<Material ", "<Material emissiveColor=\"0.5 0.25 1\" ")));
		assertArrayEquals(new float[] { 0.5f, 0.25f, 1f, 1f }, ModelTree.material(x3d).getEmmisiveColor(), 1e-6f);
	}
}
