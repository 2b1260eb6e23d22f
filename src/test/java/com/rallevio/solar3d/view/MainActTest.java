/*
 * Starts the real activity and checks its layout sizes on a 480 x 800 screen. Picking a body in
 * the gallery must change the name label and SolarView's pending texture. The light, centre line,
 * rotation and wiki icons must flip the view's flags or open the shown body's page. Tests read
 * SolarView's fields directly after each UI action.
 */
package com.rallevio.solar3d.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.rallevio.solar3d.MainAct;
import com.rallevio.solar3d.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** MainAct started by Robolectric as a phone starts it, on a 480 x 800 px screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MainActTest {
	private MainAct activity;
	private SolarView solarView;
	private TextView name;
	private Gallery gallery;

	@Before
	public void start() {
		// setup() takes the activity through create, start and resume, so the layout is sized and
		// the first body is shown.
		activity = Robolectric.buildActivity(MainAct.class).setup().get();
		solarView = activity.findViewById(R.id.solar_view);
		name = activity.findViewById(R.id.name);
		gallery = activity.findViewById(R.id.gallery);
	}

	private void pick(int position) {
		// Clicks the gallery item at position with no child view, using the position as its id.
		gallery.performItemClick(null, position, position);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private int height(int id) {
		return activity.findViewById(id).getLayoutParams().height;
	}

	@Test
	public void launch() {
		// At mdpi a dp is a pixel, so the globe area is as tall as the 480 px screen width.
		assertEquals(480, height(R.id.layoutSolar));
		assertEquals(106, height(R.id.layout_tool));
		View light = activity.findViewById(R.id.img_light);
		assertEquals(81, light.getLayoutParams().width);
		assertEquals(81, height(R.id.img_wiki));
		// The gallery gets what the ad, globe and tool rows leave of the 800 px height.
		assertEquals(800 - height(R.id.layout_ad) - 480 - 106, height(R.id.gallery));
		assertEquals(11, gallery.getAdapter().getCount());
		assertEquals("Sun", name.getText().toString());
		assertEquals(R.drawable.sun, solarView.drawId);
		// The launch leaves the Sun's texture pending for the renderer's next frame.
		assertTrue(solarView.isChangeTexture);
	}

	@Test
	public void galleryPickChangesLabelAndTexture() {
		// Cleared so the check below shows that the pick sets it again.
		solarView.isChangeTexture = false;
		pick(7);
		assertEquals("Saturn", name.getText().toString());
		assertEquals(R.drawable.saturn, solarView.drawId);
		assertTrue(solarView.isChangeTexture);
		pick(10);
		assertEquals("Pluto", name.getText().toString());
		assertEquals(R.drawable.pluto, solarView.drawId);

		solarView.isChangeTexture = false;
		// The gallery holds 11 items, so 11 is one past the end; the label, texture and flag must
		// stay as they were.
		pick(11);
		assertEquals("Pluto", name.getText().toString());
		assertEquals(R.drawable.pluto, solarView.drawId);
		assertFalse(solarView.isChangeTexture);
	}

	@Test
	public void lightIconIsIgnoredOnTheSunAndTheSunTurnsLightingOff() {
		// Lighting starts off on the Sun, and a click there leaves it off. On position 3 the click
		// turns it on, picking another body keeps it on, and picking the Sun clears it.
		click(R.id.img_light);
		assertFalse(solarView.isLighting);
		pick(3);
		click(R.id.img_light);
		assertTrue(solarView.isLighting);
		pick(5);
		assertTrue(solarView.isLighting);
		pick(0);
		assertFalse(solarView.isLighting);
		click(R.id.img_light);
		assertFalse(solarView.isLighting);
	}

	@Test
	public void centreLineIconTogglesTheCrossLine() {
		// The cross line and the spin both start on, so the first click turns each off.
		click(R.id.img_centerline);
		assertFalse(solarView.isShowCrossline);
		click(R.id.img_centerline);
		assertTrue(solarView.isShowCrossline);
	}

	@Test
	public void rotationIconTogglesTheSpin() {
		click(R.id.img_rotation);
		assertFalse(solarView.isAniRotate);
		click(R.id.img_rotation);
		assertTrue(solarView.isAniRotate);
	}

	@Test
	public void wikiIconOpensTheShownBodysPage() {
		click(R.id.img_wiki);
		// getNextStartedActivity returns the intent the click started and consumes it.
		Intent sun = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sun.getAction());
		assertEquals(activity.getString(R.string.sunUrl), sun.getDataString());
		pick(5);
		click(R.id.img_wiki);
		Intent mars = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, mars.getAction());
		assertEquals(activity.getString(R.string.marsUrl), mars.getDataString());
	}
}
