/*
 * Lists the material properties an importer can ask for: scalar shininess, transparency and
 * reflectivity, a color for each lighting term, and a texture reference as a string.
 */
package com.alriria.engine.imports.collada.model;

import com.alriria.engine.model.Color;

public interface ColladaMaterialInfo {
    public float getShininessValue();

    public Color getDiffuseColor();

    public Color getEmissionColor();

    public Color getAmbientColor();

    public float getTransparencyValue();

    public Color getTransparentColor();

    public Color getReflectiveColor();

    public float getReflectivityValue();

    public Color getSpecularColor();

    public String getTexture();
}
