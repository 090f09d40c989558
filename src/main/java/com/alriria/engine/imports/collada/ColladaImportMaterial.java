package com.alriria.engine.imports.collada;

import com.alriria.engine.imports.ImportMaterial;
import com.alriria.engine.imports.collada.model.ColladaMaterialInfo;
import com.alriria.engine.model.Color;

/**
 * A Material is a part of a node in the scene graph. The material describes
 * the visual appearance of a geometry (TriMesh), a subset of a geometry or
 * any attached child nodes. 
 *
 */
public class ColladaImportMaterial implements ImportMaterial {
    
    /**
     * Never assigned, so it keeps the Java default of 0; COLLADA input supplies no ambient
     * intensity.
     */
    private float ambientIntensity;
    
    private Color diffuseColor;
    
    private Color specularColor;
    
    private Color emmisiveColor;
    
    private Color ambientColor;
    
    private float shininess;
    
    private float transparency;
    
    public ColladaImportMaterial(ColladaMaterialInfo materialInfo) {
        
        diffuseColor = materialInfo.getDiffuseColor();
        // A missing diffuse color falls back to opaque white (1, 1, 1, 1), so getDiffuseColor
        // never returns null.
        if (diffuseColor == null) { // Default value if no other value
            diffuseColor = new Color(1.0f, 1.0f, 1.0f, 1.0f);
        }
        
        specularColor = materialInfo.getSpecularColor();
        if (specularColor == null) { // Default value if no other value
            // The other colors fall back to a no-argument Color, keeping every color getter
            // non-null.
            specularColor = new Color();
        }
        
        emmisiveColor = materialInfo.getEmissionColor();
        if (emmisiveColor == null) {
            emmisiveColor = new Color();
        }
        
        ambientColor = materialInfo.getAmbientColor();
        if (ambientColor == null) {
            ambientColor = new Color();
        }
        
        // Shininess and transparency are copied as given; no default or range check is applied
        // here.
        shininess = materialInfo.getShininessValue();
        
        transparency = materialInfo.getTransparencyValue();
    }
    
    public Color getDiffuseColor() {
        return diffuseColor;
    }

    public Color getSpecularColor() {
        return specularColor;
    }

    public Color getEmmisiveColor() {
        return emmisiveColor;
    }

    public Color getAmbientColor() {
        return ambientColor;
    }

    /**
     * The ambient intensity is not read from collada, so this is always 0.
     */
    public float getAmbientIntensity() {
        return ambientIntensity;
    }

    public float getShininess() {
        return shininess;
    }

    public float getTransparency() {
        return transparency;
    }

}
