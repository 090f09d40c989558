/*
 * Maps a point forward through a stored scale, matrix and translation, choosing the path from the
 * identity and RS flags.
 */
package com.alriria.engine.scenegraph;

import com.alriria.engine.math.Matrix3f;
import com.alriria.engine.math.Vector3f;

public class Transformation{

	private Matrix3f matrix;
	private Vector3f translate;
	private Vector3f scale;
	private boolean isIdentity;
	private boolean m_bIsUniformScale;
	private boolean isRSMatrix;

	public Vector3f applyForward(Vector3f input){
		Vector3f output;
		if (isIdentity) {

			// Returns the same input instance, not a copy.
			output = input;
		} else if (isRSMatrix) {

			// Scales each axis first; for example, a scale of (2,3,1) turns (1,1,1) into (2,3,1).
			// When matrix is null, this scaled point is returned without translation.
			output = new Vector3f(
					scale.getX() * input.getX(),
					scale.getY() * input.getY(),
					scale.getZ() * input.getZ()
			);

			if (matrix != null) {
				output = matrix.mult(output);
				output.add(translate);
			}
		} else {
			output = matrix.mult(input);
			output.add(translate);
		}

		return output;
	}
}
