/*
 * Stand-in for the Tencent map SDK's Polyline: the points of a line on the stand-in map.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import java.util.ArrayList;
import java.util.List;

public class Polyline {
    private final TencentMap map;
    private final List<LatLng> points;

    public Polyline(TencentMap map, PolylineOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        map.removeElement(this);
    }
}
