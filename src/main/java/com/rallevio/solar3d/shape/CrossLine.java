/*
 * Builds a small white cross of two line segments, pushed out along z by a given radius, and draws
 * it with indexed GL_LINES.
 */
package com.rallevio.solar3d.shape;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class CrossLine extends Shape {
	private FloatBuffer vertexBuffer;
	private ByteBuffer indexBuffer;
		
    private float[] vertices = {
    		0.1f, 0, 0,
    		-0.1f, 0, 0,
    		0, 0.1f, 0,
    		-0, -0.1f, 0
    };
    
    private byte[] index = new byte[] {
    		0,1,2,3
    };
    
    /**
     * Only the z components (i%3==2) are shifted, so the cross lies in the plane z=radius; radius
     * 1 puts all four points at z=1.
     */
    public CrossLine(float radius) {
    	for (int i=0; i<vertices.length; i++) {
    		if(i%3==2) {
    			vertices[i] += radius;
    		}
    	}
    	
    	vertexBuffer = getFloatBufferFromFloatArray(vertices);
        indexBuffer = getByteBufferFromByteArray(index);
    }
    
	public void draw(GL10 gl) {
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		// Four indices make two segments: 0-1 along x and 2-3 along y.
		gl.glDrawElements(GL10.GL_LINES, index.length,
				GL10.GL_UNSIGNED_BYTE, indexBuffer);
		
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
