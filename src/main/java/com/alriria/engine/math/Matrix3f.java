/*
 * Builds 3x3 float matrices whose nine entries are stored row-major in the inherited array, so
 * entry (row, col) sits at row*3 + col. Each constructor runs its arguments through a static
 * makeEntries overload, which returns a new array for the Matrixf constructor to keep. mult then
 * reads those entries to apply the matrix to a Vector3f.
 */
package com.alriria.engine.math;

public class Matrix3f extends Matrixf {

    private static final float[] ZERO_ENTRIES = new float[] {
        0f, 0f, 0f,
        0f, 0f, 0f,
        0f, 0f, 0f
    };

    private static final float[] IDENTITY_ENTRIES = new float[] {
        1f, 0f, 0f,
        0f, 1f, 0f,
        0f, 0f, 1f
    };

    public Matrix3f(boolean bZero) {
        super(makeEntries(bZero));
    }

    public Matrix3f(float entry00, float entry01, float entry02,
                    float entry10, float entry11, float entry12,
                    float entry20, float entry21, float entry22) {
        super(makeEntries(entry00, entry01, entry02,
                          entry10, entry11, entry12,
                          entry20, entry21, entry22));
    }

    public Matrix3f(float[] entries, boolean bRowMajor) {
        super(makeEntries(entries, bRowMajor));
    }

    private static float[] makeEntries(boolean bZero) {
        // Clones the shared constant so each matrix owns its own array; handing over the static
        // array itself would let writes through one matrix change every later zero or identity
        // matrix.
        return (bZero)
            ? ZERO_ENTRIES.clone()
            : IDENTITY_ENTRIES.clone();
    }

    private static float[] makeEntries(float entry00, float entry01,
                                       float entry02, float entry10,
                                       float entry11, float entry12,
                                       float entry20, float entry21,
                                       float entry22) {
        return new float[] {
            entry00, entry01, entry02,
            entry10, entry11, entry12,
            entry20, entry21, entry22
        };
    }

    private static float[] makeEntries(float[] entries, boolean bRowMajor) {
        float[] newEntries;
        // Row-major input is cloned as is. Column-major input is transposed while copying, so
        // entries[0], entries[1] and entries[2] (the first column) land at indices 0, 3 and 6.
        // Either way the input needs at least nine values.
        if (bRowMajor == true) {
            newEntries = entries.clone();
        } else {
            newEntries = new float[] {
                entries[0], entries[3], entries[6],
                entries[1], entries[4], entries[7],
                entries[2], entries[5], entries[8]
            };
        }
        return newEntries;
    }

    private static float[] makeEntries(Vector3f u, Vector3f v, Vector3f w,
                                       boolean bColumns) {
        float[] newEntries = new float[9];
        if (bColumns == true) {
            newEntries[0] = u.get(0);
            newEntries[1] = v.get(0);
            newEntries[2] = w.get(0);
            newEntries[3] = u.get(1);
            newEntries[4] = v.get(1);
            newEntries[5] = w.get(1);
            newEntries[6] = u.get(2);
            newEntries[7] = v.get(2);
            newEntries[8] = w.get(2);
        } else {
            newEntries[0] = u.get(0);
            newEntries[1] = u.get(1);
            newEntries[2] = u.get(2);
            newEntries[3] = v.get(0);
            newEntries[4] = v.get(1);
            newEntries[5] = v.get(2);
            newEntries[6] = w.get(0);
            newEntries[7] = w.get(1);
            newEntries[8] = w.get(2);
        }
        return newEntries;
    }

    public static Matrix3f makeZero() {
        return new Matrix3f(true);
    }

    public static Matrix3f makeIdentity() {
        return new Matrix3f(false);
    }

    /**
     * Each result component is one matrix row dotted with the vector: prod[row] = sum of
     * entries[row*3 + col] * vector[col]. For the identity and (2, 5, 7), row 0 gives 2*1 + 5*0 +
     * 7*0 = 2, then 5, then 7.
     */
    public Vector3f mult(Vector3f vector) {
        Vector3f prod = new Vector3f();
        for (int row = 0; row < 3; row++) {
            // Starts the component at zero because add accumulates into whatever value is already
            // there.
            prod.set(row, 0f);
            for (int col = 0; col < 3; col++) {
                float entry = entries[index(row, col)];
                prod.add(row, vector.get(col) * entry);
            }
        }
        return prod;
    }

}
