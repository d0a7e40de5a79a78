/*
 * Stores one saved place in the "key" preferences, with each field kept under a key made of the
 * place ID followed by a field name. The name-based constructors allocate a new ID by incrementing
 * LastLocationID, while the int constructor loads an existing record. Setters change only memory
 * until save writes the fields. updateSettings persists one action code immediately, and
 * applySettings carries out the sound, WiFi and Bluetooth codes on the device.
 */
package com.torrodor.locationsettings;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.wifi.WifiManager;

import java.util.Objects;

public class Locations {
	SharedPreferences Data;
	SharedPreferences.Editor DataEdit;
	private final String DataKey = "key";
	private final int DataMode = Context.MODE_PRIVATE;
	private Context context;

	/**
	 * Reminder stays null until load or setReminder assigns it.
	 */
	private String name = "", Reminder;
	private int ID, radius;
	/**
	 * Action codes: Sound 0 keep, 1 silent, 2 vibrate, 3 normal; WiFi and Bluetooth 0 keep, 1
	 * disable, 2 enable.
	 */
	int Sound, WiFi, Bluetooth;
	private double latitude, longitude;

	public Locations(String name, Context context) {
		this.name = name;
		this.context = context;

		Data = context.getSharedPreferences(DataKey, DataMode);
		DataEdit = Data.edit();

		// Each construction by name uses up an ID even if the place is never saved; with no
		// LastLocationID stored, three calls give IDs 1, 2 and 3.
		ID = Data.getInt("LastLocationID", 0) + 1;
		DataEdit.putInt("LastLocationID", ID);
		DataEdit.apply();
	}

	public Locations(int ID, Context context) {
		this.ID = ID;
		this.context = context;

		Data = context.getSharedPreferences(DataKey, DataMode);
		DataEdit = Data.edit();

		// Loads at once, so an ID that was never saved ends up with a null name and exist()
		// returns false.
		load();
	}

	public Locations(String name, Context context, int radius, double latitude, double longitude) {
		this.name = name;
		this.context = context;
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;

		Data = context.getSharedPreferences(DataKey, DataMode);
		DataEdit = Data.edit();

		ID = Data.getInt("LastLocationID", 0) + 1;
		DataEdit.putInt("LastLocationID", ID);
		DataEdit.apply();
	}

	public void save() {
		// Keys are the decimal ID followed by the field name, so ID 12 writes "12name", "12radius"
		// and so on.
		DataEdit.putString(ID + "name", name);
		// Coordinates are stored as floats, so a reload returns the float-rounded value, about
		// seven significant digits.
		DataEdit.putFloat(ID + "latitude", (float) latitude);
		DataEdit.putFloat(ID + "longitude", (float) longitude);
		DataEdit.putInt(ID + "radius", radius);
		DataEdit.putInt(ID + "Sound", Sound);
		DataEdit.putInt(ID + "WiFi", WiFi);
		DataEdit.putInt(ID + "Bluetooth", Bluetooth);
		DataEdit.putString(ID + "Reminder", Reminder);

		DataEdit.apply();
	}

	public void load() {
		// The action codes are read from the "<ID>Settings<field>" keys written by updateSettings,
		// not from the "<ID>Sound"-style keys written by save.
		name = Data.getString(ID + "name", null);
		latitude = Data.getFloat(ID + "latitude", 0);
		longitude = Data.getFloat(ID + "longitude", 0);
		radius = Data.getInt(ID + "radius", 0);
		Sound = Data.getInt(ID + "SettingsSound", 0);
		WiFi = Data.getInt(ID + "SettingsWiFi", 0);
		Reminder = Data.getString(ID + "Reminder", "");
		Bluetooth = Data.getInt(ID + "SettingsBluetooth", 0);
	}

	public void setReminder(String Reminder) {
		this.Reminder = Reminder;
	}

	public String getReminder() {
		return Reminder;
	}

	public void updateSettings(String field, int value) {
		// Writes to "<ID>Settings<field>", so ID 4 with "WiFi" gives "4SettingsWiFi"; an unknown
		// field is still stored but changes no in-memory code.
		DataEdit.putInt(ID + "Settings" + field, value);
		DataEdit.apply();

		switch (field) {
			case "Sound":
				Sound = value;
				break;

			case "WiFi":
				WiFi = value;
				break;

			case "Bluetooth":
				Bluetooth = value;
				break;

			default:
		}
	}

	public void applySettings() {
		final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// Codes outside the listed cases fall to default and leave the device unchanged; the WiFi
		// and Bluetooth switches below work the same way.
		switch (Sound) {
			case 0:
				// Do Not Change
				break;

			case 1:
				// Change To Silent
				audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				break;

			case 2:
				// Change To Vibrate
				audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
				break;

			case 3:
				// Change To Normal
				audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
				break;

			default:
		}

		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		switch (WiFi) {
			case 0:
				// Do Not Change
				break;

			case 1:
				// Change To Disable
				wifiManager.setWifiEnabled(false);
				break;

			case 2:
				// Change To Enable
				wifiManager.setWifiEnabled(true);
				break;

			default:
		}

		// getDefaultAdapter returns null on devices without Bluetooth; there nothing is changed.
		final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		switch (bluetoothAdapter == null ? 0 : Bluetooth) {
			case 0:
				// Do Not Change
				break;

			case 1:
				// Change To Disable
				bluetoothAdapter.disable();
				break;

			case 2:
				// Change To Enable
				bluetoothAdapter.enable();
				break;

			default:
		}
	}

	public int getSound() {
		return Sound;
	}

	public int getWiFi() {
		return WiFi;
	}

	public int getBluetooth() {
		return Bluetooth;
	}

	/**
	 * An unknown code returns the empty string; the WiFi and Bluetooth text methods below do the
	 * same.
	 */
	public String getSoundText() {
		String text = "";

		switch (Sound) {
			case 0:
				text = "Sound: Do Not Change";
				break;

			case 1:
				text = "Sound: Change To Silent";
				break;

			case 2:
				text = "Sound: Change To Vibrate";
				break;

			case 3:
				text = "Sound: Change To Normal";
				break;

			default:
		}

		return text;
	}

	public String getWiFiText() {
		String text = "";

		switch (WiFi) {
			case 0:
				text = "WiFi: Do Not Change";
				break;

			case 1:
				text = "WiFi: Change To Disable";
				break;

			case 2:
				text = "WiFi: Change To Enable";
				break;

			default:
		}

		return text;
	}

	public String getBluetoothText() {
		String text = "";

		switch (Bluetooth) {
			case 0:
				text = "Bluetooth: Do Not Change";
				break;

			case 1:
				text = "Bluetooth: Change To Disable";
				break;

			case 2:
				text = "Bluetooth: Change To Enabled";
				break;

			default:
		}

		return text;
	}

	public void delete() {
		// Blanking the name makes exist() false, so LocationService stops registering this place;
		// the reminder and the Settings keys keep their values.
		DataEdit.putString(ID + "name", "");
		DataEdit.putFloat(ID + "latitude", -1);
		DataEdit.putFloat(ID + "longitude", -1);
		DataEdit.putInt(ID + "radius", -1);
		DataEdit.putInt(ID + "Sound", 0);
		DataEdit.putInt(ID + "WiFi", 0);
		DataEdit.putInt(ID + "Bluetooth", 0);

		DataEdit.apply();
	}

	public boolean exist() {
		// Both null, from an ID that was never saved, and "" after delete count as absent.
		return !Objects.equals(name, "") && !Objects.equals(name, null);
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public String getName() {
		return name;
	}

	public int getID() {
		return ID;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setName(String name) {
		this.name = name;
	}
}
