package com.rallevio.solar3d.shape;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of every mesh. OpenGL reads the buffers made here directly, so they are direct buffers in
 * native byte order, positioned at 0.
 */
public abstract class Shape {

	public abstract void draw(GL10 gl);

	protected FloatBuffer getFloatBufferFromFloatArray(float[] array) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(array.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(array);
		buffer.position(0);
		return buffer;
	}

	protected ByteBuffer getByteBufferFromByteArray(byte[] array) {
		ByteBuffer buffer = ByteBuffer.allocateDirect(array.length).order(ByteOrder.nativeOrder());
		buffer.put(array);
		buffer.position(0);
		return buffer;
	}

	protected ShortBuffer getShortBufferFromShortArray(short[] array) {
		ShortBuffer buffer = ByteBuffer.allocateDirect(array.length * 2)
				.order(ByteOrder.nativeOrder()).asShortBuffer();
		buffer.put(array);
		buffer.position(0);
		return buffer;
	}
}
