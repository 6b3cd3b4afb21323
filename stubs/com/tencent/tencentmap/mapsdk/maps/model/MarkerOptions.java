/*
 * Stand-in for the Tencent map SDK's MarkerOptions: what a new marker starts with.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public class MarkerOptions {
    LatLng position;
    BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions(LatLng position) {
        this.position = position;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    /** The icon's point on the marker's place; nothing is drawn, so it goes unused. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
