/*
 * Round-trips ModelTree's COLLADA triangle through the REF format. The triangle is converted to a
 * RefModel, written into a temporary folder and loaded back. The result is then compared with the
 * same triangle loaded straight from COLLADA. A second test checks that a transparency value in
 * the COLLADA material reaches the RefModel.
 */
package com.alriria.engine.imports.ref;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alriria.engine.imports.collada.ColladaParser;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLoader;
import com.alriria.engine.model.ModelTree;
import com.alriria.engine.model.ResourceLibrary;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefColladaConverterTest {

	/**
	 * JUnit creates this folder before each test and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aColladaModelSavedAsRefLoadsBackTheSame() throws IOException {
		// Both loads below share this one resource library.
		ResourceLibrary library = new ResourceLibrary();
		RefModel refModel = RefColladaConverter.buildRefModel(library,
				ColladaParser.parse(stream(ModelTree.TRIANGLE_DAE)));

		// The extension is swapped for "ref"
		File daeFile = new File(folder.getRoot(), "triangle.dae");
		// Returns true once the file is written; the test then reads the .ref file that sits
		// beside the given path.
		assertTrue(RefColladaConverter.saveRefFile(refModel, daeFile.getPath()));
		File refFile = new File(folder.getRoot(), "triangle.ref");
		Model fromRef;
		try (InputStream in = new FileInputStream(refFile)) {
			fromRef = ModelLoader.loadRefModel(library, in);
		}

		Model fromDae = ModelLoader.loadColladaModel(library, stream(ModelTree.TRIANGLE_DAE), false);
		// Vertices must match exactly, with a tolerance of 0, and so must the texture name and the
		// diffuse colour. Rotations are compared only by their count.
		assertArrayEquals(ModelTree.vertices(fromDae), ModelTree.vertices(fromRef), 0f);
		assertEquals(ModelTree.texture(fromDae), ModelTree.texture(fromRef));
		assertArrayEquals(ModelTree.material(fromDae).getDiffuseColor(), ModelTree.material(fromRef).getDiffuseColor(), 0f);
		assertEquals(fromDae.getRotations().size(), fromRef.getRotations().size());
	}

	private static InputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	@Test
	public void theRefMaterialKeepsTheTransparency() {
		// Adds a transparency of 0.25 right after the diffuse block of the triangle's material.
		String dae = ModelTree.TRIANGLE_DAE.replace("</diffuse>", "</diffuse><transparency><float>0.25</float></transparency>");
		RefModel refModel = RefColladaConverter.buildRefModel(new ResourceLibrary(), ColladaParser.parse(stream(dae)));
		assertEquals(0.25f, refModel.getMaterial().getTransparency(), 0f);
	}
}
