package com.alriria.engine.animation;

import android.content.Context;

import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelLibrary;
import com.alriria.engine.scenegraph.Scene;

/**
 * The model controller is responsible for updating renderable models with respect to time. 
 * This class is the base controller class extended by other controllers.
 */
public class GameController extends AnimationController {
	private ModelLibrary modelLibrary;
	private Scene scene;
	private Context context;

	/**
	 * The context is read from the library once, here, so the library must be non-null when this
	 * constructor runs. The getModel guard below only matters if the field is changed later.
	 */
	public GameController (ModelLibrary modelLibrary, Scene scene) {
		this.modelLibrary = modelLibrary;
		this.scene = scene;
		
		context = modelLibrary.getContext();
	}

	/**
	 * Returns the model library
	 * @return
	 */
	protected ModelLibrary getModelLibrary() { return modelLibrary; }
	
	/**
	 * Convenience method: Finds the target model in the model library.  If the 
	 * model is not found, this method returns a null.
	 * @param modelName - the name of the model to be retrieved.
	 * @return - the model from the model library.  Null if not found. 
	 */
	protected Model getModel (String modelName) {
		// Returns null instead of throwing when no library is set.
		return modelLibrary != null ? modelLibrary.getModel(modelName) : null;
	}

	/**
	 * Returns the scene containing all of the models being animated
	 * @return
	 */
	protected Scene getScene() { return scene; }
	
	/**
	 * Returns the Android application context
	 * @return
	 */
	public Context getContext() { return context; }
}
