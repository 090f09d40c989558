/*
 * Holds a flat float array of matrix entries and turns a row and column into an index, assuming
 * three columns per row.
 */
package com.alriria.engine.math;

public class Matrixf {
    protected float[] entries;

    public Matrixf(float[] entries) {
        this.entries = entries;
    }

    public Matrixf(Matrixf matrixToCopy) {
        this.entries = matrixToCopy.entries.clone();
    }

    public int index(int row, int col) {
        return (row * 3 + col);
    }
}
