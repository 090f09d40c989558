/*
 * Holds a triangle's three vertices in a three-slot array; the array constructor clones the array
 * but still shares the Vector3f objects, and the empty constructor leaves every slot null until
 * set fills it.
 */
package com.alriria.engine.math;

public class Triangle3f {

    private Vector3f[] vector;

    public Triangle3f() {
        this.vector = new Vector3f[3];
    }

    public Triangle3f(Vector3f vector0, Vector3f vector1, Vector3f vector2) {
        this.vector = new Vector3f[3];
        this.vector[0] = vector0;
        this.vector[1] = vector1;
        this.vector[2] = vector2;
    }

    public Triangle3f(Vector3f[] vector) {
        this.vector = vector.clone();
    }

    public void set(int index, Vector3f value) {
        vector[index] = value;
    }

    public float distanceTo(Vector3f vector) {
        return 0.0f;
    }

}
