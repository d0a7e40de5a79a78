/*
 * Lets the user pick a place on a map, name it and give it a radius, then hands it to Locations
 * for saving. The starting point comes either from a single GPS fix or, when the launching Intent
 * carries a fromLocation extra, from its Lat and Lon extras. Either way the point is
 * reverse-geocoded into the LocationText field before the map is requested. onMapReady draws a
 * draggable marker there and wires the map controls. Dragging, editing the radius or pressing
 * Update each clear the map and redraw the marker and circle from the shared lat, lon and radius
 * fields, which Save later reads.
 */
package com.torrodor.locationsettings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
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

import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class SaveLocation extends AppCompatActivity implements OnMapReadyCallback {

    /**
     * Holds the last GPS fix once onLocationChanged runs; it stays null on the Intent path.
     */
    Location location;
    Context context;
    /**
     * Set true by each geocoding attempt in onCreate, whether the lookup succeeds or throws, so
     * Save skips writing a location only until the first point is known.
     */
    boolean ableToSave = false;
    /**
     * Shown in LocationText and used as the name fallback on Save; onCreate sets it to Unknown
     * Location when reverse geocoding fails.
     */
    String address = "";
    /**
     * The current point, shared by every redraw and by Save; it is 0,0 until a fix or the Intent
     * extras arrive.
     */
    double lat = 0;
    double lon = 0;
    /**
     * Circle radius in metres as typed. A value of 0 draws no visible circle, and Save parses its
     * own integer instead of reading this field.
     */
    double radius = 0;
    Locations mLocation;

    /**
     * Set in onMapReady; the listeners that use it are attached there too, so none of them can
     * fire before it exists.
     */
    GoogleMap mMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_location);
        context = getApplicationContext();
        // Only tested for null; its text is never read, and the point itself comes from the Lat
        // and Lon extras.
        String gotLocation = getIntent().getStringExtra("fromLocation");

        if (gotLocation == null) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Either fine or coarse permission passes this check. Only fine is requested, with
            // request code 0, and the answer arrives in onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            }
            // Checked again because requestPermissions only shows a prompt and returns at once.
            // Returning here ends onCreate early, so the Save and Dismiss click listeners are
            // attached only when onRequestPermissionsResult recreates the screen after a grant.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            LocationListener mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Runs once, since requestSingleUpdate delivers a single fix. The point is
                    // stored before geocoding, so the map uses it even if the lookup throws.
                    lat = location.getLatitude();
                    lon = location.getLongitude();
                    SaveLocation.this.location = location;

                    Geocoder mGeocoder = new Geocoder(SaveLocation.this, Locale.getDefault());
                    try {
                        // With maxResults 1, an empty list makes get(0) throw; that lands in the
                        // catch just like a network IOException.
                        List<Address> mAddresses = mGeocoder.getFromLocation(lat, lon, 1);
                        address = mAddresses.get(0).getAddressLine(0);
                        ((EditText) findViewById(R.id.LocationText)).setText(address);
                        ableToSave = true;
                    } catch (Exception e) {
                        ((EditText) findViewById(R.id.LocationText)).setText("Unknown Location");
                        address = "Unknown Location";
                        ((EditText) findViewById(R.id.LocationText)).setText(address);
                        ableToSave = true;
                        e.printStackTrace();
                    }
                    // The map is requested only after a point exists, so on this path onMapReady
                    // never centres on the 0,0 defaults.
                    SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
                    mapFragment.getMapAsync(SaveLocation.this);
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {

                }

                @Override
                public void onProviderEnabled(String s) {

                }

                @Override
                public void onProviderDisabled(String s) {

                }
            };
            // Asks GPS only, for one update; with a null Looper the callback runs on the calling
            // thread's looper, which here is the main thread.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, mLocationListener, null);
        } else {
            // A missing extra yields 0, the same default the fields start with.
            lat = getIntent().getDoubleExtra("Lat", 0);
            lon = getIntent().getDoubleExtra("Lon", 0);
            Geocoder mGeocoder = new Geocoder(SaveLocation.this, Locale.getDefault());
            try {
                List<Address> mAddresses = mGeocoder.getFromLocation(lat, lon, 1);
                address = mAddresses.get(0).getAddressLine(0);
                ((EditText) findViewById(R.id.LocationText)).setText(address);
                ableToSave = true;
            } catch (Exception e) {
                ((EditText) findViewById(R.id.LocationText)).setText("Unknown Location");
                address = "Unknown Location";
                ((EditText) findViewById(R.id.LocationText)).setText(address);
                ableToSave = true;
                e.printStackTrace();
            }
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
            mapFragment.getMapAsync(SaveLocation.this);
        }


        findViewById(R.id.Save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = ((EditText) findViewById(R.id.LocationName)).getText().toString();
                // An empty name falls back to the geocoded or typed address, which may be Unknown
                // Location.
                if (Objects.equals(name, "")) {
                    name = address;
                }
                // Kept apart from the radius field: the box is parsed as an int, so 150 gives 150,
                // while 150.5 or an empty box leaves the default 100.
                int radius = 100;
                try {
                    radius = Integer.parseInt(((EditText) findViewById(R.id.LocationRadius)).getText().toString());
                } catch (Exception ignored) {
                }
                if (ableToSave) {

                    // Locations receives the shared lat and lon as they stand after any drag or
                    // Update.
                    mLocation = new Locations(name, context, radius, lat, lon);
                    mLocation.save();

                    startActivity(new Intent(context, MainActivity.class));
                }
                // Runs on every press, outside the ableToSave check.
                LocationService mLocationService = new LocationService(context);
                mLocationService.start();
            }
        });

        findViewById(R.id.Dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, MainActivity.class));
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // The map-type buttons do nothing until onMapReady has run, since their listeners are set
        // here.
        findViewById(R.id.NormalMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

            }
        });

        findViewById(R.id.SatelliteMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        });

        // The first draw has a marker but no circle; the circle appears on the first drag, radius
        // edit or Update.
        LatLng Here = new LatLng(lat, lon);
        mMap.addMarker(new MarkerOptions().position(Here).title("You are Here").draggable(true));
        mMap.moveCamera(CameraUpdateFactory.zoomTo(16f));
        mMap.moveCamera(CameraUpdateFactory.newLatLng(Here));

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
                // clear removes the marker and circle together, so both are redrawn at the dropped
                // position with the current radius.
                mMap.clear();
                LatLng Here = new LatLng(lat, lon);
                mMap.addMarker(new MarkerOptions().position(Here).title("You are Here").draggable(true));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(Here));
                mMap.addCircle(new CircleOptions().center(Here).radius(radius).fillColor(Color.argb(120, 0, 102, 153)));
                Geocoder mGeocoder = new Geocoder(context, Locale.getDefault());
                try {
                    List<Address> mAddresses = mGeocoder.getFromLocation(lat, lon, 1);
                    // On failure only the field text changes. address keeps its previous value, so
                    // a blank name on Save would use the old address.
                    address = mAddresses.get(0).getAddressLine(0);
                    ((EditText) findViewById(R.id.LocationText)).setText(address);
                } catch (Exception e) {
                    ((EditText) findViewById(R.id.LocationText)).setText("Unknown Location");
                    e.printStackTrace();
                }
            }
        });

        ((EditText) findViewById(R.id.LocationRadius)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reset first so that text which does not parse, such as an empty box or a lone
                // minus sign, draws a zero-radius circle. Typing 250 passes through 2 and 25
                // before giving a 250 m circle.
                radius = 0;
                try {
                    radius = Double.parseDouble(charSequence.toString());
                } catch (Exception ignored) {
                }
                mMap.clear();
                LatLng Here = new LatLng(lat, lon);
                mMap.addMarker(new MarkerOptions().position(Here).title("You are Here").draggable(true));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(Here));
                mMap.addCircle(new CircleOptions().center(Here).radius(radius).fillColor(Color.argb(120, 0, 102, 153)));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        findViewById(R.id.Update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Geocoder mGeocoder = new Geocoder(context, Locale.getDefault());
                try {
                    String text = ((EditText) findViewById(R.id.LocationText)).getText().toString();
                    // Forward-geocodes whatever the field holds. With no match, get(0) throws and
                    // lat, lon and address all keep their old values.
                    Address mAddress = mGeocoder.getFromLocationName(text, 1).get(0);
                    lat = mAddress.getLatitude();
                    lon = mAddress.getLongitude();
                    address = text;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The redraw happens even after a failed lookup, putting the marker back at the
                // unchanged point.
                mMap.clear();
                LatLng Here = new LatLng(lat, lon);
                mMap.addMarker(new MarkerOptions().position(Here).title("You are Here").draggable(true));
                mMap.moveCamera(CameraUpdateFactory.newLatLng(Here));
                mMap.addCircle(new CircleOptions().center(Here).radius(radius).fillColor(Color.argb(120, 0, 102, 153)));
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission requested. recreate
        // runs onCreate again, so the fix request and the Save and Dismiss listeners get set up.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            recreate();
        }
    }

    @Override
    public void onBackPressed() {
        // Opens MainActivity in place of the default back handling; super is not called, so the
        // press does not finish this screen.
        startActivity(new Intent(context, MainActivity.class));
    }
}
