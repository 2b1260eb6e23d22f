/*
 * Builds a small red pyramid whose apex sits at z=radius and draws it as indexed triangles with
 * clockwise front faces.
 */
package com.rallevio.solar3d.shape;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Pyramid extends Shape {
	private FloatBuffer vertexBuffer;
	private ByteBuffer indexBuffer;
	
    /**
     * Before the shift, these form a 0.02-wide square base at z=0.05 with the apex at the origin.
     */
    private float[] vertices = {
    		-0.01f, 0.01f, 0.05f,
    		0.01f, 0.01f, 0.05f,
    		0.01f, -0.01f, 0.05f,
    		-0.01f, -0.01f, 0.05f,
    		0.0f, 0.0f, 0.0f
    };
    
    /**
     * 18 indices give six triangles: two for the base and four sides joining each base edge to
     * apex vertex 4.
     */
    private byte[] index = new byte[] {
    	0,1,2,0,2,3,0,1,4,1,2,4,2,3,4,3,0,4,
    };
    
    public Pyramid(float radius) {
    	for (int i=0; i<vertices.length; i++) {
    		if(i%3==2) {
    			vertices[i] += radius;
    		}
    	}
    	
    	vertexBuffer = getFloatBufferFromFloatArray(vertices);
        indexBuffer = getByteBufferFromByteArray(index);
    }
    
	public void draw(GL10 gl) {
		// This sets clockwise front faces, and that state stays in effect after draw returns.
		gl.glFrontFace(GL10.GL_CW);
		
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		
		gl.glColor4f(1.0f, 0.0f, 0.0f, 1.0f);
				
		gl.glDrawElements(GL10.GL_TRIANGLES, index.length,
				GL10.GL_UNSIGNED_BYTE, indexBuffer);
		
		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
	}
}
