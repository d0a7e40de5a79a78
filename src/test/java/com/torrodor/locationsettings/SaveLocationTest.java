/*
 * Drives the new-location screen started from a GPS fix, from coordinates in the intent, and
 * without location permission. The map it gets only records markers, circles, camera and drag
 * listener, so the checks read those back. Its static helpers for typing, reading fields, checking
 * the spot and running the map controls are shared with EditLocationTest. Geocoding goes through
 * Places.KnownPlace, so only Town Hall, by name or exact coordinates, resolves to an address.
 */
package com.torrodor.locationsettings;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.torrodor.locationsettings.Places.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.KnownPlace.class)
public class SaveLocationTest {
	static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	static String text(Activity screen, int field) {
		return ((EditText) screen.findViewById(field)).getText().toString();
	}

	/**
	 * Needs exactly one marker; its latitude and the camera's longitude must both match, so one
	 * call covers marker and camera moving together.
	 */
	static void assertAt(double latitude, double longitude, GoogleMap map) {
		assertEquals(1, map.getMarkers().size());
		assertEquals(latitude, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(longitude, map.getCameraTarget().longitude, 1e-9);
	}

	/** The map controls on either map screen: map type, radius circle, marker drag and Update. */
	static void checkMapTools(Activity screen, GoogleMap map) {
		screen.findViewById(R.id.SatelliteMap).performClick();
		assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
		screen.findViewById(R.id.NormalMap).performClick();
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

		// No click follows: the circle's radius changes as the text is typed.
		type(screen, R.id.LocationRadius, "250");
		assertEquals(250, map.getCircles().get(0).getRadius(), 0);

		Marker marker = map.getMarkers().get(0);
		marker.setPosition(new LatLng(10, 20));
		// The drag end is delivered by calling the registered listener directly.
		map.getOnMarkerDragListener().onMarkerDragEnd(marker);
		assertAt(10, 20, map);
		// The circle follows the marker and keeps the typed 250.
		assertEquals(10, map.getCircles().get(0).getCenter().latitude, 0);
		assertEquals(250, map.getCircles().get(0).getRadius(), 0);

		// Nowhere geocodes to nothing, so Update leaves the spot at 10, 20.
		type(screen, R.id.LocationText, "Nowhere");
		screen.findViewById(R.id.Update).performClick();
		assertAt(10, 20, map);

		type(screen, R.id.LocationText, "Town Hall");
		screen.findViewById(R.id.Update).performClick();
		assertAt(TOWN_HALL_LAT, TOWN_HALL_LON, map);
	}

	@Test
	public void savesAGpsFixUnderItsAddressWithTheDefaultRadius() {
		grantLocation();
		SaveLocation screen = Robolectric.buildActivity(SaveLocation.class).setup().get();
		// A fix at Town Hall's exact coordinates, which the geocoder turns into the address Town
		// Hall; idling the main looper delivers it.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(TOWN_HALL_LAT);
		fix.setLongitude(TOWN_HALL_LON);
		shadowOf(context().getSystemService(LocationManager.class)).simulateLocation(fix);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("Town Hall", text(screen, R.id.LocationText));
		assertAt(TOWN_HALL_LAT, TOWN_HALL_LON, screen.mMap);

		// 50.5 is not a whole number, and the saved radius checked below is the default 100.
		type(screen, R.id.LocationRadius, "50.5");
		screen.findViewById(R.id.Save).performClick();

		// ID 1, as this is the first location saved in the test.
		Locations stored = new Locations(1, context());
		assertEquals("Town Hall", stored.getName());
		assertEquals(100, stored.getRadius());
		assertEquals(TOWN_HALL_LAT, stored.getLatitude(), 1e-5);
		assertEquals(TOWN_HALL_LON, stored.getLongitude(), 1e-5);
		assertNotNull(alert(1));
		assertEquals(MainActivity.class.getName(), opened(screen));
	}

	@Test
	public void savesGivenCoordinates() {
		// No permission is granted here; the extras fromLocation map, Lat and Lon give the spot,
		// and 10, 20 finds no address.
		Intent intent = new Intent(context(), SaveLocation.class)
				.putExtra("fromLocation", "map").putExtra("Lat", 10.0).putExtra("Lon", 20.0);
		SaveLocation screen = Robolectric.buildActivity(SaveLocation.class, intent).setup().get();

		assertEquals("Unknown Location", text(screen, R.id.LocationText));
		assertAt(10, 20, screen.mMap);

		type(screen, R.id.LocationName, "Office");
		type(screen, R.id.LocationRadius, "75");
		screen.findViewById(R.id.Save).performClick();

		Locations stored = new Locations(1, context());
		assertEquals("Office", stored.getName());
		assertEquals(75, stored.getRadius());
		assertEquals(10, stored.getLatitude(), 1e-5);
		assertEquals(20, stored.getLongitude(), 1e-5);
	}

	@Test
	public void withoutPermissionItAsksAndWiresNothingUntilGranted() {
		// Without a grant the screen asks for fine location, and Save and Dismiss have no click
		// listeners, so performClick returns false.
		ActivityController<SaveLocation> controller = Robolectric.buildActivity(SaveLocation.class).setup();
		SaveLocation screen = controller.get();

		assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				shadowOf(screen).getLastRequestedPermission().requestedPermissions);
		assertFalse(screen.findViewById(R.id.Save).performClick());
		assertFalse(screen.findViewById(R.id.Dismiss).performClick());

		grantLocation();
		// Once the grant arrives the buttons are wired, so Dismiss now handles the click.
		screen.onRequestPermissionsResult(0, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
				new int[]{PackageManager.PERMISSION_GRANTED});
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().findViewById(R.id.Dismiss).performClick());
	}

	@Test
	public void mapToolsMoveTheSpotAndGeocodeIt() {
		Intent intent = new Intent(context(), SaveLocation.class)
				.putExtra("fromLocation", "map").putExtra("Lat", TOWN_HALL_LAT).putExtra("Lon", TOWN_HALL_LON);
		SaveLocation screen = Robolectric.buildActivity(SaveLocation.class, intent).setup().get();

		checkMapTools(screen, screen.mMap);

		Marker marker = screen.mMap.getMarkers().get(0);
		// 1, 1 is unknown to the geocoder, so the address text falls back to Unknown Location, and
		// Save stores latitude 1.
		marker.setPosition(new LatLng(1, 1));
		screen.mMap.getOnMarkerDragListener().onMarkerDragEnd(marker);
		assertEquals("Unknown Location", text(screen, R.id.LocationText));
		screen.findViewById(R.id.Save).performClick();
		assertEquals(1, new Locations(1, context()).getLatitude(), 1e-5);
	}
}
