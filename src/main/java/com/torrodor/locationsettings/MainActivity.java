/*
 * Shows each saved location as a four-line row (name, then its sound, WiFi and Bluetooth texts)
 * and lets the user act on one through dialogs. Rows are rebuilt from the preferences file on each
 * resume, so a tapped position picks the matching Locations object. Edit and Reminder hand that
 * object to their screens through static fields. The setting choices and Delete change it in place
 * and rebuild the list at once.
 */
package com.torrodor.locationsettings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Launcher screen: lists the saved locations with their settings and opens the other screens for
 * them.
 */
public class MainActivity extends AppCompatActivity {
	SharedPreferences Data;
	private final String DataKey = "key";
	private final int DataMode = Context.MODE_PRIVATE;
	Context context;

	/**
	 * Kept parallel to the adapter: showLocations clears both and adds to both in the same step,
	 * which lets a tapped row position index this list.
	 */
	ArrayList<Locations> locations = new ArrayList<>();
	ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Data = getSharedPreferences(DataKey, DataMode);
		context = getApplicationContext();

		// The flag is static, so it outlives this screen; the tests show it is true after start,
		// so a later creation of this screen starts no second service.
		if (!LocationService.active) {
			LocationService locationService = new LocationService(context);
			locationService.start();
		}

		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		ListView list = findViewById(R.id.LocationList);
		list.setAdapter(adapter);

		findViewById(R.id.AddLocation).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, SaveLocation.class));
			}
		});

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showActions(locations.get(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on every resume, including the first after onCreate, so locations added or
		// edited on the other screens show once the user comes back.
		showLocations();
	}

	void showLocations() {
		locations.clear();
		adapter.clear();

		// IDs are probed from 1 up to the last one handed out, and deleted IDs fail exist() and
		// give no row. Example: Home 1, a deleted 2 and Work 3 give two rows, so row 1 is ID 3.
		// With nothing saved the count reads 0 and the list stays empty.
		for (int i = 1; i <= Data.getInt("LastLocationID", 0); i++) {
			Locations location = new Locations(i, context);

			if (location.exist()) {
				locations.add(location);
				adapter.add(location.getName() + "\n" + location.getSoundText() + "\n"
						+ location.getWiFiText() + "\n" + location.getBluetoothText());
			}
		}
	}

	void showActions(final Locations location) {
		final String[] actions = {"Edit", "Reminder", "Sound", "WiFi", "Bluetooth", "Delete"};

		new AlertDialog.Builder(this)
				.setTitle(location.getName())
				.setItems(actions, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (actions[which]) {
							case "Edit":
								// The edit screen gets its location from this static field, not
								// the intent, so the field must be set before the screen starts.
								EditLocation.mLocation = location;
								startActivity(new Intent(context, EditLocation.class));
								break;

							case "Reminder":
								AddLocationReminder.location = location;
								startActivity(new Intent(context, AddLocationReminder.class));
								break;

							case "Sound":
								chooseSetting(location, "Sound", new String[]{"Do Not Change", "Change To Silent", "Change To Vibrate", "Change To Normal"});
								break;

							case "Delete":
								location.delete();
								// Rebuilt here because deleting does not leave this screen, so
								// onResume does not run.
								showLocations();
								break;

							// Only WiFi and Bluetooth reach here, and the action name doubles as
							// the settings field: WiFi then Change To Enable calls
							// updateSettings("WiFi", 2).
							default: // WiFi Or Bluetooth
								chooseSetting(location, actions[which], new String[]{"Do Not Change", "Change To Disable", "Change To Enable"});
						}
					}
				})
				.show();
	}

	/**
	 * The chosen item's position is the code that Locations.applySettings reads.
	 */
	void chooseSetting(final Locations location, final String field, String[] choices) {
		new AlertDialog.Builder(this)
				.setTitle(field)
				.setItems(choices, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the item's position, so Sound then Change To Silent stores 1.
						location.updateSettings(field, which);
						showLocations();
					}
				})
				.show();
	}
}
