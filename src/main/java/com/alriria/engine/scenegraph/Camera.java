package com.alriria.engine.scenegraph;

public class Camera extends Spatial {
    public Renderer renderer;
    /**
     * Stored and returned as given. Nothing in this class acts on it.
     */
    protected int uiPlaneState;

    public int getPlaneState () {
        return uiPlaneState;
    }

    public void setPlaneState (int uiPlaneState) {
        this.uiPlaneState = uiPlaneState;
    }

    /** Never culls; every bounding volume is treated as visible. */
    public boolean culled (BoundingVolume boundingVolume) {
        return false;
    }
}
