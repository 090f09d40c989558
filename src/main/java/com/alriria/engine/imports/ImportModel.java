package com.alriria.engine.imports;

import com.alriria.engine.scenegraph.Node;

/**
 * An "abstract" model representing the non-game specific properties
 * that each game engine must import from a specific graphics model
 * format (like a VRML file) to the game engine during start-up.
 * 
 *
 */
public interface ImportModel {
    
    /**
     * Returns the top scene graph node under which all imported content hangs.
     */
    public Node getRootModelNode();
    
}
