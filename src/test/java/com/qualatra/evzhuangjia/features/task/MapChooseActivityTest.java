/*
 * Opens the map picker, waits for its own position marker and the centre pin, moves the camera to
 * a point in Shanghai and waits for the reverse geocoded name to appear. Confirming must then
 * return that name and the camera centre's coordinates with the screen's result code.
 */
package com.qualatra.evzhuangjia.features.task;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.features.task.view.MapChooseActivity;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapChooseActivityTest {

    @Test
    public void returnsTheReverseGeocodedCentre() throws Exception {
        // Started without an intent; the screen needs no extras.
        MapChooseActivity screen = Robolectric.setupActivity(MapChooseActivity.class);
        TencentMap map = ((MapView) screen.findViewById(R.id.mMapView)).getMap();
        waitUntil(() -> map.getMarkers().size() == 2);    // own place and the centre pin

        // The centre pin follows the camera, so moving it sets the point to geocode.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(31.2304, 121.4737), 13f));
        final TextView name = screen.findViewById(R.id.tv_choose_name);
        // Geocoding is asynchronous; the address panel only becomes visible once a name has
        // arrived.
        waitUntil(() -> screen.findViewById(R.id.ll_address).getVisibility() == View.VISIBLE);
        assertTrue(name.getText().toString().startsWith("上海"));

        screen.findViewById(R.id.tv_sure).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(0x1c, shadowOf(screen).getResultCode());
        assertEquals(name.getText().toString(), result.getStringExtra("name"));
        // The screen writes the centre under "latitue" and "longitude"; a tolerance of 1e-4 allows
        // for rounding of the camera centre.
        assertEquals(31.2304, result.getDoubleExtra("latitue", 0), 1e-4);
        assertEquals(121.4737, result.getDoubleExtra("longitude", 0), 1e-4);
    }
}
