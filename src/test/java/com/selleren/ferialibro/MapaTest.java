/*
 * Checks, under Robolectric, the map tab: a simulated GPS fix must become a pin, a tap inside a
 * stand (and only there) must open that stand's dialog, and a place picked in PlacesActivity must
 * return as a result that pins its stand. startMap must run first. It records the map view, the
 * pin layer and the centred image's offset, so the checks can work in image pixels.
 */
package com.selleren.ferialibro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selleren.ferialibros.adapters.PlacesAdapter;
import com.selleren.ferialibros.beans.PlaceBean;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MapaTest extends FeriaTest {

	private View map;
	/**
	 * Tests read the location pin as this layer's first child and a stand pin as its last.
	 */
	private RelativeLayout pins;
	/** Screen place of the map image's top left corner: the 800 x 600 image is centred. */
	private int left, top;

	/**
	 * Until this runs, left and top stay 0. A 1080 x 1500 map gives left 140 and top 450. The int
	 * cast truncates, so a map 801 wide gives 0, not 1.
	 */
	private void startMap() {
		startTabs();
		map = tabs.findViewById(R.id.custom_map);
		pins = (RelativeLayout) tabs.findViewById(R.id.frame_pin);
		left = (int) ((map.getWidth() - 800) / 2f);
		top = (int) ((map.getHeight() - 600) / 2f);
	}

	/** Where a view's bottom centre sits, from the margins it was placed with. */
	private static int[] placed(View view) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
		// Before the first layout both sizes are 0, so only the margins come back.
		return new int[] { lp.leftMargin + view.getWidth() / 2, lp.topMargin + view.getHeight() };
	}

	@Test
	public void aLocationFixBecomesAPinOnTheMap() {
		startMap();
		// UTM zone 18 S (277762, 8663426): 20 m east and 80 m south of the map's reference point.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-12.083119395622388);
		fix.setLongitude(-77.04175070092548);
		LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// Fixes come every 5 s; the second finds the pin laid out, so its size counts in its margins.
		for (int i = 0; i < 2; i++) {
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(fix);
			// Moves the clock 6 s, past the 5 s between fixes, and runs what the main looper has
			// due by then.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		}

		View pin = pins.getChildAt(0);
		// Axes turned 225 degrees: (20 + 80) / sqrt 2 * 5.2565 = 372 across, (80 - 20) / sqrt 2 *
		// 5.2565 = 223 down.
		assertEquals(left + 372, placed(pin)[0]);
		assertEquals(top + 223, placed(pin)[1]);
	}

	/**
	 * Shifts image pixels by left and top: with left 140 and top 450, tap(400, 200) lands on
	 * screen (540, 650). The 500 ms idle lets a dialog the tap opens appear.
	 */
	private void tap(float imageX, float imageY) {
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left + imageX, top + imageY, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, left + imageX, top + imageY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void tappingAStandShowsItsPlaceAndTapsBesideStandsShowNothing() {
		startMap();
		// Stand A2 spans 1450-1750 x 700-900 in corner units, a quarter of that in image pixels.
		tap(1450 / 4f, 800 / 4f);
		// 1450 / 4 is A2's left edge.
		assertNull("a tap on an edge is outside", ShadowDialog.getLatestDialog());
		tap(1200 / 4f, 1200 / 4f);
		assertNull("a tap between stands finds none", ShadowDialog.getLatestDialog());

		tap(1600 / 4f, 800 / 4f);
		// The earlier taps left no dialog, so the latest one is this tap's.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("A2.- Librería Tres Lunas", text(dialog.findViewById(R.id.txtTitlePlace)));
		assertEquals("Jr. Cusco 118, Lima", text(dialog.findViewById(R.id.txtAddress)));
		assertEquals("20498765432", text(dialog.findViewById(R.id.txtRuc)));
	}

	/**
	 * Throws ClassCastException unless the view is a TextView.
	 */
	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void aPlaceFoundByNameIsPinnedAtItsStand() {
		startMap();
		tabs.findViewById(R.id.btnBusqueda).performClick();
		// This intent builds PlacesActivity and later carries its result back to the tabs through
		// receiveResult.
		Intent search = shadowOf(tabs).getNextStartedActivity();
		PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class, search).setup().get();
		ListView list = (ListView) places.findViewById(R.id.listaPlace);
		assertEquals(8, list.getCount());

		EditText filter = (EditText) places.findViewById(R.id.filtroExpositores);
		// The filter publishes later on the main thread, hence settle. The upper-case, accented
		// text must still find three places.
		filter.setText("LIBRERÍA");
		assertTrue(settle(() -> list.getCount() == 3, 5000));
		filter.setText("");
		assertTrue("empty text gives every place", settle(() -> list.getCount() == 8, 5000));
		filter.setText("pluma");
		assertTrue(settle(() -> list.getCount() == 1, 5000));

		View row = row(list, 0);
		View details = row.findViewById(R.id.layoutOculto);
		// Each click toggles layoutOculto.
		list.performItemClick(row, 0, 0);
		assertEquals(View.VISIBLE, details.getVisibility());
		list.performItemClick(row, 0, 0);
		assertEquals(View.GONE, details.getVisibility());

		row.findViewById(R.id.btnVerMapa).performClick();
		assertTrue(places.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(places).getResultCode());
		// The count before any result, so the unknown stand Z9 can be shown to add no pin.
		int pinned = pins.getChildCount();
		shadowOf(tabs).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("ubicacion", "Z9"));
		assertEquals("a number of no stand pins nothing", pinned, pins.getChildCount());
		// The stand pin this result adds is read as the last child.
		shadowOf(tabs).receiveResult(search, Activity.RESULT_OK, shadowOf(places).getResultIntent());

		View standPin = pins.getChildAt(pins.getChildCount() - 1);
		assertEquals("B2", text(standPin.findViewById(R.id.txt_stand_number)));
		assertEquals("Librería Pluma y Tinta", text(standPin.findViewById(R.id.txt_stand_name)));
		// Stand B2's corners average (1600, 1600): image pixel (400, 400). The pin was placed
		// before its first layout, when its size was still 0.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) standPin.getLayoutParams();
		assertEquals(left + 400, lp.leftMargin);
		assertEquals(top + 400, lp.topMargin);
	}

	@Test
	public void thePlacesListKeepsItsPlacesAndRowsThroughSetupAndAnEmptyList() {
		PlacesActivity places = Robolectric.buildActivity(PlacesActivity.class).setup().get();
		ListView list = (ListView) places.findViewById(R.id.listaPlace);
		PlacesAdapter adapter = (PlacesAdapter) list.getAdapter();
		// Running the empty filter, then calling settle for 300 ms on a condition that never
		// holds, lets the filter publish before the fifth place is read.
		adapter.getFilter().filter("");
		settle(() -> false, 300);
		String quinto = adapter.getItem(4).getNamePlace();
		// Until a filter publishes setup's list, the rows stay those the list counts.
		adapter.setup(new ArrayList<PlaceBean>(adapter.lista_completa.subList(0, 3)));
		assertTrue(text(adapter.getView(4, null, list).findViewById(R.id.txtTitlePlace)).endsWith(quinto));
		adapter.getFilter().filter("");
		assertTrue(settle(() -> list.getCount() == 3, 5000));

		// Passes if attaching an adapter over an empty list throws nothing.
		new ListView(places).setAdapter(new PlacesAdapter(places, R.layout.item_places, 0, new ArrayList<PlaceBean>()));
	}
}
