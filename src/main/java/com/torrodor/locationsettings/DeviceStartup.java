/*
 * When the broadcast arrives, re-registers the stored proximity alerts through LocationService and
 * resets LastKnownLocation to -1, so the next entry into any place counts as a fresh arrival.
 */
package com.torrodor.locationsettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class DeviceStartup extends BroadcastReceiver {
	SharedPreferences Data;
	SharedPreferences.Editor DataEdit;
	private final String DataKey = "key";
	private final int DataMode = Context.MODE_PRIVATE;

	@Override
	public void onReceive(Context context, Intent intent) {
		Data = context.getSharedPreferences(DataKey, DataMode);
		DataEdit = Data.edit();

		LocationService locationService = new LocationService(context);
		locationService.start();

		DataEdit.putInt("LastKnownLocation", -1);
		DataEdit.apply();
	}
}
