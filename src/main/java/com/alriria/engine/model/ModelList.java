/*
 * Wraps a list of models with synchronized adding, removing and lookup, and passes loading,
 * drawing and updating on to each model in list order. It serves both as a model's child
 * collection and as a named folder list in the library. The list can be replaced whole through
 * setModelList.
 */
package com.alriria.engine.model;

import com.alriria.engine.opengl.ResourceLoader;
import com.alriria.engine.scenegraph.Renderer;

import java.util.ArrayList;
import java.util.List;

public class ModelList {
	public List<Model> modelList = new ArrayList<Model>();
	
	private String listName;
	
	public ModelList() {	
	}
	
	public ModelList(String listName) {
		this.listName = listName;
	}
	
	public List<Model> getModelList() {
		return modelList;
	}

	public void setModelList(List<Model> modelList) {
		this.modelList = modelList;
	}

	public void setListName(String listName) {
		this.listName = listName;
	}	
	
	public String getListName() {
		return this.listName;
	}
	
	/**
	 * Null is ignored and returned; duplicates are allowed here.
	 */
	public synchronized Model addModel(Model modelToAdd) {
		if (modelToAdd != null) {
			modelList.add(modelToAdd);
		}
		
		return modelToAdd;
	}
	
	public synchronized Model addUniqueModel(Model modelToAdd) {
		// Membership is tested with indexOf, which uses equals, and it costs one scan of the list
		// per call.
		if (modelToAdd != null && modelList.indexOf(modelToAdd) < 0) {
			modelList.add(modelToAdd);
		}
		
		return modelToAdd;
	}
	
	public synchronized void addModels(ModelList modelsToAdd) {
		for (Model model : modelsToAdd.modelList) {
			modelList.add(model);
		}		
	}

	public synchronized void addUniqueModels(ModelList modelsToAdd) {
		for (Model model : modelsToAdd.modelList) {
			if (modelList.indexOf(model) < 0) {
				modelList.add(model);
			}
		}		
	}
	
	/**
	 * List.remove drops only the first occurrence of the model.
	 */
	public synchronized boolean removeModel(Model modelToRemove) {
		return modelList.remove(modelToRemove);
	}
	
	/**
	 * Removes every model it finds and returns false if any one of them was not present, e.g.
	 * removing [a, x] from [a, b] leaves [b] and returns false.
	 */
	public synchronized boolean removeModels(ModelList modelsToRemove) {
		boolean removedAll = true;
		
		for (Model model : modelsToRemove.modelList) {
			if (!modelList.remove(model)) {
				removedAll = false;
			}
		}
		
		return removedAll;
	}
	
	public synchronized boolean isModelInList(Model model) {
		return (modelList.indexOf(model) >= 0);
	}
	
	public synchronized Model getFirstModel() {
		return (modelList.size() > 0 ? modelList.get(0) : null);
	}
	
	public synchronized Model getNextModel(Model model) {
		Model nextModel = null;
		
		int modelIndex = modelList.indexOf(model);
		// Returns null for the last model or for one that is not in the list.
		if (modelIndex >= 0 && modelIndex < (modelList.size()-1)) {
			nextModel = modelList.get(modelIndex + 1);
		} 
		
		return nextModel;
	}	
		
	/**
	 * An index outside 0 to size-1 makes the list throw.
	 */
	public synchronized Model getModel(int modelIndex) {
		return modelList.get(modelIndex);
	}
	
	public int size() {
		return modelList.size();
	}
	
	public boolean isEmpty() {
		return (modelList.size() <= 0);
	}		
	
	public synchronized void loadModelResources(ResourceLoader resourceLoader) {
		for (Model model : modelList) {
			model.loadResources(resourceLoader);
		}
	}		

	public synchronized void clearModelResources() {
		for (Model model : modelList) {
			model.clearResources();
		}
	}		
		
	public synchronized void clear() {
		modelList.clear();
	}		
	
	public synchronized void drawModels(Renderer renderer) {
		for (Model model : modelList) {
			model.draw(renderer);
		}
	}		
	
	public synchronized void updateModels() {
		for (Model model : modelList) {
			model.updateModel();
		}
	}	
}
