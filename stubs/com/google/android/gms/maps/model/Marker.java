// Stand-in for Google Maps (no registry here serves it; the map renderer and its tiles are not
// rebuilt): a marker on the map; a drag sets its position.
package com.google.android.gms.maps.model;

public final class Marker {
	private LatLng position;
	/**
	 * Title and draggable are fixed here, unlike Google Maps, which can change both.
	 */
	private final String title;
	private final boolean draggable;

	public Marker(MarkerOptions options) {
		position = options.getPosition();
		title = options.getTitle();
		draggable = options.isDraggable();
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public boolean isDraggable() {
		return draggable;
	}
}
