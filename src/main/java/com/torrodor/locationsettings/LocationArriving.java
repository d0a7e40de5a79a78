/*
 * Handles proximity broadcasts registered by LocationService, which carry the place ID under
 * "KEY". On entry into an existing place it compares the ID with LastKnownLocation to ignore
 * repeated entries; otherwise it records the ID, applies the place's sound, WiFi and Bluetooth
 * settings, posts any pending reminder once, then posts an arrival notice. On exit it resets
 * LastKnownLocation to -1 so the next entry counts as new.
 */
package com.torrodor.locationsettings;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import java.util.Objects;

public class LocationArriving extends BroadcastReceiver {
	Context context;
	SharedPreferences Data;
	SharedPreferences.Editor DataEdit;
	private final String DataKey = "key";
	private final int DataMode = Context.MODE_PRIVATE;

	static final String TAG = "LocationData";

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;

		Data = context.getSharedPreferences(DataKey, DataMode);
		DataEdit = Data.edit();

		// -1 when the extra is missing; the entering branch then skips the place.
		int ID = intent.getIntExtra("KEY", -1);

		// The int constructor already calls load, so the call below reads the same stored values
		// again.
		Locations location = new Locations(ID, context);
		location.load();

		boolean entering = intent.getBooleanExtra(LocationManager.KEY_PROXIMITY_ENTERING, false);
		if (entering) { // User Have Arrived At A Previously Saved Location.
			if (location.exist() && ID != -1) {
				// A repeated entering broadcast for the same place, for example ID 3 twice in a
				// row, only logs; nothing is applied or notified.
				if (Data.getInt("LastKnownLocation", -1) == location.getID()) { // Still At The Same Location
					Log.d(TAG, "User Is Still At " + location.getName());
				} else { // The User Arrived At This Location
					Log.d(TAG, "User Is Has Arrived At " + location.getName());

					DataEdit.putInt("LastKnownLocation", location.getID());
					DataEdit.apply();

					location.applySettings();

					// Created before any notify so the "ChannelID" channel exists on Android O and
					// later; creating an existing channel again leaves it in place.
					createNotificationChannel();

					if (!Objects.equals(location.getReminder(), "")) {
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "ChannelID")
								.setSmallIcon(R.drawable.app_icon_location_black)
								.setContentTitle("You Have A Reminder For This Location")
								.setContentText(location.getReminder())
								.setStyle(new NotificationCompat.BigTextStyle()
										.bigText(location.getReminder()))
								.setPriority(NotificationCompat.PRIORITY_DEFAULT);

						NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
						// The reminder uses notification id 1 and the arrival notice uses 0, so
						// both can show at once; a later reminder replaces an earlier one.
						notificationManager.notify(1, mBuilder.build());

						// Cleared and saved so a reminder is shown only on the first arrival after
						// it was set.
						location.setReminder("");
						location.save();
					}

					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "ChannelID")
							.setSmallIcon(R.drawable.app_icon_location_black)
							.setContentTitle("You Have Arrived To A New Location")
							.setContentText("You Are Now At " + location.getName())
							.setPriority(NotificationCompat.PRIORITY_DEFAULT);

					NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
					notificationManager.notify(0, mBuilder.build());
				}
			}
		} else { // Leaving A Previously Saved Location.
			// Every exit broadcast resets the value to -1, whichever place it is for.
			DataEdit.putInt("LastKnownLocation", -1);
			DataEdit.apply();

			Log.d(TAG, "User Has Left " + location.getName());
		}
	}

	private void createNotificationChannel() {
		// Notification channels exist only from API 26; on older versions notifications are posted
		// without one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = "Location Settings Channel";
			String description = "Location Settings Channel";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;

			NotificationChannel channel = new NotificationChannel("ChannelID", name, importance);
			channel.setDescription(description);

			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}
}
