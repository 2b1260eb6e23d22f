/*
 * Draws a unit square centred at the origin in the z=0 plane as two indexed triangles.
 */
package com.rallevio.solar3d.shape;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Rectangle extends Shape{
	private FloatBuffer vertexBuffer;
	private ByteBuffer indexBuffer;
	
    private float[] vertices = {
    		-0.5f,0.5f,0, 0.5f,0.5f,0, 0.5f,-0.5f,0, -0.5f,-0.5f,0
    };
    
    /**
     * Triangles 0-1-2 and 0-2-3 cover the square and share the diagonal 0-2.
     */
    private byte index[] = new byte[] {
    		0,1,2, 0,2,3
    };
    
    public Rectangle() {
    	vertexBuffer = getFloatBufferFromFloatArray(vertices);
        indexBuffer = getByteBufferFromByteArray(index);
    }
    
	public void draw(GL10 gl) {
		gl.glFrontFace(GL10.GL_CW);
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);

		// No colour is set here, so whatever colour is current in GL is used.
		gl.glDrawElements(GL10.GL_TRIANGLES, index.length,
				GL10.GL_UNSIGNED_BYTE, indexBuffer);
		
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
