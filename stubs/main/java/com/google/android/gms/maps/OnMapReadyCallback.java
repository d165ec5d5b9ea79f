// Stand-in for the maps SDK's ready callback (its renderer can't run here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
