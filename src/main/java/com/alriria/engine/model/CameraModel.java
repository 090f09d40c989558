/*
 * Specialises Model for a camera: each position and rotation setter it overrides stores the value
 * through modelTransformation and then calls invert() on the object that was stored. The set forms
 * of rotation clear earlier rotations first, leaving only the new one, while the add forms stack
 * onto what is there. The rotation methods return the stored, inverted rotation; the position
 * setters return nothing.
 */
package com.alriria.engine.model;

import com.alriria.engine.scenegraph.Spatial;

public class CameraModel extends Model {

    public CameraModel() {
        super();
    }

    public CameraModel(boolean isRoot) {
        super(isRoot);
    }

    public CameraModel(Spatial modelNode) {
        super( modelNode );
    }
        
    public CameraModel(Model modelToCopy) {
        super( modelToCopy );
    }

    @Override
    public CameraModel copy() {
        return new CameraModel( this );
    }

    @Override
    public void setPosition(Position positionToSet) {
        Position position = modelTransformation.setPosition(positionToSet);
        position.invert();
    }

    @Override
    public void setPosition(float x, float y, float z) {
        Position position = modelTransformation.setPosition(x, y, z);
        position.invert();
    }

    @Override
    public Rotation addRotation(Rotation rotationToAdd) {
        Rotation rotation = modelTransformation.addRotation(rotationToAdd);
        rotation.invert();
        return rotation;
    }

    @Override
    public Rotation addRotation(float x, float y, float z, float angle) {
        Rotation rotation = modelTransformation.addRotation(x, y, z, angle);
        rotation.invert();
        return rotation;
    }

    @Override
    public Rotation setRotation(Rotation rotationToAdd) {
        modelTransformation.clearRotations();
        Rotation rotation = modelTransformation.addRotation(rotationToAdd);
        rotation.invert();
        return rotation;
    }

    @Override
    public Rotation setRotation(float x, float y, float z, float angle) {
        modelTransformation.clearRotations();
        Rotation rotation = modelTransformation.addRotation(x, y, z, angle);
        rotation.invert();
        return rotation;
    }

}
