/*
 * Implements a float vector of any length over one tuple array. The static add, sub, mult and div
 * build a new Vectorf and leave their inputs alone, while the instance forms change this tuple in
 * place and return this so calls can chain. Two-vector operations walk the first operand's length
 * and skip indices the second one lacks.
 */
package com.alriria.engine.math;

import java.util.Arrays;

public class Vectorf {

    protected float[] tuple;

    public Vectorf(int size) {
        tuple = new float[size];
    }

    /**
     * Keeps the given array itself, so later writes to it show up in the vector; set(Vectorf) is
     * the copying alternative.
     */
    public Vectorf(float[] tuple) {
        this.tuple = tuple;
    }

    public float get(int index) {
        return tuple[index];
    }

    public void set(int index, float value) {
        tuple[index] = value;
    }

    /**
     * The result has vector1's length, and slots beyond vector2's length stay 0, so [1, 2, 3] +
     * [10, 20] gives [11, 22, 0].
     */
    protected static Vectorf add(Vectorf vector1, Vectorf vector2) {
        float[] tuple1 = vector1.tuple;
        float[] tuple2 = vector2.tuple;
        float[] newTuple = new float[tuple1.length];
        for (int index = 0; index < tuple1.length; index++) {
            if (index < tuple2.length) {
                newTuple[index] = tuple1[index] + tuple2[index];
            }
        }
        return new Vectorf(newTuple);
    }

    protected static Vectorf sub(Vectorf vector1, Vectorf vector2) {
        float[] tuple1 = vector1.tuple;
        float[] tuple2 = vector2.tuple;
        float[] newTuple = new float[tuple1.length];
        for (int index = 0; index < tuple1.length; index++) {
            if (index < tuple2.length) {
                newTuple[index] = tuple1[index] - tuple2[index];
            }
        }
        return new Vectorf(newTuple);
    }

    public static Vectorf mult( Vectorf vector, float scalar ) {
        float[] tuple = vector.tuple;
        float[] newTuple = new float[tuple.length];
        for (int index = 0; index < tuple.length; index++) {
            newTuple[index] = tuple[index] * scalar;
        }
        return new Vectorf(newTuple);
    }

    /**
     * Multiplies by the reciprocal instead of dividing each component; a zero scalar fills every
     * slot with Float.MAX_VALUE rather than producing infinities or NaN.
     */
    public static Vectorf div(Vectorf vector, float scalar) {
        float[] tuple = vector.tuple;
        float[] newTuple = new float[tuple.length];
        if (scalar != 0.0f) {
            scalar = 1.0f / scalar;
            for (int index = 0; index < tuple.length; index++) {
                newTuple[index] = tuple[index] * scalar;
            }
        } else {
            for (int index = 0; index < tuple.length; index++) {
                newTuple[index] = Float.MAX_VALUE;
            }
        }
        return new Vectorf(newTuple);
    }

    /**
     * Allocates a new array of the source's length, so this vector may change size and shares no
     * storage with vectorToSet afterwards.
     */
    public void set(Vectorf vectorToSet) {
        float[] tupleToSet = vectorToSet.tuple;
        int length = tupleToSet.length;
        tuple = new float[length];
        for (int index = 0; index < length; index++) {
            tuple[index] = tupleToSet[index];
        }
    }

    /**
     * Compares through Arrays.equals, so lengths must match and floats compare by bit pattern: NaN
     * equals NaN, while 0.0f and -0.0f differ.
     */
    public boolean equals(Vectorf vectorToCompare) {
        return Arrays.equals(tuple, vectorToCompare.tuple);
    }

    /**
     * Unlike the static add, slots past vectorToAdd's length keep their current value rather than
     * becoming 0.
     */
    protected Vectorf add(Vectorf vectorToAdd) {
        float[] tupleToAdd = vectorToAdd.tuple;
        for (int index = 0; index < tuple.length; index++) {
            if (index < tupleToAdd.length) {
                tuple[index] += tupleToAdd[index];
            }
        }
        return this;
    }

    public void add(int index, float value) {
        tuple[index] += value;
    }

    public void sub(int index, float value) {
        tuple[index] -= value;
    }

    protected Vectorf sub(Vectorf vectorToSubtract) {
        float[] tupleToSubtract = vectorToSubtract.tuple;
        for (int index = 0; index < tuple.length; index++) {
            if (index < tupleToSubtract.length) {
                tuple[index] -= tupleToSubtract[index];
            }
        }
        return this;
    }

    public Vectorf mult(float scalar) {
        for (int index = 0; index < tuple.length; index++) {
            tuple[index] *= scalar;
        }
        return this;
    }

    public Vectorf div(float scalar) {
        if (scalar != 0.0f) {
            scalar = 1.0f / scalar;
            for (int index = 0; index < tuple.length; index++) {
                tuple[index] *= scalar;
            }
        } else {
            for (int index = 0; index < tuple.length; index++) {
                tuple[index] = Float.MAX_VALUE;
            }
        }
        return this;
    }

    public float length() {
        float value = 0.0f;
        float tupleValue;
        for (int index = 0; index < tuple.length; index++) {
            tupleValue = tuple[index];
            value += tupleValue * tupleValue;
        }
        return MathUtil.sqrt(value);
    }

    public float squaredLength() {
        float value = 0.0f;
        float tupleValue;
        for (int index = 0; index < tuple.length; index++) {
            tupleValue = tuple[index];
            value += tupleValue * tupleValue;
        }
        return value;
    }

    /**
     * Sums over this vector's length, and the index check skips slots the other vector lacks, so
     * extra entries on either side are ignored.
     */
    public float dot(Vectorf vector) {
        float value = 0.0f;
        float[] vectorTuple = vector.tuple;
        for (int index = 0; index < tuple.length; index++) {
            if (index < vectorTuple.length) {
                value += tuple[index] * vectorTuple[index];
            }
        }
        return value;
    }

    /**
     * Scales to unit length and returns the length it had before: (3, 4) becomes (0.6, 0.8) and 5
     * is returned. A length at or below 1e-6 counts as zero, so every component becomes 0 and 0 is
     * returned rather than scaling by a huge reciprocal.
     */
    public float normalize() {
        float inv_length,
              length = length();
        if (length > 1e-06f) {
            inv_length = 1.0f / length;
            for (int index = 0; index < tuple.length; index++) {
                tuple[index] *= inv_length;
            }
        } else {
            length = 0.0f;
            for (int index = 0; index < tuple.length; index++) {
                tuple[index] = 0.0f;
            }
        }
        return length;
    }

    public float[] getTuple() {
        return tuple;
    }

    public void setTuple(float[] tuple) {
        this.tuple = tuple;
    }

}
