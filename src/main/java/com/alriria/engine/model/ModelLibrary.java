/*
 * Loads model assets from the app's asset folders into one shared list and a name-keyed map, with
 * all textures tracked in a single ResourceLibrary. loadModels creates the background model first,
 * then walks the model folder recursively, loading each file through ModelLoader and storing every
 * folder's models as a ModelList under its path. It then textures the dome with the location's sky
 * and ends with a line model. The dome and water models are kept aside while loading, keyed by
 * their paths. getModel hands out copies of stored models, whereas getOriginalModel and
 * getModelFolder return the stored objects.
 */
package com.alriria.engine.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alriria.fishing.levels.Background;
import com.alriria.fishing.levels.Location;
import com.alriria.util.IProgressUpdate;
import com.alriria.util.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class ModelLibrary {
	private static final String LOG_TAG = "ModelLibrary";

	private static final String DEFAULT_MODEL_PATH = "models";
	private static final String FISH_FOLDER = DEFAULT_MODEL_PATH + "/fish";
	private static final String BAIT_FOLDER = DEFAULT_MODEL_PATH + "/bait";

	public static final String FISH1A = "fisha.x3d";
	public static final String FISH1B = "fish.x3d";
	public static final String FISH1C = "fishb.x3d";
	public static final String FISH2A = "fish2a.x3d";
	public static final String FISH2B = "fish2.x3d";
	public static final String FISH2C = "fish2b.x3d";

	public static final String BLUEFIN_TUNA1 = "bluefin_tuna1.x3d";
	public static final String BLUEFIN_TUNA2 = "bluefin_tuna2.x3d";
	public static final String BLUEFIN_TUNA3 = "bluefin_tuna3.x3d";
	public static final String DOGFISH1 = "dogfish1.x3d";
	public static final String DOGFISH2 = "dogfish2.x3d";
	public static final String DOGFISH3 = "dogfish3.x3d";
	public static final String FLOUNDER1 = "flounder1.x3d";
	public static final String FLOUNDER2 = "flounder2.x3d";
	public static final String FLOUNDER3 = "flounder3.x3d";
	public static final String GUPPY1 = "guppy1.x3d";
	public static final String GUPPY2 = "guppy2.x3d";
	public static final String GUPPY3 = "guppy3.x3d";
	public static final String MARLIN1 = "marlin1.x3d";
	public static final String MARLIN2 = "marlin2.x3d";
	public static final String MARLIN3 = "marlin3.x3d";
	public static final String SWORDFISH1 = "swordfish1.x3d";
	public static final String SWORDFISH2 = "swordfish2.x3d";
	public static final String SWORDFISH3 = "swordfish3.x3d";
	public static final String WHITEFISH1 = "whitefish1.x3d";
	public static final String WHITEFISH2 = "whitefish2.x3d";
	public static final String WHITEFISH3 = "whitefish3.x3d";
	public static final String POLE_HANDLE = DEFAULT_MODEL_PATH + "/rod_and_reel/handle/handle.ref";
	public static final String POLE = DEFAULT_MODEL_PATH + "/rod_and_reel/rod/rod.ref";

	private static final String BAIT_TEXTURE_IMAGE = "lures.png";

	public static final String DOME_MODEL = DEFAULT_MODEL_PATH
			+ "/background/dome_basic.ref";
	public static final String SKY_TEXTURE = "sky_blue.png";
	public static final String WATER_MODEL = DEFAULT_MODEL_PATH
			+ "/background/skysea_water_static.ref";
	public static final String WATER_ANIM_0 = DEFAULT_MODEL_PATH
			+ "/background/skysea_water_anim_0.dae";
	public static final String WATER_ANIM_1 = DEFAULT_MODEL_PATH
			+ "/background/skysea_water_anim_1.dae";
	public static final String WATER_ANIM_2 = DEFAULT_MODEL_PATH
			+ "/background/skysea_water_anim_2.dae";
	public static final String WATER_ANIM_3 = DEFAULT_MODEL_PATH
			+ "/background/skysea_water_anim_3.dae";
	public static final String WATER_ANIM_4 = DEFAULT_MODEL_PATH
			+ "/background/skysea_water_anim_4.dae";
	public static final String WATER_ANIM_5 = DEFAULT_MODEL_PATH
			+ "/background/skysea_water_anim_5.dae";
	public static final String WATER_ANIM_6 = DEFAULT_MODEL_PATH
			+ "/background/skysea_water_anim_6.dae";
	public static final String WATER_ANIM_7 = DEFAULT_MODEL_PATH
			+ "/background/skysea_water_anim_7.dae";
	public static final String WATER_ANIM_8 = DEFAULT_MODEL_PATH
			+ "/background/skysea_water_anim_8.dae";
	public static final String WATER_ANIM_9 = DEFAULT_MODEL_PATH
			+ "/background/skysea_water_anim_9.dae";
	public static final String WATER_TEXTURE = "skysea_textures_water_512x512.png";

	private Context context;
	private Model backgroundModel;
	private Model domeModel;
	private Model waterModel;
	private LineModel lineModel;
	private ModelList modelList = new ModelList();

	/**
	 * Keys are either asset paths or names, and values are either a Model or a ModelList; a later
	 * put with the same key replaces the earlier entry.
	 */
	private HashMap<String, Object> modelMap = new HashMap<String, Object>();

	private ResourceLibrary resourceLibrary = new ResourceLibrary();
	private String modelPath = DEFAULT_MODEL_PATH;

	public ModelLibrary(Context context, String modelPath) {
		this.context = context;
		this.modelPath = modelPath;
	}

	public ModelLibrary(Context context) {
		this(context, DEFAULT_MODEL_PATH);
	}

	public void loadModels() {
		loadModels(null);
	}

	public void loadModels(Location location) {
		loadModels(null, location);
	}

	/**
	 * Progress runs from 0 to 70 across the folder walk, then jumps to 80 after the sky texture is
	 * set.
	 */
	public void loadModels(IProgressUpdate progressUpdate, Location location) {
	    Log.i("ModelLibrary","Add Background Models");
	    Util.logMemoryInfo(this.context);
	    
		backgroundModel = addModel("background", new BackgroundModel(resourceLibrary, location));
		
        Log.i("ModelLibrary","Background Models Added");
        Util.logMemoryInfo(this.context);

		AssetManager assetManager = context.getAssets();
		// Without an asset manager no file models are loaded, and the sky step below finds no
		// dome.
		if (assetManager != null) {
			addModelList(location, assetManager, modelPath, progressUpdate, 0, 70);
		}

        Background background = (location != null ? location.getBackground() : null);
		// The sky is set only when the folder walk loaded DOME_MODEL and the location names a
		// non-empty sky.
		if (background != null && domeModel != null) {
		    String skyTexture = background.getSky();
	        if (skyTexture != null && skyTexture.length() > 0) {
	            domeModel.setTexture(resourceLibrary, skyTexture);
	        }
		}

		if (progressUpdate != null) {
			progressUpdate.onUpdateProgress(80);
		}

		lineModel = (LineModel) addModel("LineModel", new LineModel());
	}

	public Context getContext() {
        return this.context;
    }

    public Model addModel(String modelFile) {
		return addModel(modelFile, modelFile);
	}

	public Model addModel(String modelFile, String key) {
		// Dome and water references are recorded even when loading failed; a failed load is not
		// added to the list or map and returns null.
		Model model = ModelLoader.loadModelAsset(context, resourceLibrary, modelFile);

		if (modelFile.equals(DOME_MODEL)) {
			domeModel = model;
		} else if (modelFile.equals(WATER_MODEL)) {
			waterModel = model;
		}

		return (model != null ? addModel(key, model) : null);
	}

	public Model addModel(String name, Model model) {
		// ModelList.addModel ignores null, but the map still stores the name.
		modelList.addModel(model);
		modelMap.put(name, model);

		return model;
	}

	public ModelList addModelList(String listName, ModelList modelListToAdd,
			boolean addIntermediateModels) {

		modelListToAdd.setListName(listName);

		// Two passes: 3 models become 5, then 9; in general n becomes 2n-1 and then 4n-3.
		if (addIntermediateModels) {
			addIntermediateModels(modelListToAdd);
			addIntermediateModels(modelListToAdd);
		}

		modelMap.put(listName, modelListToAdd);

		return modelList;
	}

	// Inserts a merged in-between model after each model except the last
	public void addIntermediateModels(ModelList modelList) {
		// Lists with fewer than 2 models are left as they are.
		if (modelList.size() >= 2) {
			List<Model> models = modelList.getModelList();
			List<Model> newModelList = new ArrayList<Model>();

			Model previousModel = null;
			for (Model model : models) {
				if (previousModel != null) {
					// The in-between model is a copy of the earlier model with the later one
					// merged into it; the originals keep their positions.
					Model newModel = new Model(previousModel);
					newModel.merge(model);
					newModelList.add(previousModel);
					newModelList.add(newModel);
				}
				previousModel = model;
			}
			// After the loop previousModel holds the last model, which is appended without a
			// successor.
			newModelList.add(previousModel);

			modelList.setModelList(newModelList);
		}
	}

	public ModelList addModelList(Location location, AssetManager assetManager,
			String listFolder) {
		return addModelList(location, assetManager, listFolder, null, 0, 0);
	}

	public ModelList addModelList(Location location, AssetManager assetManager,
			String listFolder, IProgressUpdate progressUpdate, int minProgress,
			int maxProgress) {
		return addModelList(location, assetManager, listFolder, progressUpdate,
				minProgress, maxProgress, false);
	}

	public ModelList addModelList(Location location, AssetManager assetManager,
			String listFolder, IProgressUpdate progressUpdate, int minProgress,
			int maxProgress, boolean addIntermediateModels) {
		// Each entry gets an equal share of the range by integer division: a range of 0 to 70 over
		// 3 entries gives 23 each, so progress ends at 69.
		int totalProgress = maxProgress - minProgress;
		int progressAmount = 0;
		int progress = minProgress;

		ModelList modelList = new ModelList();
		try {
			// Entries come back sorted and de-duplicated, so the load order does not depend on how
			// the platform lists them.
			String files[] = folderEntries(assetManager.list(listFolder));

			if (files.length > 0) {
				progressAmount = totalProgress / files.length;
			}

			for (int i = 0; i < files.length; i++) {

				String file = files[i];
				String extension = Util.getFileExtension(file);

				// With a location, fish entries it does not use are skipped, except an entry named
				// guppy; skipped entries still advance the progress below.
				if (listFolder.equals(FISH_FOLDER) && location != null && !location.usesFishModel(file) && !file.equals("guppy")) {
					Log.i(LOG_TAG,"Skip Model: " + file);
				} else {
					// The flag stays on for the remaining entries of this folder and is passed
					// into the subfolders it recurses into.
					if (listFolder.equals(FISH_FOLDER)) {
						// A fish in use gets in-between models
						addIntermediateModels = true;
					}
					if (listFolder.length() > 0) {
						file = listFolder + "/" + file;
					}

					// Entries without an extension are treated as folders and walked with their
					// own slice of the progress range.
					if (extension == null) {
						addModelList(location, assetManager, file, progressUpdate,
								progress, progress + progressAmount,
								addIntermediateModels);
					} else {
						Log.i(LOG_TAG,"Load Model: " + file);
						// Each file is registered under its full path as its key.
						Model model = addModel(file);
						if (model != null) {
							modelList.addModel(model);
						}
					}
				}

				progress += progressAmount;
				if (progressUpdate != null) {
					progressUpdate.onUpdateProgress(progress);
				}
			}

			// Only non-empty folders are registered as lists, and the top-level call with an empty
			// path registers no list of its own.
			if (!modelList.isEmpty() && listFolder.length() > 0) {
				addModelList(listFolder, modelList, addIntermediateModels);
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * The folder's own entries, sorted, as Android lists them. Robolectric lists every file below
	 * the folder instead ("fish/cod/cod1.ref" for "fish"), which would skip the folder lists.
	 */
	private static String[] folderEntries(String[] entries) {
		// Keeps each entry up to its first slash: "a/b.ref" and "a/c.ref" both become "a", and the
		// set holds it once, in sorted order.
		TreeSet<String> names = new TreeSet<String>();
		for (String entry : entries) {
			int slash = entry.indexOf('/');
			names.add(slash < 0 ? entry : entry.substring(0, slash));
		}
		return names.toArray(new String[names.size()]);
	}

	public Object get(String name) {
		return modelMap.get(name);
	}

	public Model getModel(String modelName) {
		Object modelObject = modelMap.get(modelName);
		// Returns a deep copy, so callers can move or change it without touching the stored model;
		// names mapped to a ModelList give null.
		return (modelObject != null && modelObject instanceof Model ? new Model((Model) modelObject) : null);
	}

	public ModelList getModelFolder(String folderName) {
		// Returns the stored list itself, so changes to it are shared with the library.
		Object modelListObject = modelMap.get(folderName);
		if (modelListObject != null && modelListObject instanceof ModelList) {
			modelListObject = ((ModelList) modelListObject);
		} else {
			modelListObject = null;
		}

		return (ModelList) modelListObject;
	}

	public Model getOriginalModel(String modelName) {
		// Returns the stored instance rather than a copy, unlike getModel.
		Object modelObject = modelMap.get(modelName);
		if (modelObject != null && modelObject instanceof Model) {
			modelObject = ((Model) modelObject);
		} else {
			modelObject = null;
		}

		return (Model) modelObject;
	}

	public Model getBackgroundModel() {
		return backgroundModel;
	}

	public Model getDomeModel() {
		return domeModel;
	}

	public Model getWaterModel() {
		return waterModel;
	}

	public LineModel getLineModel() {
		return lineModel;
	}

	public ModelList getModelList() {
		return modelList;
	}

	public void clearModelResources() {
		// Resources are reset before each model's loaded flag is cleared, so the next
		// loadResources on a model reloads its textures.
		resourceLibrary.resetResources();

		modelList.clearModelResources();
	}

	public ResourceLibrary getResourceLibrary() {
		return resourceLibrary;
	}

}
