package com.rallevio.solar3d.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A flat textured annulus in the XZ plane (y=0), lying between inRadius and outRadius.
 */
public class Ring extends Shape {
	private FloatBuffer vertexBuffer;
	private FloatBuffer textureBuffer;
	private ShortBuffer indexBuffer;
	private int[] textures = new int[1];

	float[] vertices;
	short[] index;
	private float[] texture;
	/**
	 * slices must be above 0; with 0 the angle and u become NaN.
	 */
	public Ring(double inRadius, double outRadius, int slices) {
		generateRing(inRadius, outRadius, slices);

		vertexBuffer = getFloatBufferFromFloatArray(vertices);
		textureBuffer = getFloatBufferFromFloatArray(texture);
		indexBuffer = getShortBufferFromShortArray(index);
	}

	public void draw(GL10 gl) {
		// textures[0] stays 0 until loadGLTexture has run.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		// Front face in counter-clockwise orientation
		gl.glFrontFace(GL10.GL_CCW);

		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
		gl.glColor4f(1.0f, 1.0f, 1.0f, 0.0f);

		// glDrawElements
		gl.glDrawElements(GL10.GL_TRIANGLES, index.length,
				GL10.GL_UNSIGNED_SHORT, indexBuffer);

		gl.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);

		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public void generateRing(double inRadius, double outRadius, int slices) {
		// The loop runs slices+1 times, so the last inner/outer pair repeats the first position
		// with u=1 and closes the texture seam. This gives 2*(slices+1) vertices.
		ArrayList<Float> vertexList = new ArrayList<Float>();
		ArrayList<Short> indexList = new ArrayList<Short>();
		ArrayList<Float> textureList = new ArrayList<Float>();
		
		// add vertex, texture
		for (int slice = 0; slice <= slices; slice++) {
			// angle around the ring, use slice count
			double angle = 2 * Math.PI * slice / slices;
			
			// inner circle
			double inDiffX = inRadius * Math.sin(angle);
			double inDiffY = 0;
			double inDiffZ = inRadius * Math.cos(angle);

			// outer circle
			double outDiffX = outRadius * Math.sin(angle);
			double outDiffY = 0;
			double outDiffZ = outRadius * Math.cos(angle);
			
			// add vertex
			vertexList.add((float) inDiffX);
			vertexList.add((float) inDiffY);
			vertexList.add((float) inDiffZ);
			vertexList.add((float) outDiffX);
			vertexList.add((float) outDiffY);
			vertexList.add((float) outDiffZ);
			
			// texture
			double u = (double) slice / slices;
			// s is 1 on the inner edge and 0 on the outer edge, while t runs from 0 to 1 around
			// the ring.
			textureList.add(1.0f);
			textureList.add((float) u);
			textureList.add(0.0f);
			textureList.add((float) u);
		}

		// vertex
		vertices = new float[vertexList.size()];
		for (int i = 0; i < vertexList.size(); i++) {
			vertices[i] = vertexList.get(i);
		}
		
		// texture
		texture = new float[textureList.size()];
		for (int i = 0; i < textureList.size(); i++) {
			texture[i] = textureList.get(i);
		}
		
		// add index
		for (int i = 0; i < vertexList.size() / 3 - 2; i++) {
			// Each triangle takes three consecutive vertices from the interleaved inner/outer
			// list, forming a strip of 2*slices triangles. For slices=4 that is 10 vertices, 8
			// triangles and 24 indices.
			indexList.add((short) (i + 0));
			indexList.add((short) (i + 1));
			indexList.add((short) (i + 2));
		}
		index = new short[indexList.size()];

		for (int i = 0; i < indexList.size(); i++) {
			index[i] = indexList.get(i);
		}
	}

	/*
	 * load Texture from raw
	 */
	public void loadGLTexture(GL10 gl, Context context, int id) { 
		// loading texture 
		InputStream in = context.getResources().openRawResource(id);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeStream(in);
		} finally {
			// A failure to close the stream is ignored, and the decoded bitmap is still used.
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		// This and the calls after it need the GL thread with a current context.
		gl.glGenTextures(1, textures, 0);

		// Create a texture that shrinks through the nearest mipmap level
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR_MIPMAP_NEAREST);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);

		// Texture wrapping
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
				GL10.GL_REPEAT);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
				GL10.GL_REPEAT);

		// use android GLUtils to upload the texture and build mipmap
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// On GL11 the driver builds the mipmaps once GENERATE_MIPMAP is set and level 0 is
		// uploaded again. Otherwise the levels are built by hand.
		if (gl instanceof GL11) {
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP,
					GL10.GL_TRUE);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		} else {
			// build mipmap
			buildMipmap(gl, bitmap);
		}
		bitmap.recycle();
	}
	
	/**
	 * Halves both sides at each level until both reach 1, a side that is already 1 staying 1, so
	 * the mipmap is complete. For example, 256x64 uploads levels 0 to 8, ending at 1x1.
	 */
	private void buildMipmap(GL10 gl, Bitmap bitmap) {
		int level = 0;
		int height = bitmap.getHeight();
		int width = bitmap.getWidth();

		while (height >= 1 || width >= 1) {
			// First of all, generate the texture from our bitmap and set it to
			// the
			// according level
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bitmap, 0);

			if (height == 1 && width == 1) {
				break;
			}

			// Increase the mipmap level
			level++;

			height = Math.max(1, height / 2);
			width = Math.max(1, width / 2);
			Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, width, height,
					true);

			// Clean up
			bitmap.recycle();
			bitmap = bitmap2;
		}
	}
}
