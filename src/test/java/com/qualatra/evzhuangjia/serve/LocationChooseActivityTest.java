/*
 * Exercises the place picker under Robolectric, opening each activity with a from extra through
 * open. Typing a place finds it, and a tapped row comes back with result code 26 and is kept in
 * the search history that later opens show. The my-location row returns the saved current_lat with
 * code 25, and a place chosen on the map is passed through. The tests also check the offline
 * toasts and the history rules: at most ten places, newest first, no repeats, D-pad navigation
 * that skips the clear row, and clearing after a confirm dialog.
 */
package com.qualatra.evzhuangjia.serve;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.flyco.dialog.widget.NormalDialog;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.features.serve.view.LocationChooseActivity;
import com.qualatra.evzhuangjia.features.task.view.MapChooseActivity;
import com.qualatra.evzhuangjia.greendao.SearchHistory;
import com.qualatra.evzhuangjia.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocationChooseActivityTest {

    /**
     * Builds the activity with its from extra and runs it through setup; from=1 answered a found
     * place with 26, and from=0 answered my location with 25.
     */
    private static LocationChooseActivity open(int from) {
        return Robolectric.buildActivity(LocationChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationChooseActivity.class).putExtra("from", from)).setup().get();
    }

    /**
     * The adapter's items are SearchHistory rows, followed by one extra row that the counts below
     * subtract.
     */
    private static String name(ListView list, int position) {
        return ((SearchHistory) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void typedPlaceIsFoundReturnedAndKeptAsWellAsMyLocationAndTheMapsChoice() throws Exception {
        LocationChooseActivity activity = open(1);
        final ListView list = activity.findViewById(R.id.mListView);
        ((EditText) activity.findViewById(R.id.et_search_location)).setText("天津");
        // Search results arrive asynchronously; wait for exactly two rows with 天津市 first.
        waitUntil(() -> list.getAdapter().getCount() == 2 && "天津市".equals(name(list, 0)));
        list.performItemClick(null, 0, 0);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(26, shadow.getResultCode());
        assertEquals("天津市", shadow.getResultIntent().getStringExtra("name"));
        assertEquals(39.3434, shadow.getResultIntent().getDoubleExtra("latitue", 0), 1e-4);
        // A fresh activity shows the chosen place at the top of its history, which proves the pick
        // was saved.
        assertEquals("天津市", name(open(0).findViewById(R.id.mListView), 0));

        // The my-location row must return this saved latitude unchanged, checked to 1e-9.
        UserPrefs.put(RuntimeEnvironment.getApplication(), "current_lat", 31.2304);
        activity = open(0);
        activity.findViewById(R.id.ll_my_location).performClick();
        assertEquals(25, shadowOf(activity).getResultCode());
        assertEquals("我的位置", shadowOf(activity).getResultIntent().getStringExtra("name"));
        assertEquals(31.2304, shadowOf(activity).getResultIntent().getDoubleExtra("latitue", 0), 1e-9);

        activity = open(0);
        activity.findViewById(R.id.ll_map_choose).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MapChooseActivity.class.getName(), request.intent.getComponent().getClassName());
        // Answers the map chooser with result code 28; the picker must forward the chosen name in
        // its own result.
        shadowOf(activity).receiveResult(request.intent, 28, new Intent().putExtra("name", "天安门")
                .putExtra("latitue", 39.9087).putExtra("longitude", 116.3975));
        assertEquals("天安门", shadowOf(activity).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void noNetworkShowsItsMessage() {
        // With no active network, both the typed search and the map button must answer with their
        // own offline toasts.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LocationChooseActivity activity = open(0);
        ((EditText) activity.findViewById(R.id.et_search_location)).setText("天津");
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_map_choose).performClick();
        assertEquals("网络断开连接，请检查网络!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyKeepsTenPlacesNewestFirstWithoutRepeatsAndClears() {
        LocationChooseActivity first = open(0);
        // Saves eleven places, 地点0 to 地点10, one more than the history keeps.
        for (int i = 0; i <= 10; i++) {
            first.saveSearchHistory(new SearchHistory(null, "地点" + i, "地址" + i, 39.9, 116.4));
        }
        // Resaving 地点3 with the same address moves it to the front instead of adding a copy.
        first.saveSearchHistory(new SearchHistory(null, "地点3", "地址3", 39.9, 116.4));
        // The same name with a new address counts as a different place, so both 地点3 rows stay;
        // that makes twelve distinct places, and 地点0 and 地点1 drop off the end.
        first.saveSearchHistory(new SearchHistory(null, "地点3", "别处", 39.9, 116.4));

        LocationChooseActivity activity = open(0);
        ListView list = activity.findViewById(R.id.mListView);
        // The minus one removes the clear-history row that follows the places.
        assertEquals(10, list.getAdapter().getCount() - 1);
        assertEquals("别处", ((SearchHistory) list.getAdapter().getItem(0)).getAddress());
        assertEquals("地点3", name(list, 1));
        assertEquals("地点10", name(list, 2));
        assertEquals("地点2", name(list, 9));

        // keys move down the places but not onto the clear row, which is no place
        activity.getWindow().getDecorView().measure(480 | View.MeasureSpec.EXACTLY, 1600 | View.MeasureSpec.EXACTLY);
        activity.getWindow().getDecorView().layout(0, 0, 480, 1600);
        list.requestFocus();
        // Ten down presses are one more than needed to go from row 0 to row 9, so the result
        // proves the clear row is never selected; DPAD_CENTER then picks the selected row.
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER}) {
            for (int i = 0; i < (key == KeyEvent.KEYCODE_DPAD_DOWN ? 10 : 1); i++) {
                list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
                list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
            }
        }
        assertEquals("地点2", shadowOf(activity).getResultIntent().getStringExtra("name"));

        // Row 10 is the clear row; clickButton(1) presses the confirm dialog's second button,
        // after which a new activity must list no places.
        list.getAdapter().getView(10, null, list).findViewById(R.id.tv_clear_history).performClick();
        ((NormalDialog) ShadowDialog.getLatestDialog()).clickButton(1);
        assertEquals(0, open(0).<ListView>findViewById(R.id.mListView).getCount() - 1);
    }
}
