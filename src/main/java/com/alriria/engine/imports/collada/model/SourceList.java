/*
 * Indexes Source objects by id. add returns false for a source with no id, and a repeated id
 * replaces the earlier entry while still returning true.
 */
package com.alriria.engine.imports.collada.model;

import java.util.HashMap;

public class SourceList {

	private HashMap<String, Source> sources;

	public SourceList() {
		sources = new HashMap<String, Source>();
	}
	
	public boolean add(Source sourceToAdd) {
		boolean result = false;
		String id = sourceToAdd.getId();
		if (id != null) {
			sources.put(id, sourceToAdd);
			result = true;
		}
		return result;
	}
	
	public Source getSource(String id) {
		return sources.get(id);
	}	
}
