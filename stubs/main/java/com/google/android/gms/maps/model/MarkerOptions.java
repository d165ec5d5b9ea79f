// Stand-in for the maps SDK's marker options (its renderer can't run here).
package com.google.android.gms.maps.model;

public class MarkerOptions {
    private LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    @Override
    public String toString() {
        return String.valueOf(position);
    }
}
