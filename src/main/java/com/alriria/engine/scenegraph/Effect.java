package com.alriria.engine.scenegraph;

// The Effect class will allow classes using the Scene Graph to define and execute their
// own special rendering effects.  Each type of Effects will have to make it's own class
// derived from the Effect class.
public class Effect {
	/**
	 * Subclasses override this to render. The base version draws nothing.
	 */
	public void draw(Renderer renderer) {
		// No effect
	}
}
