/*
 * Registers a LocationManager proximity alert for each stored place whose name is set, and each
 * alert fires a LocationArriving broadcast carrying the place ID. It scans IDs 0 through
 * LastLocationID, the highest ID handed out by Locations, and registers nothing unless fine or
 * coarse location permission is granted.
 */
package com.torrodor.locationsettings;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.support.v4.app.ActivityCompat;

public class LocationService {
	SharedPreferences Data;
	SharedPreferences.Editor DataEdit;
	String dataKey = "key";
	int dataMode = Context.MODE_PRIVATE;
	static boolean active = false;
	private LocationManager locationManager;
	Context context;

	public LocationService(Context context) {
		this.context = context;
		Data = context.getSharedPreferences(dataKey, dataMode);
		DataEdit = Data.edit();
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void start() {
		active = true;

		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) { // If There Is Permission
			// Inclusive bound: with LastLocationID 3 it checks IDs 0, 1, 2 and 3; deleted or
			// never-saved IDs fail exist() and are skipped.
			for (int i = 0; i <= Data.getInt("LastLocationID", 0); i++) {
				Locations location = new Locations(i, context);

				if (location.exist()) { // If A Location Exists
					Intent intent = new Intent(context, LocationArriving.class);
					intent.putExtra("KEY", location.getID());

					// Using the place ID as the request code gives one PendingIntent per place,
					// and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
					PendingIntent pendingIntent = PendingIntent.getBroadcast(
							context,
							location.getID(),
							intent,
							PendingIntent.FLAG_UPDATE_CURRENT);

					// An expiration of -1 keeps the alert active with no time limit.
					locationManager.addProximityAlert(
							location.getLatitude(),
							location.getLongitude(),
							location.getRadius(),
							-1,
							pendingIntent);
				}
			}
		}
	}
}
