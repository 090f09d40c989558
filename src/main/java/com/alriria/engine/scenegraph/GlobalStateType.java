package com.alriria.engine.scenegraph;

// This class describes the GlobalStateTypes that are supported by the engine.  All derived
// GlobalState subclasses must provide it's GlobalStateType
public enum GlobalStateType {
	/**
	 * Each GlobalState subclass reports exactly one of these constants.
	 */
	ALPHA,
	CULL,
	DITHER,
	FOG,
	MATERIAL,
	SHADE,
	WIREFRAME,
	ZBUFFER
}
