/*
 * Checks what happens when a saved location's proximity alert fires, using Places.cross to send
 * the alert and run the main looper. Setup saves Home with a reminder and the codes silent, WiFi
 * disable and Bluetooth enable, then starts LocationService so Home's alert exists. The cases
 * cover a first arrival, a repeated arrival, leaving, a later arrival after the reminder was used,
 * and a boot broadcast.
 */
package com.torrodor.locationsettings;

import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

import static com.torrodor.locationsettings.Places.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArrivalTest {
	Locations home;
	SharedPreferences data;
	ShadowNotificationManager notifications;

	@Before
	public void homeWithSettingsAndAReminder() {
		grantLocation();
		data = context().getSharedPreferences("key", 0);
		notifications = shadowOf(context().getSystemService(NotificationManager.class));
		home = saved("Home", 1, 2);
		home.setReminder("Water the plants");
		home.save();
		home.updateSettings("Sound", 1);
		home.updateSettings("WiFi", 1);
		home.updateSettings("Bluetooth", 2);
		// Started after saving, so Home gets an alert; without it alert returns null and cross
		// fails on it.
		new LocationService(context()).start();
	}

	static String text(Notification notification) {
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	@Test
	public void arrivingAppliesTheSettingsAndNotifies() throws Exception {
		// The radios start opposite to Home's codes, so the checks below pass only if arrival
		// changed them.
		context().getSystemService(WifiManager.class).setWifiEnabled(true);
		BluetoothAdapter.getDefaultAdapter().disable();

		cross(home.getID(), true);

		assertEquals(AudioManager.RINGER_MODE_SILENT, context().getSystemService(AudioManager.class).getRingerMode());
		assertFalse(context().getSystemService(WifiManager.class).isWifiEnabled());
		assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());
		// The reminder is posted under ID 1 and the arrival message under ID 0.
		assertEquals("Water the plants", text(notifications.getNotification(1)));
		assertEquals("You Are Now At Home", text(notifications.getNotification(0)));
		assertEquals(home.getID(), data.getInt("LastKnownLocation", -1));
	}

	@Test
	public void aRepeatOnlyLogsLeavingResetsAndTheReminderComesOnce() throws Exception {
		cross(home.getID(), true);
		// Emptied so the count after the repeat shows that nothing new was posted.
		context().getSystemService(NotificationManager.class).cancelAll();

		cross(home.getID(), true);
		assertEquals(0, notifications.size());
		assertTrue(ShadowLog.getLogsForTag(LocationArriving.TAG).stream().anyMatch(log -> log.msg.equals("User Is Still At Home")));

		cross(home.getID(), false);
		// The default here is 0, so reading -1 proves leaving wrote it.
		assertEquals(-1, data.getInt("LastKnownLocation", 0));

		cross(home.getID(), true);
		// No reminder this time: the first arrival left the stored reminder empty, as the last
		// check shows.
		assertNull(notifications.getNotification(1));
		assertEquals("You Are Now At Home", text(notifications.getNotification(0)));
		assertEquals("", new Locations(home.getID(), context()).getReminder());
	}

	@Test
	public void bootRegistersTheAlertsAgainAndForgetsTheLastLocation() {
		// Saved after setup started the service, so its alert can only come from the boot
		// broadcast.
		Locations work = saved("Work", 5, 6);
		data.edit().putInt("LastKnownLocation", home.getID()).apply();

		context().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the main looper so the broadcast reaches its receiver before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertNotNull(alert(work.getID()));
		assertEquals(-1, data.getInt("LastKnownLocation", 0));
	}
}
