/*
 * Stores each resource once by name: a map serves lookups and a list keeps insertion order for
 * resetResources.
 */
package com.alriria.engine.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceLibrary {
	// Resources collection
	HashMap<String, ModelResource> resourceMap = new HashMap<String, ModelResource>();
	ArrayList<ModelResource> resourceList = new ArrayList<ModelResource>();

	/**
	 * The first resource added under a name wins. A later one with the same name is discarded and
	 * the stored one is returned, so callers should use the return value.
	 */
	public ModelResource addResource(ModelResource resourceToAdd) {
		ModelResource resource;
		String resourceName = resourceToAdd.getResourceName();
		resource = resourceMap.get(resourceName);
		if (resource == null) {
			resourceMap.put(resourceName, resourceToAdd);
			resourceList.add(resourceToAdd);
			resource = resourceToAdd;
		}
		return resource;
	}

	public ModelResource getResource(String resourceName) {
		return resourceMap.get(resourceName);
	}

	public List<ModelResource> getResources() {
		return resourceList;
	}

	public void resetResources() {
		for(ModelResource resource : resourceList) {
			resource.resetResource();
		}
	}
}
