/*
 * Opens a named asset through the Android AssetManager, chooses a parser from the filename's
 * suffix, and builds a Model against a shared ResourceLibrary. loadModelAsset is the entry point:
 * it hands the open stream to the COLLADA, X3D or REF loader, closes the stream, then names the
 * model after the filename. COLLADA and X3D data are parsed into an intermediate model that a
 * factory turns into a Model, while REF assets are read with Java object serialization. Failures
 * on these paths give back null plus a log entry rather than an exception.
 */
package com.alriria.engine.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.alriria.engine.imports.collada.ColladaModelFactory;
import com.alriria.engine.imports.collada.ColladaParser;
import com.alriria.engine.imports.collada.model.ColladaModel;
import com.alriria.engine.imports.ref.RefModel;
import com.alriria.engine.imports.ref.RefModelFactory;
import com.alriria.x3d.X3DModelFactory;
import com.alriria.x3d.X3DParser;
import com.alriria.x3d.model.X3DModel;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Loads/parses a 3D model asset from an input stream.
 * 
 * The parser is chosen by the file extension of the asset.
 */
public class ModelLoader {
	private static final String LOG_TAG = "ModelLoader";

	public static final String COLLADA_EXTENSION = "dae";
	public static final String COLLADA_EXTENSION2 = "dae2";
	public static final String X3D_EXTENSION = "x3d";
	public static final String REF_EXTENSION = "ref";

	/**
	 * Returns null when the AssetManager is null, no suffix matches, the chosen loader returns
	 * null, or opening or reading throws IOException.
	 */
	public static Model loadModelAsset(Context context, ResourceLibrary resourceLibrary, String modelFilename) {
		Model model = null;
		AssetManager loader = context.getAssets();

		try {
			if (loader != null) {
				InputStream inputStream = loader.open(modelFilename);
				// The suffix test is a plain endsWith with no dot, so "x.dae2" fails this test and
				// falls to the next branch, which turns the rendering override on.
				if (modelFilename.endsWith(COLLADA_EXTENSION)) {
					model = loadColladaModel(resourceLibrary, inputStream, false);
				}
				else if (modelFilename.endsWith(COLLADA_EXTENSION2)) {
					model = loadColladaModel(resourceLibrary, inputStream, true);
				}
				else if (modelFilename.endsWith(X3D_EXTENSION)) {
					model = loadX3DModel(resourceLibrary, inputStream);
				}
				else if (modelFilename.endsWith(REF_EXTENSION)) {
					model = loadRefModel(resourceLibrary, inputStream);
				}
				// If close throws, the model already built is still returned, but without its
				// name.
				inputStream.close();
				if (model != null) {
					model.setName(modelFilename);
				}
				else {
					Log.e(LOG_TAG, "Invalid Model File: " + modelFilename);
				}
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error  Loading 3D Model", e);
		}
		return model;
	}
	
	public static Model loadX3DModel(ResourceLibrary resourceLibrary, InputStream inputStream) {
		X3DModel x3dModel = X3DParser.parse(inputStream);
		return X3DModelFactory.buildModel(resourceLibrary, x3dModel);
	}
	
	public static Model loadColladaModel(ResourceLibrary resourceLibrary, InputStream inputStream, boolean renderingOverride) {
		ColladaModel colladaModel = ColladaParser.parse(inputStream);
		return ColladaModelFactory.buildModel(resourceLibrary, colladaModel, renderingOverride);
	}
	
	/**
	 * Reads a single serialized RefModel and builds a Model from it. An IOException or an unknown
	 * class is logged and gives null, and the caller closes the underlying stream.
	 */
	public static Model loadRefModel(ResourceLibrary resourceLibrary, InputStream inputStream) {
		Model model = null;
		RefModel refModel = null;
		ObjectInputStream ois;
		
		try {
			ois = new ObjectInputStream(inputStream);
			refModel = (RefModel)ois.readObject();
			model = RefModelFactory.buildModel(resourceLibrary, refModel);
		} catch (IOException e) {
			Log.e(LOG_TAG, "Exception reading REF asset", e);
		} catch (ClassNotFoundException e) {
			Log.e(LOG_TAG, "Exception reading REF asset", e);
		}

		return model;
	}
}
