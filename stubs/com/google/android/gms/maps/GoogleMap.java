// Stand-in for Google Maps (no registry here serves it; the map renderer and its tiles are not
// rebuilt): keeps what the app tells the map, map type, markers, circles, camera
// and drag listener, and draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	private int mapType = MAP_TYPE_NORMAL;
	private final List<Marker> markers = new ArrayList<>();
	private final List<CircleOptions> circles = new ArrayList<>();
	private LatLng cameraTarget = new LatLng(0, 0);
	private float cameraZoom = 2;
	private OnMarkerDragListener onMarkerDragListener;

	public void setMapType(int mapType) {
		this.mapType = mapType;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/**
	 * This returns no Circle, unlike the real map.
	 */
	public void addCircle(CircleOptions options) {
		circles.add(options);
	}

	public void moveCamera(CameraUpdate update) {
		if (update.target != null) {
			cameraTarget = update.target;
		}
		if (update.zoom != null) {
			cameraZoom = update.zoom;
		}
	}

	public void clear() {
		markers.clear();
		circles.clear();
	}

	/**
	 * The listener is only stored; the real map calls it when a marker is dragged.
	 */
	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		onMarkerDragListener = listener;
	}

	// What the map would show, for checks.
	public int getMapType() {
		return mapType;
	}

	public List<Marker> getMarkers() {
		return markers;
	}

	public List<CircleOptions> getCircles() {
		return circles;
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	public float getCameraZoom() {
		return cameraZoom;
	}

	public OnMarkerDragListener getOnMarkerDragListener() {
		return onMarkerDragListener;
	}
}
