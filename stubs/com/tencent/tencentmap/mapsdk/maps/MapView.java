/*
 * Stand-in for the Tencent map SDK's MapView: a plain frame (a flat land-coloured background,
 * no tiles) holding the stand-in TencentMap; an open info window is shown as a child above its
 * marker, and a tap on it is the map's info window click. Lifecycle calls have nothing to do.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class MapView extends FrameLayout {
    private final TencentMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(0xFFEAE6DC);
        map = new TencentMap(this);
    }

    public TencentMap getMap() {
        return map;
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        map.placeInfoWindow();
    }

    /** Shows the info window centred above the marker (or takes nothing when window is null). */
    @SuppressLint("ClickableViewAccessibility")
    void placeInfoWindow(View window, final Marker marker) {
        if (window == null) {
            return;
        }
        if (window.getParent() != this) {
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            window.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    map.clickInfoWindow(marker, (int) event.getX(), (int) event.getY());
                }
                return true;
            });
        }
        LatLng position = marker.getPosition();
        if (position == null) {
            return;
        }
        window.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        Point p = map.getProjection().toScreenLocation(position);
        window.setTranslationX(p.x - window.getMeasuredWidth() / 2f);
        window.setTranslationY(p.y - window.getMeasuredHeight() - 40 * getResources().getDisplayMetrics().density);
    }
}
