package com.alriria.engine.imports;

/**
 * An "abstract" appearance representing material, texture and shading
 * properties to render a shape where each specific game engine modeling
 * file with shape appearance data is (or should be) imported into.
 *
 *
 */
public interface ImportAppearance {

}
