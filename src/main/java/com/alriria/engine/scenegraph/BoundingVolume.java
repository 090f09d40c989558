package com.alriria.engine.scenegraph;

import com.alriria.engine.object.EngineObject;

/**
 * Adds nothing to EngineObject, so it inherits the sequential id and the name lookups.
 */
public class BoundingVolume extends EngineObject {
}
