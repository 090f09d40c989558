/*
 * Runs a bare Fish, built with the four-argument constructor and no model, through setVelocity,
 * turnToward and updatePosition, then checks its position and heading.
 */
package com.alriria.fishing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alriria.util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A fish swimming and turning on its own, without a round around it.
 */
@RunWith(RobolectricTestRunner.class)
public class FishTest {

	@Test
	public void aFishMadeFromNameValueFightAndWeightSwimsWithoutAModel() {
		Fish fish = new Fish("Guppy", 1, 1f, 2);
		assertNull(fish.getModel());
		fish.setVelocity(2, 90);
		fish.updatePosition(1.5f);
		// Speed 2 at heading 90 for 1.5 time units gives 2 × 1.5 = 3 along x, so heading 90 points
		// along +x.
		assertEquals(3, fish.getPosition().x, 0.001);
	}

	@Test
	public void aFishHeadingJustUnder180TurnsTheShortWayToATargetJustPastIt() {
		Fish fish = new Fish("Guppy", 1, 1f, 2);
		fish.setVelocity(1, 179);
		// The target lies at bearing -179°, which is 181°, 2° clockwise from 179°. The short turn
		// crosses 180, so every heading over the 12 updates must stay between 179 and 181.01,
		// never swinging back through 0.
		double bearing = Math.toRadians(-179);
		fish.turnToward(10 * (float) Math.sin(bearing), 10 * (float) Math.cos(bearing));
		for (int i = 0; i < 12; i++) {
			float heading = Util.radiansToDegrees(fish.getDirection());
			assertTrue("heading " + heading, heading > 179 && heading < 181.01);
			fish.updatePosition(0);
		}
		assertEquals(181, Util.radiansToDegrees(fish.getDirection()), 0.01);
	}
}
