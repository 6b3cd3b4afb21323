/*
 * Stand-in for the Tencent map SDK's CameraUpdate: a move of the stand-in map's camera.
 */
package com.tencent.tencentmap.mapsdk.maps;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;

public class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, for a view of width x height pixels. */
    CameraPosition apply(CameraPosition from, int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target, zoom != null ? zoom : from.zoom, from.tilt, from.bearing);
        }
        float newZoom = Projection.MAX_ZOOM;
        double dx = Projection.worldX(bounds.northeast.longitude) - Projection.worldX(bounds.southwest.longitude);
        double dy = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
        // An unmeasured view is taken as 480 × 800 pixels, so bounds fitted before layout get a
        // zoom for that size.
        int w = width > 0 ? width : 480, h = height > 0 ? height : 800;
        if (dx > 0) {
            newZoom = (float) Math.min(newZoom, log2(Math.max(1, w - 2 * padding) / dx));
        }
        if (dy > 0) {
            newZoom = (float) Math.min(newZoom, log2(Math.max(1, h - 2 * padding) / dy));
        }
        return new CameraPosition(bounds.getCenter(), Math.max(Projection.MIN_ZOOM, newZoom), from.tilt, from.bearing);
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }
}
