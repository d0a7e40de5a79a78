/*
 * Edits the position, name and radius of one saved place on a Google map. The static mLocation
 * must be set before launch: onCreate copies its coordinates into lat and lon, requests the map
 * asynchronously and wires Save and Dismiss, and onMapReady then draws the marker and radius
 * circle and wires the map controls. Dragging the marker, typing a radius or geocoding an address
 * each update the shared lat, lon and radius fields and redraw the map. Save writes these values
 * to the Locations record and re-registers proximity alerts.
 */
package com.torrodor.locationsettings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Locale;
import java.util.Objects;

public class EditLocation extends AppCompatActivity implements OnMapReadyCallback {

	/**
	 * Text of the last successful geocoder lookup; Save uses it as the place name when the name
	 * field is empty.
	 */
	String address = "";
	/**
	 * Working copy of the place shown on the map; radius is a double used only for drawing,
	 * separate from the int that Save parses.
	 */
	double lat = 0, lon = 0, radius = 0;

	public static Locations mLocation;

	GoogleMap mMap;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_location);

		context = getApplicationContext();

		// With mLocation null nothing is loaded and neither the map nor the buttons get listeners.
		if (mLocation != null) { // It's Editing.
			lat = mLocation.getLatitude();
			lon = mLocation.getLongitude();

			SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
					.findFragmentById(R.id.mapView);
			mapFragment.getMapAsync(this);

			((EditText) findViewById(R.id.LocationName)).setText(mLocation.getName());
			((EditText) findViewById(R.id.LocationRadius)).setText(String.valueOf(mLocation.getRadius()));

			findViewById(R.id.Save).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String locationName,
							locationRadius;

					// Fallback in metres kept when the field fails Integer.parseInt, so both "abc"
					// and "50.5" store 100.
					int radius = 100;

					locationName = ((EditText) findViewById(R.id.LocationName)).getText().toString();
					locationRadius = ((EditText) findViewById(R.id.LocationRadius)).getText().toString();

					if (Objects.equals(locationName, "")) { // If No Name Was Provided.
						locationName = address;
					}

					try {
						radius = Integer.parseInt(locationRadius);
					} catch (Exception ignored) {
					}

					mLocation.setLatitude(lat);
					mLocation.setLongitude(lon);
					mLocation.setName(locationName);
					mLocation.setRadius(radius);
					// apply updates the in-memory preferences at once, so the Locations objects
					// that LocationService builds below already read the new values.
					mLocation.save();

					startActivity(new Intent(context, MainActivity.class));

					// Re-registers the alerts so the changed position and radius are used for
					// proximity checks.
					LocationService locationService = new LocationService(context);
					locationService.start();
				}
			});

			findViewById(R.id.Dismiss).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(context, MainActivity.class));
				}
			});
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mMap = googleMap;

		findViewById(R.id.NormalMap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			}
		});

		findViewById(R.id.SatelliteMap).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
			}
		});

		LatLng Here = new LatLng(lat, lon);
		mMap.addMarker(new MarkerOptions().position(Here).title("You are Here").draggable(true));
		mMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		mMap.moveCamera(CameraUpdateFactory.newLatLng(Here));

		// Taken from the saved record so the first circle matches the stored radius before any
		// typing.
		radius = mLocation.getRadius();

		// Clears the marker added just above and redraws it, this time with the radius circle.
		mMap.clear();
		mMap.addMarker(new MarkerOptions().position(Here).title("You are Here").draggable(true));
		mMap.moveCamera(CameraUpdateFactory.zoomTo(16));
		mMap.moveCamera(CameraUpdateFactory.newLatLng(Here));
		mMap.addCircle(new CircleOptions()
				.center(Here)
				.radius(radius)
				.fillColor(Color.argb(120, 0, 102, 153)));

		// After a drag ends, the marker's final position becomes lat and lon, and the map is
		// redrawn there with the current radius.
		mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

			@Override
			public void onMarkerDragStart(Marker marker) {
			}

			@Override
			public void onMarkerDrag(Marker marker) {
			}

			@Override
			public void onMarkerDragEnd(Marker marker) {
				lat = marker.getPosition().latitude;
				lon = marker.getPosition().longitude;

				mMap.clear();
				LatLng Here = new LatLng(lat, lon);
				mMap.addMarker(new MarkerOptions().position(Here).title("You are Here").draggable(true));
				mMap.moveCamera(CameraUpdateFactory.newLatLng(Here));
				mMap.addCircle(new CircleOptions()
						.center(Here)
						.radius(radius)
						.fillColor(Color.argb(120, 0, 102, 153)));
			}
		});

		((EditText) findViewById(R.id.LocationRadius)).addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reset first so empty or non-numeric text draws a zero-radius circle; "12.5"
				// draws 12.5 m here, while Save would fall back to 100 for the same text.
				radius = 0;
				try {
					radius = Double.parseDouble(s.toString());
				} catch (Exception ignored) {
				}

				mMap.clear();
				LatLng Here = new LatLng(lat, lon);
				mMap.addMarker(new MarkerOptions().position(Here).title("You are Here").draggable(true));
				mMap.moveCamera(CameraUpdateFactory.newLatLng(Here));
				mMap.addCircle(new CircleOptions()
						.center(Here)
						.radius(radius)
						.fillColor(Color.argb(120, 0, 102, 153)));
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		findViewById(R.id.Update).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Geocoder g = new Geocoder(context, Locale.getDefault());
				try {
					String LocationText = ((EditText) findViewById(R.id.LocationText)).getText().toString();

					// Takes the first match; an empty result throws, and the catch leaves lat, lon
					// and address unchanged, so the map is redrawn at the old spot.
					Address location = g.getFromLocationName(LocationText, 1).get(0);
					lat = location.getLatitude();
					lon = location.getLongitude();
					address = LocationText;
				} catch (Exception e) {
					e.printStackTrace();
				}

				mMap.clear();
				LatLng Here = new LatLng(lat, lon);
				mMap.addMarker(new MarkerOptions().position(Here).title("You are Here").draggable(true));
				mMap.moveCamera(CameraUpdateFactory.newLatLng(Here));
				mMap.addCircle(new CircleOptions()
						.center(Here)
						.radius(radius)
						.fillColor(Color.argb(120, 0, 102, 153)));
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Starts MainActivity without calling super, so this screen is not finished by Back.
		startActivity(new Intent(context, MainActivity.class));
	}
}
