/*
 * Covers route planning under Robolectric against the local backend. Choosing an end makes the
 * activity load a route and the charging stations along it, draw them on the Tencent map and fill
 * its summary views. The helpers fake the picker's answer with result code 26, wait for the
 * loading overlay to lift, and pick the station markers out of the map by tag and z-index. The
 * tests check which stations show and in what order, routing via a station, the failure toast, the
 * distance format, the start defaulting to the saved location, and a ten-entry route history.
 */
package com.qualatra.evzhuangjia.serve;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.ActionSheetDialog;
import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.bean.RouteChargingBean;
import com.qualatra.evzhuangjia.features.serve.view.LocationChooseActivity;
import com.qualatra.evzhuangjia.features.serve.view.RoutePlanningActivity;
import com.qualatra.evzhuangjia.greendao.RoutePlanningHistory;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoutePlanningActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Must run before an activity is set up; that activity then starts its routes from these
     * coordinates.
     */
    private static void saveLocation(double lat, double lng) {
        UserPrefs.put(RuntimeEnvironment.getApplication(), "current_lat", lat);
        UserPrefs.put(RuntimeEnvironment.getApplication(), "current_lng", lng);
    }

    /** Names the start if it is empty (its default text is hidden), taps the end field and answers as LocationChooseActivity does. */
    private static void chooseEnd(RoutePlanningActivity activity, String name, double lat, double lng) {
        // startDefaultsToTheSavedCurrentLocation relies on the start being called 我的位置, so that an
        // end of that name is refused.
        if (text(activity, R.id.et_start).isEmpty()) {
            ((TextView) activity.findViewById(R.id.et_start)).setText("我的位置");
        }
        activity.findViewById(R.id.et_end).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LocationChooseActivity.class.getName(), request.intent.getComponent().getClassName());
        // Result code 26 with name, latitue and longitude extras is the shape in which
        // LocationChooseActivityTest saw a searched place returned.
        shadowOf(activity).receiveResult(request.intent, 26,
                new Intent().putExtra("name", name).putExtra("latitue", lat).putExtra("longitude", lng));
    }

    private static TencentMap map(RoutePlanningActivity activity) {
        return ((MapView) activity.findViewById(R.id.mMapView)).getMap();
    }

    /**
     * Keeps only markers that have a tag and sit at z-index 1, in the map's own marker order; any
     * other marker fails one of the checks and is skipped.
     */
    private static List<Marker> stationMarkers(RoutePlanningActivity activity) {
        List<Marker> markers = new ArrayList<>();
        for (Marker marker : map(activity).getMarkers()) {
            if (marker.getTag() != null && marker.getZIndex() == 1.0f) {
                markers.add(marker);
            }
        }
        return markers;
    }

    private static List<String> stationNames(RoutePlanningActivity activity) {
        List<String> names = new ArrayList<>();
        for (Marker marker : stationMarkers(activity)) {
            // A station marker's tag is its RouteChargingBean data entry, whose name the order
            // assertions compare.
            names.add(((RouteChargingBean.DataBeanX.DataBean) marker.getTag()).getName());
        }
        return names;
    }

    /**
     * The 1e-4 degree tolerance is about 11 m of latitude, so small rounding in the drawn points
     * still passes.
     */
    private static void assertAt(double lat, double lng, LatLng point) {
        assertEquals(lat, point.latitude, 1e-4);
        assertEquals(lng, point.longitude, 1e-4);
    }

    private static String text(RoutePlanningActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Chooses the end and waits for the route and the stations along it. */
    private static void plan(RoutePlanningActivity activity, String name, double lat, double lng) throws Exception {
        chooseEnd(activity, name, lat, lng);
        // The overlay goes back to GONE whether the request succeeds or fails, which is what lets
        // aFailedRequestLiftsTheLoadingOverlay use this helper too.
        waitUntil(() -> activity.findViewById(R.id.ll_loading).getVisibility() == View.GONE);
    }

    @Test
    public void routeIsDrawnWithStationsAlongItAndNavigatesViaAStation() throws Exception {
        final RoutePlanningActivity activity = Robolectric.setupActivity(RoutePlanningActivity.class);
        plan(activity, "通州", 39.9087, 116.657);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_route).getVisibility());
        assertEquals(1, map(activity).getPolylines().size());
        assertEquals("2", text(activity, R.id.tv_charging_pile_num));

        // Takes the second station in passing order, expected to be 国贸充电站 with 4 slow piles.
        Marker station = stationMarkers(activity).get(1);
        map(activity).clickMarker(station);
        View window = activity.findViewById(R.id.tv_charge_name);
        assertEquals("国贸充电站", text(activity, R.id.tv_charge_name));
        assertEquals("4", text(activity, R.id.tv_slow_num));
        // the info window's right side: route via this station
        map(activity).clickInfoWindow(station, ((View) window.getParent().getParent()).getMeasuredWidth() - 5, 5);
        // Routing via the station redraws the polyline; its fifth point must lie at 39.9087,
        // 116.4605, the same place the next test uses for 国贸.
        waitUntil(() -> activity.findViewById(R.id.ll_start_navigation1).getVisibility() == View.VISIBLE);
        assertAt(39.9087, 116.4605, map(activity).getPolylines().get(0).getPoints().get(4));

        activity.findViewById(R.id.tv_start_navigation1).performClick();
        // The Robolectric package manager has no map apps installed, so the first navigation
        // choice ends in a toast starting 请先安装.
        ListView items = ((ActionSheetDialog) ShadowDialog.getLatestDialog()).getListView();
        items.performItemClick(null, 0, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请先安装"));
    }

    @Test
    public void onlyStationsNearTheRouteShowInTheOrderPassed() throws Exception {
        saveLocation(39.9836, 116.3164);
        // From this saved start to 国贸, all three stations must show in the order the route passes
        // them.
        final RoutePlanningActivity activity = Robolectric.setupActivity(RoutePlanningActivity.class);
        plan(activity, "国贸", 39.9087, 116.4605);
        assertEquals(Arrays.asList("中关村充电站", "王府井充电站", "国贸充电站"), stationNames(activity));
        // Swapping start and end reverses the route, so the order must begin at 国贸充电站 and the
        // start field take the old end's name.
        activity.findViewById(R.id.iv_switch).performClick();
        waitUntil(() -> stationNames(activity).size() == 3 && stationNames(activity).get(0).equals("国贸充电站"));
        assertEquals("国贸", text(activity, R.id.et_start));

        // These are the same coordinates that startDefaultsToTheSavedCurrentLocation sees as the
        // default start.
        saveLocation(39.908692, 116.397477);
        final RoutePlanningActivity east = Robolectric.setupActivity(RoutePlanningActivity.class);
        // 中关村 lies 9 km off this route
        plan(east, "通州", 39.9087, 116.657);
        assertEquals(Arrays.asList("王府井充电站", "国贸充电站"), stationNames(east));
        // 国贸 lies on the same line 3.5 km past this route's end
        plan(east, "东单", 39.9087, 116.42);
        // Planning again on the same activity must replace the earlier station markers rather than
        // add to them.
        assertEquals(Arrays.asList("王府井充电站"), stationNames(east));
    }

    @Test
    public void aFailedRequestLiftsTheLoadingOverlay() throws Exception {
        final RoutePlanningActivity activity = Robolectric.setupActivity(RoutePlanningActivity.class);
        // With the server stopped the route request fails; plan still returns because the overlay
        // lifts, and a retry toast must show.
        backend.stop();
        plan(activity, "通州", 39.9087, 116.657);
        assertEquals("请检查网络后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void distanceIsInMetresBelowOneKilometreElseKilometres() throws Exception {
        saveLocation(39.9042, 116.4074);
        final RoutePlanningActivity activity = Robolectric.setupActivity(RoutePlanningActivity.class);
        plan(activity, "东单", 39.9042, 116.4124);
        // The 东单 route is under a kilometre and shows whole metres, 426; the 天津市 route shows
        // kilometres to one decimal, 102.7.
        assertEquals("426", text(activity, R.id.tv_distance1));
        plan(activity, "天津市", 39.3434, 117.3616);
        assertEquals("102.7", text(activity, R.id.tv_distance1));
    }

    @Test
    public void startDefaultsToTheSavedCurrentLocation() throws Exception {
        final RoutePlanningActivity beijing = Robolectric.setupActivity(RoutePlanningActivity.class);
        chooseEnd(beijing, "天津市", 39.3434, 117.3616);
        waitUntil(() -> map(beijing).getPolylines().size() == 1);
        // Nothing was saved in this test, so the first polyline point is the default start,
        // 39.908692, 116.397477.
        assertAt(39.908692, 116.397477, map(beijing).getPolylines().get(0).getPoints().get(0));
        // a refused end (the start's name) keeps the end's place: the swapped route starts there
        chooseEnd(beijing, "我的位置", 31.0, 121.0);
        // The refused end only raises a toast; after the swap, the route must start at 39.3434,
        // the earlier end, not at the refused 31.0.
        assertEquals("起点与终点不能相同", ShadowToast.getTextOfLatestToast());
        beijing.findViewById(R.id.iv_switch).performClick();
        waitUntil(() -> map(beijing).getPolylines().size() == 1
                && Math.abs(map(beijing).getPolylines().get(0).getPoints().get(0).latitude - 39.3434) < 1e-4);

        saveLocation(31.2304, 121.4737);
        final RoutePlanningActivity shanghai = Robolectric.setupActivity(RoutePlanningActivity.class);
        chooseEnd(shanghai, "杭州市", 30.2741, 120.1551);
        waitUntil(() -> map(shanghai).getPolylines().size() == 1);
        // A saved location replaces the default and becomes the route's first point.
        assertAt(31.2304, 121.4737, map(shanghai).getPolylines().get(0).getPoints().get(0));
    }

    @Test
    public void historyKeepsTenRoutesNewestFirstWithoutRepeatsReusableAndClearable() throws Exception {
        RoutePlanningActivity first = Robolectric.setupActivity(RoutePlanningActivity.class);
        for (int i = 0; i <= 10; i++) {
            // Eleven routes, 终点0 to 终点10, whose end latitude rises by 0.01 each step; 终点3 sits at
            // 39.9042 + 0.03 = 39.9342.
            first.saveHistory(new RoutePlanningHistory(null, "我的位置", 39.9042, 116.4074, "终点" + i, 39.9042 + i / 100.0, 116.5));
        }
        // Resaving 终点3 with the same points moves it to the front without a copy, so only 终点0, the
        // oldest, is dropped and 终点1 ends up last.
        first.saveHistory(new RoutePlanningHistory(null, "我的位置", 39.9042, 116.4074, "终点3", 39.9342, 116.5));

        final RoutePlanningActivity activity = Robolectric.setupActivity(RoutePlanningActivity.class);
        ListView list = activity.findViewById(R.id.mListView);
        // One adapter row beyond the ten routes is the clear row, fetched at position 10 below.
        assertEquals(10, list.getAdapter().getCount() - 1);
        assertEquals("终点3", ((RoutePlanningHistory) list.getAdapter().getItem(0)).getEndName());
        assertEquals("终点10", ((RoutePlanningHistory) list.getAdapter().getItem(1)).getEndName());
        assertEquals("终点1", ((RoutePlanningHistory) list.getAdapter().getItem(9)).getEndName());

        // Tapping a history row puts its end back in the end field and plans that route again.
        list.performItemClick(null, 0, 0);
        assertEquals("终点3", text(activity, R.id.et_end));
        waitUntil(() -> map(activity).getPolylines().size() == 1);

        list.getAdapter().getView(10, null, list).findViewById(R.id.tv_clear_history).performClick();
        // Clearing needs no confirm dialog here, and a new activity's getCount is 0 with no minus
        // one, so the clear row is gone too.
        assertEquals(0, Robolectric.setupActivity(RoutePlanningActivity.class).<ListView>findViewById(R.id.mListView).getCount());
    }
}
