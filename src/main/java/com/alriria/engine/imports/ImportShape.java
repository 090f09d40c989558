package com.alriria.engine.imports;

/**
 * An "abstract" shape representing the non-game specific shape properties
 * that each game engine must import from a graphics model format
 * (like a VRML file) to the game engine during start-up.
 * 
 *
 */
public interface ImportShape {

}
