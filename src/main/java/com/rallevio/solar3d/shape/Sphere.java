package com.rallevio.solar3d.shape;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.rallevio.solar3d.R;

import java.io.IOException;
import java.io.InputStream;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Textured sphere mesh built once in the constructor. It draws with one bound texture and, if set,
 * a ring drawn right after it.
 */
public class Sphere extends Shape {

    float[] vertices;
    short[] index;
    private float[] texture;
    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private ShortBuffer indexBuffer;

    Ring ring = null;

    private int[] textures = new int[1];

    /**
     * The arrays are filled by generateSphere first, because the buffers are copied from them.
     */
    public Sphere(double r, int longs, int lats) {
        this.generateSphere(r, longs, lats);
        this.vertexBuffer = this.getFloatBufferFromFloatArray(vertices);
        this.textureBuffer = this.getFloatBufferFromFloatArray(texture);
        this.indexBuffer = this.getShortBufferFromShortArray(index);
    }

    @Override
    public void draw(GL10 gl) {
        // Bind Texture
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

        // Enable vertex buffer
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        // Enable texture buffer
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        gl.glFrontFace(GL10.GL_CCW);

        // Point to our vertex buffer
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, this.vertexBuffer);
        // Point to our texture buffer
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.textureBuffer);

        // Draw the vertices as triangles, based on the Index Buffer information
        gl.glColor4f(1f, 1f, 1f, 0);
        // The count is the number of indices, not triangles: with longs=4 and lats=2 it is 24
        // indices for 8 triangles.
        gl.glDrawElements(GL10.GL_TRIANGLES, index.length, GL10.GL_UNSIGNED_SHORT, this.indexBuffer);

        gl.glClearColor(0, 0, 0, 0);
        // Disable the vertices buffer
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        // Disable the texture buffer
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

        // The ring is drawn last, after this sphere's vertex and texture arrays are turned off.
        if (ring != null) ring.draw(gl);
    }

    /**
     * @param r:      sphere의 반지름
     * @param longs:  세로방향의 개수
     * @param lats:   가로방향의 개수
     */
    public void generateSphere(double r, int longs, int lats) {
        List<Float> vertices = new ArrayList<Float>();
        List<Short> index = new ArrayList<Short>();
        List<Float> texture = new ArrayList<Float>();

        // This builds a (lats+1) x (longs+1) grid. Column j=longs repeats the position of j=0 with
        // u=1, so the texture meets at the seam instead of running back across the whole sphere.
        // With longs=4 and lats=2 that is 15 vertices, 45 floats and 30 texture floats.
        for (int i = 0; i <= lats; i++) {
            // The latitude goes from pi/2 at i=0 (y=r, top) down to -pi/2 at i=lats (y=-r).
            double lat0 = Math.PI / 2 - i * Math.PI / lats;
            double y0 = r * Math.sin(lat0);

            // The negated radius of this latitude circle, later split into x and z by longitude.
            double z0 = -r * Math.cos(lat0);

            for (int j = 0; j <= longs; j++) {
                double lng0 = 2 * Math.PI * (double) (j) / longs;
                double x0 = z0 * Math.sin(lng0);
                double z1 = z0 * Math.cos(lng0);

                vertices.add((float) x0);
                vertices.add((float) y0);
                vertices.add((float) z1);

                double u = (double) j / longs;
                double v = (double) i / lats;
                texture.add((float) u);
                texture.add((float) v);
            }
        }
        this.vertices = new float[vertices.size()];
        for (int i = 0; i < vertices.size(); i++) {
            this.vertices[i] = vertices.get(i);
        }
        this.texture = new float[texture.size()];
        for (int i = 0; i < texture.size(); i++) {
            this.texture[i] = texture.get(i);
        }

        // All vertices of the first and last rows sit at a pole. Row 0 skips its first triangle
        // and the last row skips its second, so no zero-area triangles are emitted. The total is
        // 2*longs*(lats-1) triangles.
        for (int i = 0; i < lats; i++) {
            for (int j = 0; j < longs; j++) {
                // c is the number of vertices per row.
                int c = longs + 1;
                if (i != 0) {
                    int i0 = (0 + i) * c + j;
                    int i1 = (1 + i) * c + j;
                    int i2 = (0 + i) * c + j + 1;

                    // Indices are cast to short and drawn as unsigned, so the grid must stay at or
                    // below 65536 vertices or indices wrap.
                    index.add((short) i0);
                    index.add((short) i1);
                    index.add((short) i2);
                }

                if (i != lats - 1) {
                    int i3 = (0 + i) * c + j + 1;
                    int i4 = (1 + i) * c + j;
                    int i5 = (1 + i) * c + j + 1;

                    index.add((short) i3);
                    index.add((short) i4);
                    index.add((short) i5);
                }
            }
        }
        this.index = new short[index.size()];
        for (int i = 0; i < index.size(); i++) {
            this.index[i] = index.get(i);
        }
    }

    /**
     * Must run on the GL thread. Each call generates a new texture name into textures[0]. It also
     * decides whether this sphere has a ring.
     */
    public void loadGLTexture(GL10 gl, Context context, int id) {

        //Get the texture from the Android resource directory
        InputStream is = context.getResources().openRawResource(id);
        Bitmap bitmap = null;
        try {
            //BitmapFactory is an Android graphics utility for images
            bitmap = BitmapFactory.decodeStream(is);

        } finally {
            //Always close
            try {
                // A failed close is ignored, because the bitmap is already decoded by then.
                is.close();
            } catch (IOException e) {
            }
        }

        //Generate one texture pointer...
        gl.glGenTextures(1, textures, 0);
        //...and bind it to our array
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);

        //Create a texture that shrinks through the nearest mipmap level
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_NEAREST);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

        //Different possible texture parameters, e.g. GL10.GL_CLAMP_TO_EDGE
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);

        //Use the Android GLUtils to specify a two-dimensional texture image from our bitmap 
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

        // On GL11 the image is uploaded again after GL_GENERATE_MIPMAP is set, so the mip levels
        // are generated from it. Otherwise the levels are built by hand.
        if (gl instanceof GL11) {
            // Let GL11 generate the mipmaps automatically
            gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL11.GL_GENERATE_MIPMAP, GL10.GL_TRUE);
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);

            //Otherwise call a helper function to create the mipmaps,
            //where each set of pixel data defines the texture image at successive powers of 2 reductions
        } else buildMipmap(gl, bitmap);

        bitmap.recycle();
        // Only the saturn texture gets a ring. Any other id clears a ring left from an earlier
        // load.
        if (R.drawable.saturn == id) {
            ring = new Ring(0.7, 1.1, 50);
            ring.loadGLTexture(gl, context, R.drawable.saturnring);
        } else {
            ring = null;
        }
    }

    /**
     * This uploads one level per halving until both sides reach 1, a side that is already 1 staying
     * 1, so the mipmap is complete. For example, 256x128 gives levels 0 to 8, with 1x1 last. The
     * bitmap passed in is recycled here once a second level is made.
     */
    private void buildMipmap(GL10 gl, Bitmap bitmap) {
        int level = 0;
        // height와 width는 텍스처로서 설정하고자 하는 영상의 크기를 의미
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        while (height >= 1 || width >= 1) {
            //First of all, generate the texture from our bitmap and set it to the according level
            GLUtils.texImage2D(GL10.GL_TEXTURE_2D, level, bitmap, 0);

            //If we have reached the smallest possible texture size: break out of the loop
            if (height == 1 && width == 1)
                break;

            //Increase the mipmap level.
            level++;

            //halving the current texture each time.
            height = Math.max(1, height / 2);
            width = Math.max(1, width / 2);
            Bitmap bitmap2 = Bitmap.createScaledBitmap(bitmap, width, height, true);

            //Clean up 
            bitmap.recycle();
            bitmap = bitmap2;
        }
    }
}
