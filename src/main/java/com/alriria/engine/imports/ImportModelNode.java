package com.alriria.engine.imports;

/**
 * An "abstract" scene graph node representing the engine independent
 * properties that each game engine must import from a specific graphics model
 * format (like a VRML file) to the game engine during start-up.
 * 
 *
 */
public interface ImportModelNode {

}
