/*
 * Drives the main screen against three saved locations, one deleted, by tapping list rows and
 * dialog items. Items are picked by position, so the numbers passed to choose follow
 * MainActivity's orders: actions Edit 0 to Delete 5, then the setting choices. Checks cover row
 * texts, stored setting codes, which screen opens with which location, and that a deleted
 * location's arrival does nothing.
 */
package com.torrodor.locationsettings;

import android.app.NotificationManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static com.torrodor.locationsettings.Places.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	Locations home, work;

	@Before
	public void twoSavedLocationsAndOneDeleted() {
		grantLocation();
		// The flag is static, so it is reset to make each started screen take its service start
		// branch.
		LocationService.active = false;
		home = saved("Home", 1, 2);
		// Deleted between two saves, leaving an ID between Home and Work that must give no row and
		// no alert.
		saved("Gone", 3, 4).delete();
		work = saved("Work", 5, 6);
		work.updateSettings("WiFi", 2);
	}

	MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps the row, then the item of each dialog that opens, in turn. */
	void choose(MainActivity main, int row, int... items) {
		ListView list = main.findViewById(R.id.LocationList);
		// No view is needed; the row number serves as both position and id.
		list.performItemClick(null, row, row);
		for (int item : items) {
			// Each item goes to the newest dialog, so the first picks an action and the next a
			// choice in the dialog that action opened.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		}
	}

	String row(MainActivity main, int row) {
		return (String) ((ListView) main.findViewById(R.id.LocationList)).getItemAtPosition(row);
	}

	@Test
	public void startListsSavedLocationsAndRegistersTheirAlerts() {
		MainActivity main = start();

		assertEquals(2, ((ListView) main.findViewById(R.id.LocationList)).getCount());
		assertEquals("Home\nSound: Do Not Change\nWiFi: Do Not Change\nBluetooth: Do Not Change", row(main, 0));
		assertEquals("Work\nSound: Do Not Change\nWiFi: Change To Enable\nBluetooth: Do Not Change", row(main, 1));
		assertTrue(LocationService.active);
		assertNotNull(alert(work.getID()));
		assertNull(alert(work.getID() - 1));

		main.findViewById(R.id.AddLocation).performClick();
		assertEquals(SaveLocation.class.getName(), opened(main));
	}

	@Test
	public void aSoundChoiceIsStoredAndShown() {
		MainActivity main = start();

		// Row 1 is Work, item 2 is Sound, item 1 is Change To Silent, so code 1 is stored.
		choose(main, 1, 2, 1);

		assertEquals(1, new Locations(work.getID(), context()).getSound());
		assertEquals("Work\nSound: Change To Silent\nWiFi: Change To Enable\nBluetooth: Do Not Change", row(main, 1));

		// Row 0 is Home, item 4 is Bluetooth, item 2 is Change To Enable.
		choose(main, 0, 4, 2);
		assertEquals(2, new Locations(home.getID(), context()).getBluetooth());
	}

	@Test
	public void editAndReminderOpenTheirScreensWithTheChosenLocation() {
		MainActivity main = start();

		// Item 0 is Edit; item 1 below is Reminder.
		choose(main, 1, 0);
		assertEquals("Work", EditLocation.mLocation.getName());
		assertEquals(EditLocation.class.getName(), opened(main));

		choose(main, 0, 1);
		assertEquals("Home", AddLocationReminder.location.getName());
		assertEquals(AddLocationReminder.class.getName(), opened(main));
	}

	@Test
	public void deleteRemovesTheRowAndArrivingThereDoesNothing() throws Exception {
		MainActivity main = start();

		// Item 5 is Delete, applied to Home.
		choose(main, 0, 5);

		assertEquals(1, ((ListView) main.findViewById(R.id.LocationList)).getCount());
		assertEquals("Work", row(main, 0).split("\n")[0]);
		// Home's alert still fires after the delete, but no notification may follow and no known
		// location may be recorded.
		cross(home.getID(), true);
		assertEquals(0, shadowOf(context().getSystemService(NotificationManager.class)).size());
		assertEquals(-1, context().getSharedPreferences("key", 0).getInt("LastKnownLocation", -1));
	}
}
