/*
 * Checks the array sizes of the Sphere and Ring meshes against counts that follow from their slice
 * and stack arguments.
 */
package com.rallevio.solar3d.shape;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MeshTest {

	@Test
	public void sphereHasAGridWithASeamAndNoPoleTriangles() {
		Sphere sphere = new Sphere(0.5, 4, 2);
		// (4+1)*(2+1) = 15 points of three floats each, with one extra column at the seam; 24
		// indices are 2*4*(2-1) = 8 triangles.
		assertEquals(45, sphere.vertices.length);
		assertEquals(24, sphere.index.length);
		Sphere app = new Sphere(0.5, 30, 30);
		assertEquals(31 * 31 * 3, app.vertices.length);
		assertEquals(2 * 30 * 29 * 3, app.index.length);
	}

	@Test
	public void ringIsAClosedStripOfTwoTrianglesASlice() {
		Ring ring = new Ring(0.7, 1.1, 4);
		assertEquals(10 * 3, ring.vertices.length);
		assertEquals(24, ring.index.length);
		// Vertex 8, the first point of the last pair, repeats vertex 0 in x and z, which closes
		// the strip.
		assertEquals(ring.vertices[0], ring.vertices[24], 1e-6f);
		assertEquals(ring.vertices[2], ring.vertices[26], 1e-6f);
	}
}
