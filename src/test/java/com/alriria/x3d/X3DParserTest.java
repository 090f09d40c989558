/*
 * Checks that X3D position and rotation strings keep their minus signs and whole numbers, and that
 * the rotation's fourth value, given in radians, comes out in degrees through
 * Util.radiansToDegrees. A delta of 0 makes every comparison exact.
 */
package com.alriria.x3d;

import static org.junit.Assert.assertArrayEquals;

import com.alriria.engine.model.Position;
import com.alriria.engine.model.Rotation;
import com.alriria.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class X3DParserTest {

	@Test
	public void positionsAndRotationsKeepTheirSignsAndWholeNumbers() {
		Position position = X3DParser.parsePosition("-1.5 2 -3");
		assertArrayEquals(new float[] { -1.5f, 2f, -3f }, new float[] { position.x, position.y, position.z }, 0f);

		Rotation rotation = X3DParser.parseRotation("0 -1 0 2");
		assertArrayEquals(new float[] { 0f, -1f, 0f, Util.radiansToDegrees(2f) },
				new float[] { rotation.x, rotation.y, rotation.z, rotation.angle }, 0f);
	}
}
