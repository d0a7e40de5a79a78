// Stand-in for Google Maps (no registry here serves it; the map renderer and its tiles are not
// rebuilt): the callback that SupportMapFragment.getMapAsync hands the map to.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap googleMap);
}
