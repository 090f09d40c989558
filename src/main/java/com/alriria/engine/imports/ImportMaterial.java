package com.alriria.engine.imports;

import com.alriria.engine.model.Color;

/**
 * An "abstract" material representing the non-architecture
 * specific material properties that each game engine must import
 * in order to import a specific graphics model file (like a VRML file)
 * to the game engine during start-up.
 *
 */
public interface ImportMaterial {
    
    /**
     * ColladaImportMaterial never returns null from these color getters, filling in defaults when
     * the COLLADA effect gives no color.
     */
    public Color getDiffuseColor();
    
    public Color getSpecularColor();
    
    public Color getEmmisiveColor();
    
    public Color getAmbientColor();
    
    /**
     * This method returns 0 for all collada files.
     */
    public float getAmbientIntensity();
    
    public float getShininess();
    
    public float getTransparency();
    
}
