/*
 * Before each test, loads a ModelLibrary for every location in the game data and records every
 * progress value reported. The tests then check the shipped assets against what the game needs:
 * the required models and textures, the backdrop panels, fish sizes, that every model file is
 * used, and where the water, dome and rod end up. world applies a model's scale, rotations and
 * position in plain Java to vertices read through ModelTree, so placement is checked without
 * OpenGL. The last two tests cover in-between frames: which folders get them, and how one is
 * built.
 */
package com.alriria.engine.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.AssetManager;

import com.alriria.engine.scenegraph.BackgroundMesh;
import com.alriria.engine.scenegraph.Node;
import com.alriria.engine.scenegraph.TriMesh;
import com.alriria.fishing.Fish;
import com.alriria.fishing.FishFactory;
import com.alriria.fishing.GameData;
import com.alriria.fishing.bait.Bait;
import com.alriria.fishing.levels.FishData;
import com.alriria.fishing.levels.Location;
import com.alriria.fishing.levels.Round;
import com.alriria.util.IProgressUpdate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shipped models load through loadModels for each location, as Fishing loads them, and sit
 * where FishingController places them.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelLibraryTest {

	/**
	 * Asset paths of the rod and the reel handle, looked up by path in each library.
	 */
	private static final String ROD = "models/rod_and_reel/rod/rod.ref";
	private static final String HANDLE = "models/rod_and_reel/handle/handle.ref";

	private Context context;
	private GameData gameData;
	private List<Location> locations;
	/**
	 * One library per location, in the same order as locations.
	 */
	private List<ModelLibrary> libraries = new ArrayList<ModelLibrary>();
	/**
	 * Every value reported by any load, across all locations, in order.
	 */
	private List<Integer> progress = new ArrayList<Integer>();

	@Before
	public void loadEveryLocation() {
		context = RuntimeEnvironment.getApplication();
		gameData = new GameData(context);
		locations = gameData.getLevels().getLocations().getLocationList();
		for (Location location : locations) {
			ModelLibrary library = new ModelLibrary(context);
			library.loadModels(new IProgressUpdate() {
				public void onUpdateProgress(int value) {
					progress.add(value);
				}
			}, location);
			libraries.add(library);
		}
	}

	@Test
	public void aLocationGetsEveryModelTheGameAsksFor() {
		for (int i = 0; i < locations.size(); i++) {
			Location location = locations.get(i);
			ModelLibrary library = libraries.get(i);
			assertEquals("rodnfish_256x256.png", ModelTree.texture(library.getModel(ROD)));
			assertEquals("rodnfish_256x256.png", ModelTree.texture(library.getModel(HANDLE)));
			for (Bait bait : gameData.getBaitList().getBaitList()) {
				assertEquals(bait.getId(), "lures.png", ModelTree.texture(library.getModel(bait.getModel())));
			}
			assertTrue(library.getWaterModel().getRootShapeNode().isWaterModel());
			// The dome wears the location's sky, unlit
			Model dome = library.getDomeModel();
			assertEquals(location.getBackground().getSky(), ModelTree.texture(dome));
			assertTrue(dome.getRootShapeNode().isLightingDisabled());
			// One unlit panel per Panel, with its image
			Node panels = (Node) library.getBackgroundModel().getRootShapeNode();
			assertTrue("backdrop unlit", panels.isLightingDisabled());
			// Three panels per location; the loop below pairs each child with the Panel at the
			// same index.
			assertEquals(3, panels.getQuantity());
			for (int p = 0; p < panels.getQuantity(); p++) {
				assertEquals(location.getBackground().getPanelList().get(p).getImage(),
						((BackgroundMesh) panels.getChild(p)).getTextureResourceName());
			}

			// The fallback guppy and every fish of the location swim with a model, 1 to 15 long
			List<String> fishIds = new ArrayList<String>();
			fishIds.add("guppy");
			for (Round round : location.getRounds().getRoundList()) {
				for (FishData fishData : round.getFishData()) {
					fishIds.add(fishData.getId());
				}
			}
			for (String id : fishIds) {
				// The length is the spread of the first model's x coordinates times the fish
				// model's scale. For example, an x span of 4 at scale 0.5 gives 2.
				Fish fish = FishFactory.buildFish(library, id, 1.0f, -1);
				assertNotNull(id + " model", fish.getModel());
				float length = extent(ModelTree.vertices(fish.getFishModel().getFirstModel()), 0)
						* fish.getFishModel().getModelScale();
				assertTrue(id + " is " + length + " long", length > 1f && length < 15f);
			}
		}
		// Each load reports its walk (up to 70), then 80 once the sky is on
		assertEquals(locations.size(), Collections.frequency(progress, 80));
		// More than two values per location on average, so the loads also report steps in between,
		// not only the final 80.
		assertTrue(progress.size() > 2 * locations.size());
		for (int value : progress) {
			assertTrue("progress " + value, value <= 70 || value == 80);
		}
	}

	@Test
	public void everyShippedModelIsLoadedBySomeLocation() throws IOException {
		List<String> files = new ArrayList<String>();
		listFiles(context.getAssets(), "models", files);
		assertEquals(28, files.size());
		for (String file : files) {
			boolean loaded = false;
			for (ModelLibrary library : libraries) {
				// The |= keeps the result true once any library has the file.
				loaded |= library.getOriginalModel(file) != null;
			}
			assertTrue(file, loaded);
		}
	}

	@Test
	public void placeholdersSitWhereTheGamePutsThem() {
		ModelLibrary library = libraries.get(0);

		// Water (FishingController.initWater): Rx(90), y -10, scale 2,2,1: a flat square 120 wide
		Model water = library.getWaterModel();
		water.addRotation(1, 0, 0, 90);
		water.setPosition(0, -10, 0);
		water.setScale(2, 2, 1);
		float[] w = world(water);
		assertEquals(-10f, min(w, 1), 1e-3);
		assertEquals(-10f, max(w, 1), 1e-3);
		// Scale 2 gives 120, so the raw mesh spans 60 on x and on y. Rx(90) turns that y into
		// world z, and the mesh is flat because min and max y both come out at -10.
		assertEquals(120f, extent(w, 0), 1e-2);
		assertEquals(120f, extent(w, 2), 1e-2);

		// Dome (initScene): Rx(-90), scale 1.33, y 58: a sky box past the backdrop (100 away, from
		// the water at -10 up to 30) and inside the far clip plane (200)
		Model dome = library.getDomeModel();
		dome.addRotation(1, 0, 0, -90);
		dome.setScale(1.33f, 1.33f, 1.33f);
		dome.setPosition(0, 58, 0);
		float[] d = world(dome);
		// Each vertex must lie within radius 200 of the origin, and more than 100 from it on both
		// x and z.
		for (int i = 0; i < d.length; i += 3) {
			assertTrue(Math.sqrt(d[i] * d[i] + d[i + 1] * d[i + 1] + d[i + 2] * d[i + 2]) < 200);
			assertTrue(Math.abs(d[i]) > 100 && Math.abs(d[i + 2]) > 100);
		}
		assertTrue(min(d, 1) < -10 && max(d, 1) > 30);

		// Rod (initScene): (-0.4, -1.65, -9), scale 0.4, Rx(-15) then Rz(90); the tip meets the
		// line's origin (-0.5, 4, -12)
		Model rod = library.getModel(ROD);
		rod.setPosition(-0.4f, -1.65f, -9.0f);
		rod.setScale(0.4f, 0.4f, 0.4f);
		rod.addRotation(1, 0, 0, -15);
		rod.addRotation(0, 0, 1, 90);
		float[] r = world(rod);
		float nearest = Float.MAX_VALUE;
		for (int i = 0; i < r.length; i += 3) {
			// Distance from the vertex to the line's origin (-0.5, 4, -12), written as offsets
			// added to each coordinate.
			nearest = Math.min(nearest, distance(r[i] + 0.5f, r[i + 1] - 4f, r[i + 2] + 12f));
		}
		assertTrue("rod tip " + nearest + " from the line", nearest < 0.5f);
	}

	private static void listFiles(AssetManager assets, String folder, List<String> files) throws IOException {
		// A name with a dot counts as a file; any other name is listed again as a subfolder, so
		// every file is recorded with its full path from models.
		for (String name : assets.list(folder)) {
			if (name.contains(".")) {
				files.add(folder + "/" + name);
			} else {
				listFiles(assets, folder + "/" + name, files);
			}
		}
	}

	/** As GLRenderer draws a model: translate, the rotations in list order, then scale. */
	private static float[] world(Model model) {
		float[] v = ModelTree.vertices(model);
		Scale scale = model.getScale();
		Position position = model.getPosition();
		List<Rotation> rotations = model.getRotations();
		for (int i = 0; i < v.length; i += 3) {
			// Scale first, then the rotations from last to first, so the first rotation in the
			// list is applied last. For the rod, each vertex is turned by Rz(90) first and then by
			// Rx(-15).
			double[] p = { v[i] * scale.x, v[i + 1] * scale.y, v[i + 2] * scale.z };
			for (int k = rotations.size() - 1; k >= 0; k--) {
				p = rotate(rotations.get(k), p);
			}
			// Translation is applied last, after all rotations.
			v[i] = (float) p[0] + position.x;
			v[i + 1] = (float) p[1] + position.y;
			v[i + 2] = (float) p[2] + position.z;
		}
		return v;
	}

	/**
	 * Rodrigues' rotation of p about the normalised axis by the angle in degrees: p cos a + (k ×
	 * p) sin a + k (k·p)(1 − cos a). For example, axis (0, 0, 1) at 90 degrees turns (1, 0, 0)
	 * into (0, 1, 0).
	 */
	private static double[] rotate(Rotation rotation, double[] p) {
		double length = distance(rotation.x, rotation.y, rotation.z);
		double x = rotation.x / length, y = rotation.y / length, z = rotation.z / length;
		double a = Math.toRadians(rotation.angle), c = Math.cos(a), s = Math.sin(a);
		double dot = (x * p[0] + y * p[1] + z * p[2]) * (1 - c);
		return new double[] {
				p[0] * c + (y * p[2] - z * p[1]) * s + x * dot,
				p[1] * c + (z * p[0] - x * p[2]) * s + y * dot,
				p[2] * c + (x * p[1] - y * p[0]) * s + z * dot };
	}

	private static float distance(float x, float y, float z) {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * Looks at every third value starting at axis: 0 for x, 1 for y, 2 for z. With no vertices,
	 * min returns Float.MAX_VALUE and max returns -Float.MAX_VALUE.
	 */
	private static float min(float[] v, int axis) {
		float min = Float.MAX_VALUE;
		for (int i = axis; i < v.length; i += 3) {
			min = Math.min(min, v[i]);
		}
		return min;
	}

	private static float max(float[] v, int axis) {
		float max = -Float.MAX_VALUE;
		for (int i = axis; i < v.length; i += 3) {
			max = Math.max(max, v[i]);
		}
		return max;
	}

	private static float extent(float[] v, int axis) {
		return max(v, axis) - min(v, axis);
	}

	/** A library that notes each folder it registers with in-between models. */
	private ModelLibrary notingInBetween(final List<String> folders) {
		return new ModelLibrary(context) {
			@Override
			public ModelList addModelList(String listName, ModelList models, boolean addIntermediateModels) {
				if (addIntermediateModels) {
					folders.add(listName);
				}
				return super.addModelList(listName, models, addIntermediateModels);
			}
		};
	}

	/**
	 * Loading the first location must add in-between models to guppy and to at least one other
	 * folder, and every noted folder must be guppy or a fish that location uses. Loading with no
	 * location must do so for 18 folders and still build the line model.
	 */
	@Test
	public void theFishInUseGetInBetweenModelsAndWithoutALocationEveryFishDoes() {
		List<String> folders = new ArrayList<String>();
		notingInBetween(folders).loadModels(locations.get(0));
		assertTrue(folders.toString(), folders.contains("models/fish/guppy") && folders.size() > 1);
		for (String folder : folders) {
			// Every noted folder is taken to sit under models/fish/; cutting off that prefix
			// leaves the fish name.
			String fish = folder.substring("models/fish/".length());
			assertTrue(folder, fish.equals("guppy") || locations.get(0).usesFishModel(fish));
		}

		folders.clear();
		ModelLibrary library = notingInBetween(folders);
		library.loadModels();
		assertEquals(18, folders.size());
		assertNotNull(library.getLineModel());
	}

	@Test
	public void anInBetweenModelLeavesTheModelsItJoinsAsTheyWere() {
		float[] first = { 0, 0, 0, 1, 0, 0, 0, 1, 0 };
		float[] last = { 0, 0, 2, 1, 0, 2, 0, 1, 2 };
		ModelList frames = new ModelList();
		frames.addModel(new Model(new TriMesh(first, null)));
		frames.addModel(new Model(new TriMesh(last, null)));

		// Any loaded library will do; addIntermediateModels inserts the new frame into the given
		// list in place.
		libraries.get(0).addIntermediateModels(frames);

		assertEquals(3, frames.size());
		assertArrayEquals(first, ModelTree.vertices(frames.getModel(0)), 0f);
		assertArrayEquals(new float[] { 0, 0, 1, 1, 0, 1, 0, 1, 1 }, ModelTree.vertices(frames.getModel(1)), 0f);
		assertArrayEquals(last, ModelTree.vertices(frames.getModel(2)), 0f);
	}
}
