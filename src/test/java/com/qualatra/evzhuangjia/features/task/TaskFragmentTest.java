/*
 * Drives the task tab of the main screen against a local backend that is started before each test
 * and stopped after it. The test seeds a location, switches to the task tab and checks that the
 * list fills from the backend. It then feeds fake results back from the search and city pickers
 * and checks that the map camera moves to each place. Last, it checks that tapping the POI panel
 * starts the edit screen with the name shown on the panel. The location is held both in user prefs
 * and in two system properties, and tearDown clears the properties.
 */
package com.qualatra.evzhuangjia.features.task;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.MainActivity;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.bean.TaskBean;
import com.qualatra.evzhuangjia.features.charge.CityListActivity;
import com.qualatra.evzhuangjia.features.task.view.SearchActivity;
import com.qualatra.evzhuangjia.features.task.view.TaskEditActivity;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The backend is started for each test and kept in this field so that tearDown can stop
        // the same instance.
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        // System properties are JVM-wide and outlive Robolectric's reset of the app between tests.
        // Clearing them here keeps this location from reaching any later test that runs in the
        // same JVM.
        System.clearProperty("evzj.lat");
        System.clearProperty("evzj.lng");
        backend.stop();
    }

    @Test
    public void taskTabListsNearbyTasksMovesToTheSearchedPlaceAndOpensATask() throws Exception {
        UserPrefs.put(org.robolectric.RuntimeEnvironment.getApplication(), "current_lat", "39.9963");
        UserPrefs.put(org.robolectric.RuntimeEnvironment.getApplication(), "current_lng", "116.4810");
        // the charge tab saves the device's location there when its fix comes
        System.setProperty("evzj.lat", "39.9963");
        System.setProperty("evzj.lng", "116.4810");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab_task).performClick();
        // Idling the main looper runs the work queued by the tab switch, so the task fragment's
        // views exist before the lookups below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(main);

        main.findViewById(R.id.iv_list_model).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_list_model).getVisibility());
        final ListView list = main.findViewById(R.id.mListView);
        // The list fills asynchronously from the backend, so the test polls for it. Without the
        // wait, getItem(0) on an empty adapter would throw.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals("望京SOHO充电站", ((TaskBean.Task) list.getAdapter().getItem(0)).getName());

        main.findViewById(R.id.ll_search).performClick();
        ShadowActivity.IntentForResult search = shadow.getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        // Request code 1 and these extra keys must match what the fragment reads, including the
        // spelling of latitue. The camera target is then checked against 31.2355 to within 1e-6.
        shadow.receiveResult(search.intent, 1, new Intent().putExtra("name", "陆家嘴充电站")
                .putExtra("latitue", 31.2355).putExtra("longitude", 121.5020));
        LatLng target = ((MapView) main.findViewById(R.id.map)).getMap().getCameraPosition().target;
        assertEquals(31.2355, target.latitude, 1e-6);

        main.findViewById(R.id.tv_city_name).performClick();
        ShadowActivity.IntentForResult city = shadow.getNextStartedActivityForResult();
        assertEquals(CityListActivity.class.getName(), city.intent.getComponent().getClassName());
        // The city is written to prefs as well as sent as the result extra, so both sources agree
        // on the chosen city.
        UserPrefs.put(main, "choose_city", "杭州市");
        shadow.receiveResult(city.intent, 100, new Intent().putExtra("city_choose", "杭州市"));
        assertEquals("杭州市", ((TextView) main.findViewById(R.id.tv_city_name)).getText().toString());
        // The camera move for a chosen city finishes asynchronously, so it is polled until the
        // latitude is within 1e-6 of 30.2741.
        waitUntil(() -> Math.abs(((MapView) main.findViewById(R.id.map)).getMap().getCameraPosition().target.latitude - 30.2741) < 1e-6);

        // Switching back to map mode makes the POI panel the click target. The edit intent must
        // carry, under POIName, the same text that tv_poi_name shows.
        main.findViewById(R.id.iv_map_model).performClick();
        main.findViewById(R.id.ll_poi_message).performClick();
        Intent edit = shadow.getNextStartedActivity();
        assertEquals(TaskEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(((TextView) main.findViewById(R.id.tv_poi_name)).getText().toString(), edit.getStringExtra("POIName"));
    }
}
