/*
 * Stand-in for the Tencent map SDK's Marker: a point on the stand-in map with an icon, a tag,
 * a z-index and an info window; the map (TencentMap) keeps it and opens its info window.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Point;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

public class Marker {
    private final TencentMap map;
    private final LatLng position;
    private BitmapDescriptor icon;
    private Object tag;
    private float zIndex;
    private boolean infoWindowEnable = true;
    private Point fixingPoint;

    public Marker(TencentMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
    }

    /** The fixed screen point's place when the marker is pinned to the screen. */
    public LatLng getPosition() {
        return fixingPoint != null ? map.getProjection().fromScreenLocation(fixingPoint) : position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public void setInfoWindowEnable(boolean enable) {
        infoWindowEnable = enable;
        if (!enable) {
            hideInfoWindow();
        }
    }

    /** Pins the marker to a screen point: it stays there while the camera moves. */
    public void setFixingPoint(int x, int y) {
        fixingPoint = new Point(x, y);
    }

    public void showInfoWindow() {
        map.openInfoWindow(this);
    }

    public void hideInfoWindow() {
        if (map.getInfoWindowMarker() == this) {
            map.openInfoWindow(null);
        }
    }

    public void remove() {
        map.removeElement(this);
    }
}
