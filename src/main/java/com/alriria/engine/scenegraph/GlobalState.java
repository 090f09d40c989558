package com.alriria.engine.scenegraph;

import com.alriria.engine.object.EngineObject;

// The GlobalState class is the base class used by all special global states being maintained
// by the Scene graph (e.g., AlphaState, CulleState, MatrialState, Etc.).  All globale state
// subclasses must override the getGlobalStateType from this class.
public abstract class GlobalState extends EngineObject {
	/**
	 * Subclasses return the constant that identifies their kind of state.
	 */
	public abstract GlobalStateType getGlobalStateType();
}
