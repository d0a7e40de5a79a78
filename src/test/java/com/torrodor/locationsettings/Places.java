package com.torrodor.locationsettings;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: a geocoder that knows one place, saved locations and their alerts. */
class Places {
	/**
	 * getFromLocation compares these with ==, so only these exact doubles turn back into Town
	 * Hall.
	 */
	static final double TOWN_HALL_LAT = 51.5, TOWN_HALL_LON = -0.12;

	/** A geocoder that knows only "Town Hall"; every other name or spot finds nothing. */
	@Implements(Geocoder.class)
	public static class KnownPlace {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return townHallIf(latitude == TOWN_HALL_LAT && longitude == TOWN_HALL_LON);
		}

		@Implementation
		protected List<Address> getFromLocationName(String name, int maxResults) {
			return townHallIf(name.equals("Town Hall"));
		}

		private static List<Address> townHallIf(boolean found) {
			List<Address> addresses = new ArrayList<>();
			if (found) {
				// When nothing is found, the result is an empty list, never null.
				Address address = new Address(Locale.getDefault());
				address.setAddressLine(0, "Town Hall");
				address.setLatitude(TOWN_HALL_LAT);
				address.setLongitude(TOWN_HALL_LON);
				addresses.add(address);
			}
			return addresses;
		}
	}

	/** The class name of the screen that an activity started last. */
	static String opened(Activity screen) {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start.
		// With none left it returns null, and this line then throws.
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	static void grantLocation() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
	}

	static Locations saved(String name, double latitude, double longitude) {
		Locations location = new Locations(name, context(), 100, latitude, longitude);
		location.save();
		return location;
	}

	/** The proximity alert that LocationService registered for a location ID, or null. */
	static PendingIntent alert(int ID) {
		// FLAG_NO_CREATE gives null instead of making a new intent. A match needs the same request
		// code (the location ID) and the same target class; extras are ignored.
		return PendingIntent.getBroadcast(context(), ID, new Intent(context(), LocationArriving.class), PendingIntent.FLAG_NO_CREATE);
	}

	/** Fires a registered alert as the system does on entering or leaving its area. */
	static void cross(int ID, boolean entering) throws Exception {
		// The extra is filled into the alert's intent as the system does, where true means
		// entering. A missing alert makes this throw.
		alert(ID).send(context(), 0, new Intent().putExtra(LocationManager.KEY_PROXIMITY_ENTERING, entering));
		// The receiver runs on the main looper, so idling it finishes the arrival before the
		// caller asserts.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
