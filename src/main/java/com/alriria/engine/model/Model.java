/*
 * Holds one scene-graph subtree: a transformation node with an optional shape spatial and any
 * child models attached beneath it. Shape swaps and child additions or removals are only queued by
 * their setters, under the object's lock. updateModel applies them, first to the transform and
 * then to the shape and children, and it recurses into every child. A model therefore has to be
 * updated before queued changes show in a draw. Copies are deep: the shape and each child model
 * are copied recursively. merge combines shapes pairwise by child position.
 */
package com.alriria.engine.model;

import com.alriria.engine.opengl.ResourceLoader;
import com.alriria.engine.opengl.TextureResource;
import com.alriria.engine.scenegraph.Node;
import com.alriria.engine.scenegraph.Renderer;
import com.alriria.engine.scenegraph.Spatial;

import java.util.List;

public class Model {

	@SuppressWarnings("unused")
	private static final String LOG_TAG = "Model";

	private boolean resourcesLoaded = false;

	protected ModelTransformation modelTransformation;
	private String name;

	/**
	 * Node taken from modelTransformation; the shape and every child model's node are attached
	 * under it, so position, scale and rotation apply to all of them.
	 */
	private Node rootModelNode;
	private Spatial rootShapeNode;
	/**
	 * Shape queued by changeShape; updateRootShapeNode swaps it in and then resets it to null.
	 */
	private Spatial newRootShapeNode;

	private boolean hideModel;
	private boolean isRoot;

	/**
	 * Pending child changes; they reach childModels and the scene graph only in updateChildNodes.
	 */
	private ModelList modelsToAdd = new ModelList();
	private ModelList modelsToRemove = new ModelList();
	private ModelList childModels = new ModelList();

	/**
	 * Builds an independent copy: a new transformation copied from the source, a copy of its shape
	 * attached under it, and each child model copied recursively; pending adds, removes and shape
	 * changes are not carried over.
	 */
	public Model(Model modelToCopy) {
		resourcesLoaded = modelToCopy.resourcesLoaded;

		modelTransformation = new ModelTransformation(modelToCopy.modelTransformation);
		rootModelNode = modelTransformation.getTransformationNode();
		Spatial shapeNodeToCopy = modelToCopy.getRootShapeNode();
		if (shapeNodeToCopy != null) {
			rootShapeNode = shapeNodeToCopy.copy();
			rootModelNode.attachChild(rootShapeNode);
		}
		copyChildModels(modelToCopy);
		String nameToCopy = modelToCopy.name;
		if (nameToCopy != null) {
			name = new String(nameToCopy);
		}
	}

	public Model(Spatial modelNode) {
		modelTransformation = new ModelTransformation();
		rootModelNode = modelTransformation.getTransformationNode();

		// The given spatial is copied, so the model never shares it with the caller; null leaves
		// the model without a shape.
		if (modelNode != null) {
			rootShapeNode = modelNode.copy();
			rootModelNode.attachChild(rootShapeNode);
		}
	}

	public Model(boolean isRoot) {
		this.isRoot = isRoot;
		modelTransformation = new ModelTransformation();
		rootModelNode = modelTransformation.getTransformationNode();
	}

	public Model() {
		this(false);
	}

	public Model copy() {
		return new Model(this);
	}

	public void merge(Model mergeModel) {
		if (rootShapeNode != null) {
			rootShapeNode.merge(mergeModel.getRootShapeNode());
		}

		// Merge each child with the child at the same position
		List<Model> mergeChildModels = mergeModel.childModels.getModelList();
		if (mergeChildModels != null) {
			// Pairs children by index only: with 3 own children and 4 to merge, indices 0 to 2 are
			// merged and index 3 is skipped; with 3 own and 2 to merge, child 2 stays untouched.
			int index = 0;
			for (Model childModelToMerge : mergeChildModels) {
				if (childModels.size() > index) {
					Model childModel = childModels.getModel(index);
					if (childModel != null) {
						childModel.merge(childModelToMerge);
					}
				}
				index++;
			}
		}
	}

	/**
	 * Each child is copied through copy(), so the copy's subtree recurses down the whole child
	 * hierarchy.
	 */
	protected synchronized void copyChildModels(Model modelToCopy) {
		List<Model> childModelsToCopy = modelToCopy.childModels.getModelList();
		if (childModelsToCopy != null) {
			for (Model childModelToCopy : childModelsToCopy) {
				childModels.addModel(childModelToCopy.copy());
			}
		}
	}

	public Node getRootModelNode() {
		return rootModelNode;
	}

	public boolean isModelHidden() {
		// Reports false when there is no node, matching hideModel doing nothing in that case.
		return (rootModelNode != null ? rootModelNode.isHidden() : false);
	}

	public void hideModel(boolean hideModel) {
		if (rootModelNode != null) {
			rootModelNode.hide(hideModel);
		}
	}

	/**
	 * Only stores the shape; it takes effect on the next updateModel, so a call made mid-draw does
	 * not change the graph being drawn.
	 */
	public synchronized void changeShape(Spatial newRootShapeNode) {
		this.newRootShapeNode = newRootShapeNode;
	}

	public void changeShape(Model newShapeModel) {
		changeShape(newShapeModel.getRootShapeNode());
	}

	public synchronized Spatial getRootShapeNode() {
		return rootShapeNode;
	}

	public void loadResources(ResourceLoader resourceLoader) {
		// The flag makes repeated calls load textures once, until clearResources resets it and the
		// next call loads them again.
		if (rootModelNode != null && !resourcesLoaded) {
			rootModelNode.loadTextures(resourceLoader);
			resourcesLoaded = true;
		}
	}

	public void clearResources() {
		// Only resets the flag; nothing is released here.
		resourcesLoaded = false;
	}

	public void draw(Renderer renderer) {
		if (rootModelNode != null) {
			renderer.drawScene(rootModelNode);
		}
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		rootModelNode.setModelName(name);
	}

	public void setPosition(Position positionToSet) {
		modelTransformation.setPosition(positionToSet);
	}

	public void setPosition(float x, float y, float z) {
		modelTransformation.setPosition(x, y, z);
	}

	public Position getPosition() {
		return modelTransformation.getPosition();
	}

	public void setScale(Scale scaleToSet) {
		modelTransformation.setScale(scaleToSet);
	}

	public void setScale(float x, float y, float z) {
		modelTransformation.setScale(x, y, z);
	}

	public Scale getScale() {
		return modelTransformation.getScale();
	}

	public Rotation addRotation(Rotation rotationToAdd) {
		return modelTransformation.addRotation(rotationToAdd);
	}

	public Rotation addRotation(float x, float y, float z, float angle) {
		return modelTransformation.addRotation(x, y, z, angle);
	}

	public Rotation setRotation(Rotation rotationToAdd) {
		// Clearing first leaves exactly one rotation, unlike addRotation, which stacks onto the
		// existing ones.
		modelTransformation.clearRotations();
		return modelTransformation.addRotation(rotationToAdd);
	}

	public Rotation setRotation(float x, float y, float z, float angle) {
		modelTransformation.clearRotations();
		return modelTransformation.addRotation(x, y, z, angle);
	}

	public List<Rotation> getRotations() {
		return modelTransformation.getRotations();
	}

	public void updateRotations() {
		modelTransformation.updateRotations();
	}

	public synchronized void addModel(Model modelToAdd) {
		modelsToAdd.addModel(modelToAdd);

	}

	public synchronized void addModels(ModelList models) {
		modelsToAdd.addModels(models);
	}

	public synchronized void removeModel(Model modelToRemove) {
		modelsToRemove.addModel(modelToRemove);
	}

	public synchronized void removeModels(ModelList models) {
		modelsToRemove.addModels(models);
	}

	public void attachModel(Node parentNode) {
		parentNode.attachChild(rootModelNode);
	}

	public void detachModel() {
		Spatial modelParent = rootModelNode.getParent();
		if (modelParent instanceof Node) {
			Node parentNode = (Node) modelParent;
			parentNode.detachChild(rootModelNode);
		}
	}

	/**
	 * The transform is updated before the graph changes; the children are then updated after they
	 * have been reattached, so models added in this pass are updated in the same pass.
	 */
	public synchronized void updateModel() {
		modelTransformation.updateModel();
		updateRootShapeNode();

		updateChildNodes();
		childModels.updateModels();
	}

	public void updateRootShapeNode() {
		// A queued shape replaces the current one even when there was none before; the old shape
		// is detached first so the node never holds both.
		if (newRootShapeNode != null) {
			if (rootShapeNode != null) {
				rootModelNode.detachChild(rootShapeNode);
			}
			rootShapeNode = newRootShapeNode;
			if (rootShapeNode != null) {
				rootModelNode.attachChild(rootShapeNode);
			}
			newRootShapeNode = null;
		}
	}

	public void updateChildNodes() {
		List<Model> modelList = childModels.getModelList();
		// Every current child is detached, then the survivors are reattached in list order; this
		// drops removed children from the scene.
		for (Model model : modelList) {
			model.detachModel();
		}

		// Removals run before additions, so a model queued for both in one pass ends up attached;
		// unique adding keeps an already-present child from appearing twice.
		childModels.removeModels(modelsToRemove);
		modelsToRemove.clear();
		childModels.addUniqueModels(modelsToAdd);

		modelList = childModels.getModelList();
		for (Model model : modelList) {
			model.attachModel(rootModelNode);
		}

		modelsToAdd.clear();
	}

	public void setTexture(ResourceLibrary resourceLibrary, String textureName) {

		// Null or empty names and shapeless models are ignored; a missing resource is created as a
		// TextureResource and registered, so later models with the same name share it.
		if (textureName != null && textureName.length() > 0) {
			if (rootShapeNode != null) {
				ModelResource resource = resourceLibrary.getResource(textureName);
				if (resource == null) {
					resource = new TextureResource(textureName);
					resourceLibrary.addResource(resource);
				}
				// A name already registered as another resource type leaves the shape unchanged.
				if (resource instanceof TextureResource) {
					rootShapeNode.setTextureResource((TextureResource) resource);
				}
			}
		}
	}
}
