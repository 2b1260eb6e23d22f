/*
 * Pins down Transformation's zoom and drag rules. Zoom scales all three axes by 1.1 or 0.9 and
 * stays between 0.5 and 2. Each drag move turns rotX or rotY by -3 degrees per unit, divided by
 * the zoom.
 */
package com.rallevio.solar3d.trans;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransformationTest {
	/**
	 * JUnit makes a new instance for each test, so each test starts at zoom 1, rotX 0 and rotY 90.
	 */
	private final Transformation trans = new Transformation();

	@Test
	public void zoomStepsTenPercentBetweenHalfAndTwo() {
		trans.zoomIn();
		trans.zoomIn();
		assertEquals(1.21f, trans.scale.x, 1e-5f);
		for (int i = 0; i < 10; i++) trans.zoomIn();
		// 1.21 * 1.1^10 would pass 2, so the scale is capped there.
		assertEquals(2f, trans.scale.x, 0f);
		assertEquals(2f, trans.scale.z, 0f);
		trans.zoomOut();
		assertEquals(1.8f, trans.scale.y, 1e-5f);
		for (int i = 0; i < 20; i++) trans.zoomOut();
		assertEquals(0.5f, trans.scale.x, 0f);
		assertEquals(0.5f, trans.scale.y, 0f);
	}

	@Test
	public void rotationXTurnsAgainstTheMoveAndStopsAtNinety() {
		trans.addRotationX(0.5f);
		// 0.5 * -3 = -1.5 degrees at zoom 1.
		assertEquals(-1.5f, trans.rotX.angle, 1e-5f);
		for (int i = 0; i < 40; i++) trans.addRotationX(-1f);
		assertEquals(90f, trans.rotX.angle, 0f);
		for (int i = 0; i < 80; i++) trans.addRotationX(1f);
		assertEquals(-90f, trans.rotX.angle, 0f);
	}

	@Test
	public void rotationYWrapsOnlyPastAFullTurn() {
		for (int i = 0; i < 90; i++) trans.addRotationY(-1f);
		assertEquals(360f, trans.rotY.angle, 1e-3f);
		trans.addRotationY(-1f);
		// 90 + 90*3 = 360 is kept as it is; one more step gives 363, which wraps to 3, and 3 -
		// 122*3 = -363 wraps to -3.
		assertEquals(3f, trans.rotY.angle, 1e-3f);
		for (int i = 0; i < 122; i++) trans.addRotationY(1f);
		assertEquals(-3f, trans.rotY.angle, 1e-3f);
	}

	@Test
	public void movesLargerThanOneAreIgnored() {
		trans.addRotationX(1.5f);
		trans.addRotationY(-2f);
		assertEquals(0f, trans.rotX.angle, 0f);
		assertEquals(90f, trans.rotY.angle, 0f);
	}

	@Test
	public void zoomSlowsRotation() {
		for (int i = 0; i < 8; i++) trans.zoomIn();
		trans.addRotationX(0.5f);
		trans.addRotationY(0.5f);
		// Eight zoom-ins cap the scale at 2, so 0.5 * -3 / 2 = -0.75, and rotY goes from 90 to
		// 89.25.
		assertEquals(-0.75f, trans.rotX.angle, 1e-5f);
		assertEquals(89.25f, trans.rotY.angle, 1e-5f);
	}
}
