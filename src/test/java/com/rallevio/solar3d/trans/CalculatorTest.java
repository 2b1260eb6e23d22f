/*
 * Checks that Calculator's 2D unit vector for an angle in radians is (cos, sin).
 */
package com.rallevio.solar3d.trans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs under Robolectric for the android.util.Log calls. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

	@Test
	public void unitVectorPointsAlongTheAngleInEachQuadrant() {
		// One angle in each quadrant, plus one past a full turn.
		for (float radian : new float[] {0.5f, 2f, 4f, 5.5f, 2f + (float) (2 * Math.PI)}) {
			float[] unit = Calculator.calUnitVector2D(radian);
			assertEquals((float) Math.cos(radian), unit[0], 1e-5f);
			assertEquals((float) Math.sin(radian), unit[1], 1e-5f);
		}
	}
}
