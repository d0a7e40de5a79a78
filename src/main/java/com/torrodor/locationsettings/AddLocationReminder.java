/*
 * Lets the user edit the reminder text of one saved place. The static location field must be set
 * before this screen starts, because onCreate reads the place's name and current reminder straight
 * into the views. Save writes the edited text back through Locations.save and returns to
 * MainActivity, while Dismiss returns without writing.
 */
package com.torrodor.locationsettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class AddLocationReminder extends Activity {
	/**
	 * Assigned by the launching screen and read in onCreate without a null check, so it must hold
	 * a loaded place first.
	 */
	public static Locations location;

	Context context;

	SharedPreferences Data;
	SharedPreferences.Editor DataEdit;
	private final String DataKey = "key";
	private final int DataMode = Context.MODE_PRIVATE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_location_reminder);

		Data = getSharedPreferences(DataKey, DataMode);
		DataEdit = Data.edit();

		context = getApplicationContext();

		TextView title = findViewById(R.id.Title);
		final EditText text = findViewById(R.id.ReminderText);

		title.setText("Add Reminder For " + location.getName());
		text.setText(location.getReminder());

		// The text is stored only when Save is pressed; leaving by Dismiss or Back keeps the
		// earlier reminder.
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				location.setReminder(text.getText().toString());
				location.save();

				Intent intent = new Intent(context, MainActivity.class);
				startActivity(intent);
			}
		});

		findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MainActivity.class);
				startActivity(intent);
			}
		});
	}
}
