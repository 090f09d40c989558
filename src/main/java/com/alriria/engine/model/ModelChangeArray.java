/*
 * Holds a fixed-size float buffer that is filled by copying and read under the object's lock.
 */
package com.alriria.engine.model;

public class ModelChangeArray {
	private float[] modelChangeArray;

	public ModelChangeArray(int arraySize) {
		modelChangeArray = new float[arraySize];
	}

	/**
	 * Copies exactly the buffer's length; a shorter source makes System.arraycopy throw.
	 */
	public synchronized void copyData(float[] newModelData) {
		System.arraycopy(newModelData, 0, modelChangeArray, 0, modelChangeArray.length);
	}

	public synchronized float[] getModelData() {
		return modelChangeArray;
	}

}
