/*
 * Base class for named resources; ResourceLibrary keys them by this name and calls resetResource
 * on each one.
 */
package com.alriria.engine.model;

public abstract class ModelResource {
	private String resourceName;
	
	public ModelResource(String resourceName) {
		this.resourceName = resourceName;
	}
	
	public String getResourceName() { return resourceName; }
	public abstract void resetResource();
}
