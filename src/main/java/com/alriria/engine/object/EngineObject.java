/*
 * Each instance takes a sequential id from a static counter when it is constructed. The name and
 * id lookups return this object, or add it to the list, only when it matches.
 */
package com.alriria.engine.object;

import java.util.List;

public class EngineObject {
	private static int nextId = 0;

	private String name;
	/**
	 * The id is assigned during field initialisation, so ids follow creation order starting at 0,
	 * and getNextId tells the id the next object will receive.
	 */
	private int id = nextId++;

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public static int getNextId() {
		return nextId;
	}

	public EngineObject getObjectByName(String objectName) {
		return (name != null && name.equals(objectName)) ? this : null;
	}

	public void getAllObjectsByName(String objectName, List<EngineObject> objectList) {
		if (name != null && name.equals(objectName)) {
			objectList.add(this);
		}
	}

	public EngineObject getObjectById(int objectId) {
		return id == objectId ? this : null;
	}
}
