/*
 * Builds a fixed tree of four container Models. The stationary-transparent root holds the
 * stationary and transparent groups, and the stationary group holds the camera group. The add
 * methods place caller models into one chosen group, while removal tries all four. draw and
 * updateModels both start at the root, so they reach every group.
 */
package com.alriria.engine.scenegraph;

import com.alriria.engine.model.CameraModel;
import com.alriria.engine.model.Model;
import com.alriria.engine.model.ModelList;

public class Scene{

	private Model m_stationaryTransparentModel = new Model(true);
	private Model m_stationaryModel = new Model();
	private Model m_cameraModel = new CameraModel();
	private Model m_transparentModel = new Model();

	/**
	 * Root alias used by draw and updateModels; it never changes after construction.
	 */
	private Model m_rootModel = m_stationaryTransparentModel;

	private Camera m_mainCamera;

	public Scene(){
		m_mainCamera = new Camera();
		// init must run before any model is added so that the groups are already linked under the
		// root.
		init();
	}

	public Scene(Model initialModel){
		m_mainCamera = new Camera();
		init();

		// The initial model goes into the camera group, and the whole tree is then updated once.
		addModel(initialModel);
		updateModels();
	}

	public Scene(ModelList initialModels){
		m_mainCamera = new Camera();

		init();
		addModels(initialModels);
		updateModels();
	}

	private void init(){
		m_stationaryTransparentModel.addModel(m_stationaryModel);
		m_stationaryTransparentModel.addModel(m_transparentModel);
		m_stationaryModel.addModel(m_cameraModel);
	}

	public void addModel(Model modelToAdd){
		// Plain addModel uses the camera group, which sits two levels below the root.
		m_cameraModel.addModel(modelToAdd);
	}

	public void addModels(ModelList modelsToAdd){
		m_cameraModel.addModels(modelsToAdd);
	}

	public void addTransparentModel(Model modelToAdd){

		m_transparentModel.addModel(modelToAdd);
	}
	public void addTransparentModels(ModelList modelsToAdd){
		m_transparentModel.addModels(modelsToAdd);
	}


	public void addStationaryModel(Model modelToAdd){
		m_stationaryModel.addModel(modelToAdd);
	}

	public void addStationaryModels(ModelList modelsToAdd){
		m_stationaryModel.addModels(modelsToAdd);
	}

	public void addStationaryTransparentModel(Model modelToAdd){
		m_stationaryTransparentModel.addModel(modelToAdd);
	}

	public void addStationaryTransparentModels(ModelList modelsToAdd){
		m_stationaryTransparentModel.addModels(modelsToAdd);
	}

	/**
	 * Removing from every group means the caller need not know which add method was used.
	 */
	public void removeModel(Model modelToRemove){
		m_cameraModel.removeModel(modelToRemove);
		m_stationaryModel.removeModel(modelToRemove);
		m_transparentModel.removeModel(modelToRemove);
		m_stationaryTransparentModel.removeModel(modelToRemove);
	}

	public void removeModels(ModelList modelsToRemove){
		m_cameraModel.removeModels(modelsToRemove);
		m_stationaryModel.removeModels(modelsToRemove);
		m_transparentModel.removeModels(modelsToRemove);
		m_stationaryTransparentModel.removeModels(modelsToRemove);
	}

	public Camera getMainCamera(){
		return m_mainCamera;
	}

	public void draw(Renderer renderer){
		m_rootModel.getRootModelNode().draw(renderer);
	}

	public void updateModels(){
		m_rootModel.updateModel();
	}

	public Model getCameraModel() {
		return m_cameraModel;
	}

	public Model getTransparentModel() {
		return m_transparentModel;
	}
}
