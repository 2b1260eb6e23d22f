/*
 * Drives SolarView's renderer callbacks directly with mock GL10 objects and checks the GL calls
 * each frame makes: projection, globe and ring draws, cross line, lighting, texture loads and the
 * location marker. Touch events are built by hand and dispatched to the view. Drags and pinches
 * reach Transformation on the GL thread, so tests wait for that thread before they read angles or
 * scale. Each onDrawFrame call gets a fresh mock, so its checks count only that frame's calls.
 */
package com.rallevio.solar3d.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.AdditionalMatchers.aryEq;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import android.location.Location;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.rallevio.solar3d.MainAct;
import com.rallevio.solar3d.R;

import java.nio.Buffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.InOrder;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * SolarView as MainAct joins it. The device's OpenGL ES is a Mockito mock of GL10: the renderer's
 * methods are called with it and the calls it gets are checked.
 */
@RunWith(RobolectricTestRunner.class)
public class SolarViewTest {
	/**
	 * A 30 by 30 sphere and a 50-slice ring, at two triangles of three indices per quad or slice,
	 * with 29 quad rows in the sphere.
	 */
	private static final int SPHERE_INDICES = 2 * 30 * 29 * 3;
	private static final int RING_INDICES = 2 * 50 * 3;

	private MainAct activity;
	private SolarView solarView;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(MainAct.class).setup().get();
		solarView = activity.findViewById(R.id.solar_view);
		// One frame after surface creation uses up the texture change the launch leaves pending,
		// so each test starts with no load due.
		solarView.onSurfaceCreated(mock(GL10.class), null);
		frame();
	}

	private GL10 frame() {
		GL10 gl = mock(GL10.class);
		solarView.onDrawFrame(gl);
		return gl;
	}

	/** The zoom, as the next frame scales the globe by it. */
	private float scale() {
		ArgumentCaptor<Float> x = ArgumentCaptor.forClass(Float.class);
		// The x argument of glScalef, since the zoom scales all three axes alike.
		verify(frame()).glScalef(x.capture(), anyFloat(), anyFloat());
		return x.getValue();
	}

	private void pick(int position) {
		((Gallery) activity.findViewById(R.id.gallery)).performItemClick(null, position, position);
	}

	private void touch(int action, float... xy) {
		// xy holds one x,y pair per pointer, and pointer ids follow their order.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Pointer count, ids and coordinates as given, precision 1, and meta state, button state,
		// device, edge flags, source and flags all 0.
		solarView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords,
				0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Waits until the GL thread has run every event queued before this call. */
	private void awaitGlThread() throws InterruptedException {
		// queueEvent runs events in order, so the latch falls only after every earlier event has
		// run; a 10 s timeout fails the test.
		CountDownLatch done = new CountDownLatch(1);
		solarView.queueEvent(done::countDown);
		assertTrue(done.await(10, TimeUnit.SECONDS));
	}

	private static void verifyAmbient(GL10 gl, float level) {
		// Checks that GL_LIGHT0's ambient colour is set to a grey level with alpha 1.
		verify(gl).glLightfv(eq(GL10.GL_LIGHT0), eq(GL10.GL_AMBIENT),
				aryEq(new float[] {level, level, level, 1f}), eq(0));
	}

	@Test
	public void rendering() {
		GL10 created = mock(GL10.class);
		solarView.onSurfaceCreated(created, null);
		verify(created).glGenTextures(eq(1), any(int[].class), eq(0));
		verify(created).glEnable(GL10.GL_TEXTURE_2D);
		verify(created).glEnable(GL10.GL_DEPTH_TEST);

		GL10 changed = mock(GL10.class);
		solarView.onSurfaceChanged(changed, 480, 800);
		verify(changed).glMatrixMode(GL10.GL_PROJECTION);
		// 480 / 800 gives a half-width of 0.6 against a half-height of 1.
		verify(changed).glFrustumf(-0.6f, 0.6f, -1f, 1f, 1f, 10f);

		GL10 gl = frame();
		ArgumentCaptor<Float> right = ArgumentCaptor.forClass(Float.class);
		ArgumentCaptor<Float> top = ArgumentCaptor.forClass(Float.class);
		// Each frame sets its own projection with far plane 100 and keeps the same aspect ratio.
		verify(gl).glFrustumf(anyFloat(), right.capture(), anyFloat(), top.capture(), eq(1f), eq(100f));
		assertEquals(0.6f, right.getValue() / top.getValue(), 1e-5f);
		// The set-up frame already loaded the texture.
		verify(gl, never()).glGenTextures(anyInt(), any(int[].class), anyInt());
		verify(gl).glDrawElements(eq(GL10.GL_TRIANGLES), eq(SPHERE_INDICES),
				eq(GL10.GL_UNSIGNED_SHORT), any(Buffer.class));
		// The cross line is 4 byte indices, so two lines.
		verify(gl).glDrawElements(eq(GL10.GL_LINES), eq(4), eq(GL10.GL_UNSIGNED_BYTE), any(Buffer.class));
		// Full ambient light, because the Sun is shown with lighting off.
		verifyAmbient(gl, 1f);
		// Starting at 90, the set-up frame and this frame each spin the globe 0.6 degrees.
		assertEquals(90.6f + 0.6f, solarView.trans.rotY.angle, 1e-4f);
	}

	@Test
	public void togglesDecideTheCrossLineTheLightAndTheSpin() {
		// A body other than the Sun, so that the light icon takes effect; this frame loads its
		// texture.
		pick(3);
		frame();
		float angle = solarView.trans.rotY.angle;
		activity.findViewById(R.id.img_centerline).performClick();
		activity.findViewById(R.id.img_light).performClick();
		// Each toggle flips from its start: cross line off, lighting on, spin off.
		activity.findViewById(R.id.img_rotation).performClick();
		GL10 gl = frame();
		verify(gl, never()).glDrawElements(eq(GL10.GL_LINES), anyInt(), anyInt(), any(Buffer.class));
		// Ambient drops to 0.3 while lighting is on.
		verifyAmbient(gl, 0.3f);
		assertEquals(angle, solarView.trans.rotY.angle, 0f);
	}

	@Test
	public void aPickedTextureLoadsOnTheNextFrameOnce() {
		pick(5);
		verify(frame()).glGenTextures(eq(1), any(int[].class), eq(0));
		// A second frame loads nothing, because the pending change is used up by one load.
		verify(frame(), never()).glGenTextures(anyInt(), any(int[].class), anyInt());
	}

	@Test
	public void saturnBringsItsRingAndAnotherBodyDropsIt() {
		pick(7);
		GL10 saturn = frame();
		// Saturn's frame loads two textures and draws two triangle meshes, one of them with the
		// ring's index count.
		verify(saturn, times(2)).glGenTextures(eq(1), any(int[].class), eq(0));
		verify(saturn, times(2)).glDrawElements(eq(GL10.GL_TRIANGLES), anyInt(),
				eq(GL10.GL_UNSIGNED_SHORT), any(Buffer.class));
		verify(saturn).glDrawElements(eq(GL10.GL_TRIANGLES), eq(RING_INDICES),
				eq(GL10.GL_UNSIGNED_SHORT), any(Buffer.class));
		pick(6);
		GL10 jupiter = frame();
		// Only one sphere draw once another body is picked.
		verify(jupiter).glDrawElements(eq(GL10.GL_TRIANGLES), anyInt(),
				eq(GL10.GL_UNSIGNED_SHORT), any(Buffer.class));
		verify(jupiter).glDrawElements(eq(GL10.GL_TRIANGLES), eq(SPHERE_INDICES),
				eq(GL10.GL_UNSIGNED_SHORT), any(Buffer.class));
	}

	@Test
	public void oneFingerDragTurnsTheGlobeAndPausesTheSpin() throws InterruptedException {
		float x = solarView.trans.rotX.angle;
		float y = solarView.trans.rotY.angle;
		// Touch-down pauses the spin at once, before any GL work.
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		assertFalse(solarView.isAniRotate);
		// Moving from (100, 50) to (130, 40) gives moves of 0.25 on rotX and -0.75 on rotY. At -3
		// degrees per unit and zoom 1, these turn into -0.75 and +2.25.
		touch(MotionEvent.ACTION_MOVE, 130, 40);
		awaitGlThread();
		assertEquals(x - 0.75f, solarView.trans.rotX.angle, 1e-4f);
		assertEquals(y + 2.25f, solarView.trans.rotY.angle, 1e-4f);
		touch(MotionEvent.ACTION_UP, 130, 40);
		// Lifting the finger restores the spin.
		assertTrue(solarView.isAniRotate);

		// With the spin turned off by the icon, a tap must not turn it back on.
		activity.findViewById(R.id.img_rotation).performClick();
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		touch(MotionEvent.ACTION_UP, 100, 50);
		assertFalse(solarView.isAniRotate);
	}

	private void pinchStart(float x1, float x2) {
		touch(MotionEvent.ACTION_DOWN, x1, 100);
		// Second finger down: ACTION_POINTER_DOWN with pointer index 1 packed into the action
		// bits.
		touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				x1, 100, x2, 100);
	}

	@Test
	public void twoFingerPinchZoomsFromWhereEachPinchStarts() throws InterruptedException {
		// The finger gap grows from 100 to 180 and then to 260, two zoom-ins: 1.1^2 = 1.21.
		pinchStart(100, 200);
		touch(MotionEvent.ACTION_MOVE, 60, 100, 240, 100);
		touch(MotionEvent.ACTION_MOVE, 20, 100, 280, 100);
		awaitGlThread();
		assertEquals(1.21f, scale(), 1e-4f);
		touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
				20, 100, 280, 100);
		touch(MotionEvent.ACTION_UP, 20, 100);

		// The new gap of 50 is the baseline, not the old 260, so growing to 70 zooms in: 1.21 *
		// 1.1 = 1.331.
		pinchStart(150, 200);
		touch(MotionEvent.ACTION_MOVE, 140, 100, 210, 100);
		awaitGlThread();
		assertEquals(1.331f, scale(), 1e-4f);
		// Shrinking to 60 zooms out, even though 60 is above the starting 50, so each move
		// compares with the previous gap: 1.331 * 0.9 = 1.1979.
		touch(MotionEvent.ACTION_MOVE, 145, 100, 205, 100);
		awaitGlThread();
		assertEquals(1.1979f, scale(), 1e-4f);
	}

	@Test
	public void locationDrawsTheMarkerTurnedToIt() {
		// With no location yet, no byte-indexed triangles are drawn, so there is no marker.
		verify(frame(), never()).glDrawElements(eq(GL10.GL_TRIANGLES), anyInt(),
				eq(GL10.GL_UNSIGNED_BYTE), any(Buffer.class));
		Location seoul = new Location("test");
		seoul.setLongitude(127);
		seoul.setLatitude(37.5);
		solarView.location = seoul;
		GL10 gl = frame();
		InOrder order = inOrder(gl);
		// The marker is turned about y by the longitude, then about x by minus the latitude. It is
		// then coloured opaque red and drawn as 18 byte indices, six triangles.
		order.verify(gl).glRotatef(127f, 0f, 1f, 0f);
		order.verify(gl).glRotatef(-37.5f, 1f, 0f, 0f);
		order.verify(gl).glColor4f(1f, 0f, 0f, 1f);
		order.verify(gl).glDrawElements(eq(GL10.GL_TRIANGLES), eq(18), eq(GL10.GL_UNSIGNED_BYTE),
				any(Buffer.class));
	}
}
