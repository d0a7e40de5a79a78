// Stand-in for Google Maps (no registry here serves it; the map renderer and its tiles are not
// rebuilt): a platform Fragment that shows one plain placeholder where the map
// would be drawn, and hands its GoogleMap to onMapReady on the main thread.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// This draws a plain coloured view where the real fragment draws the map.
		View placeholder = new View(inflater.getContext());
		placeholder.setBackgroundColor(Color.rgb(170, 211, 160));
		return placeholder;
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}
}
