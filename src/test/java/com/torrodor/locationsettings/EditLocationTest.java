/*
 * Drives the edit and reminder screens, handing each its location through its static field, and
 * reuses the field, map and launch helpers of Places and SaveLocationTest. Saving an edit must
 * rewrite the same ID and keep its alert, and every way out (Save, Dismiss, Back) must open the
 * main screen.
 */
package com.torrodor.locationsettings;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.torrodor.locationsettings.Places.*;
import static com.torrodor.locationsettings.SaveLocationTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Geocoding runs through Places.KnownPlace, which knows only Town Hall; the map tools check
 * depends on that.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.KnownPlace.class)
public class EditLocationTest {
	static void assertOpensMain(Activity screen) {
		assertEquals(MainActivity.class.getName(), opened(screen));
	}

	EditLocation edit(Locations location) {
		// Set before the screen is built, because the fields are filled from it by the time setup
		// returns.
		EditLocation.mLocation = location;
		return Robolectric.buildActivity(EditLocation.class).setup().get();
	}

	@Test
	public void savesChangesUnderTheSameID() {
		grantLocation();
		Locations home = saved("Home", 1, 2);
		// A copy read back from storage by ID, so the fields show what was saved: radius 100 comes
		// from Places.saved.
		EditLocation screen = edit(new Locations(home.getID(), context()));

		assertEquals("Home", text(screen, R.id.LocationName));
		assertEquals("100", text(screen, R.id.LocationRadius));
		assertAt(1, 2, screen.mMap);

		type(screen, R.id.LocationName, "House");
		type(screen, R.id.LocationRadius, "300");
		screen.findViewById(R.id.Save).performClick();

		Locations stored = new Locations(home.getID(), context());
		assertEquals("House", stored.getName());
		assertEquals(300, stored.getRadius());
		// Still the same last ID: editing rewrote Home instead of adding a location.
		assertEquals(home.getID(), context().getSharedPreferences("key", 0).getInt("LastLocationID", 0));
		assertNotNull(alert(home.getID()));
		assertOpensMain(screen);

		// opened takes the next started activity off Robolectric's queue, so each check sees only
		// what its own action started.
		screen.findViewById(R.id.Dismiss).performClick();
		assertOpensMain(screen);
		screen.onBackPressed();
		assertOpensMain(screen);
	}

	@Test
	public void mapToolsMoveTheSpotThatIsSaved() {
		Locations home = saved("Home", 1, 2);
		EditLocation screen = edit(home);

		checkMapTools(screen, screen.mMap);
		screen.findViewById(R.id.Save).performClick();

		// The map tools end with Update on Town Hall, so that is the spot saved.
		assertEquals(TOWN_HALL_LAT, new Locations(home.getID(), context()).getLatitude(), 1e-5);
	}

	@Test
	public void reminderIsShownAndSaved() {
		Locations home = saved("Home", 1, 2);
		AddLocationReminder.location = home;
		AddLocationReminder screen = Robolectric.buildActivity(AddLocationReminder.class).setup().get();

		assertEquals("Add Reminder For Home", ((TextView) screen.findViewById(R.id.Title)).getText().toString());
		type(screen, R.id.ReminderText, "Water the plants");
		// The reminder screen's buttons use the lowercase IDs save and dismiss.
		screen.findViewById(R.id.save).performClick();

		assertEquals("Water the plants", new Locations(home.getID(), context()).getReminder());
		assertOpensMain(screen);
		screen.findViewById(R.id.dismiss).performClick();
		assertOpensMain(screen);
	}
}
