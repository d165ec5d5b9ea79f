// Stand-in for the maps SDK's map (its renderer can't run here): logs each call, draws nothing.
package com.google.android.gms.maps;

import android.util.Log;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

public class GoogleMap {
    private static final String TAG = "GoogleMap";

    GoogleMap() {
    }

    public void moveCamera(CameraUpdate update) {
        Log.i(TAG, "camera " + update);
    }

    /**
     * Returns nothing, where the maps SDK returns the Marker it adds.
     */
    public void addMarker(MarkerOptions options) {
        Log.i(TAG, "marker " + options);
    }

    public void addPolyline(PolylineOptions options) {
        Log.i(TAG, "polyline " + options);
    }

    public void clear() {
        Log.i(TAG, "clear");
    }
}
