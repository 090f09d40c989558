package com.alriria.engine.imports;

/**
 * An "abstract" image texture representing the working or non-architecture
 * specific texture properties that each game engine must import a specific graphics
 * model format (like a VRML file) to the game engine during start-up.
 * 
 *
 */
public interface ImportImageTexture {

}
