/*
 * Tests the search screen against a local backend. Its suggestion, result and history fragments
 * are reached through the fragment manager. Rows are checked by binding them straight into view
 * holders instead of laying the lists out. A search finishes the screen and broadcasts a result
 * action, and opening the screen again shows the last keyword, its results and the history. Other
 * tests cover view holder reuse, the order and clearing of history, and the map-app choice, which
 * depends on installed packages.
 */
package com.qualatra.evzhuangjia.legacy;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.SearchActivity;
import com.qualatra.evzhuangjia.component.MyDialog;
import com.qualatra.evzhuangjia.controller.KeywordController;
import com.qualatra.evzhuangjia.features.poi.view.PoiInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegacySearchTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static RecyclerView list(SearchActivity screen, int fragment) {
        // The fragment's root view is itself the RecyclerView, so it is cast directly.
        return (RecyclerView) screen.getSupportFragmentManager().findFragmentById(fragment).getView();
    }

    /** Binds row `position` of the list into a fresh view holder and returns its view. */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView list, int position) {
        // Creating a holder with view type 0 and binding it directly skips layout. Each call makes
        // a new holder, unlike the single reused holder in the reuse test.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    @Test
    public void keywordSuggestsThenFindsStationsThatOpenDetailAndMapChoice() throws Exception {
        SearchActivity screen = Robolectric.setupActivity(SearchActivity.class);
        ((TextView) screen.findViewById(R.id.search_input)).setText("北京");
        RecyclerView suggestions = list(screen, R.id.assoc_frag);
        // Suggestions arrive asynchronously, and the backend is expected to return exactly three
        // for this keyword.
        waitUntil(() -> suggestions.getAdapter().getItemCount() == 3);

        screen.findViewById(R.id.search_button).performClick();
        waitUntil(screen::isFinishing);
        // Index 0 is the first broadcast sent by the app in this test.
        assertEquals("action.evzhuangjia.searchresult", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        SearchActivity again = Robolectric.setupActivity(SearchActivity.class);
        // The reopened screen restores the keyword and results without a new search, so the result
        // count is asserted with no wait. History row 0 holds the keyword.
        assertEquals("北京", ((TextView) again.findViewById(R.id.search_input)).getText().toString());
        RecyclerView results = list(again, R.id.search_frag);
        assertEquals(3, results.getAdapter().getItemCount());
        assertEquals("北京", ((TextView) row(list(again, R.id.hist_frag), 0).findViewById(R.id.search_text)).getText().toString());

        View first = row(results, 0);
        first.findViewById(R.id.btn_detail).performClick();
        Intent detail = shadowOf(again).getNextStartedActivity();
        assertEquals(PoiInfoActivity.class.getName(), detail.getComponent().getClassName());
        // launch builds the detail screen from the captured intent. Its name loads asynchronously
        // and must equal the station name in the result row.
        PoiInfoActivity poi = AppTestSupport.<PoiInfoActivity>launch(detail).get();
        TextView name = poi.findViewById(R.id.poi_info_name);
        waitUntil(() -> name.getText().length() > 0);
        assertEquals(((TextView) first.findViewById(R.id.station_name)).getText().toString(), name.getText().toString());

        first.findViewById(R.id.nav_button).performClick();
        // The nav button opens a MyDialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void reusedRowShowsOnlyItsOwnStationsCarIcon() throws Exception {
        SearchActivity screen = Robolectric.setupActivity(SearchActivity.class);
        ((TextView) screen.findViewById(R.id.search_input)).setText("福田");
        waitUntil(() -> list(screen, R.id.assoc_frag).getAdapter().getItemCount() > 0);
        screen.findViewById(R.id.search_button).performClick();
        waitUntil(screen::isFinishing);

        RecyclerView results = list(Robolectric.setupActivity(SearchActivity.class), R.id.search_frag);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = results.getAdapter();
        // One holder is bound to each position in turn, as happens when a RecyclerView recycles
        // rows. After each bind, its icon must match a new holder bound to the same row, so an
        // icon left over from an earlier row shows up as a mismatch.
        RecyclerView.ViewHolder reused = adapter.onCreateViewHolder(results, 0);
        int icons = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.onBindViewHolder(reused, i);
            boolean own = ((ImageView) row(results, i).findViewById(R.id.car_type_icon)).getDrawable() != null;
            icons += own ? 1 : 0;
            assertEquals(own, ((ImageView) reused.itemView.findViewById(R.id.car_type_icon)).getDrawable() != null);
        }
        // The results need at least one row with an icon and one without, or the reuse check
        // proves nothing.
        assertTrue(icons > 0 && icons < adapter.getItemCount());
    }

    @Test
    public void historyKeepsNewestFirstOnceEachAndClears() throws Exception {
        KeywordController.saveKeyword(RuntimeEnvironment.getApplication(), "望京", -1, -1);
        KeywordController.saveKeyword(RuntimeEnvironment.getApplication(), "来广营", -1, -1);
        // Three saves of two keywords give three rows: 望京, then 来广营, then a last row whose click
        // clears the history. A repeated keyword is therefore kept once and moved to the front.
        KeywordController.saveKeyword(RuntimeEnvironment.getApplication(), "望京", -1, -1);
        SearchActivity screen = Robolectric.setupActivity(SearchActivity.class);
        RecyclerView history = list(screen, R.id.hist_frag);
        assertEquals(3, history.getAdapter().getItemCount());
        assertEquals("望京", ((TextView) row(history, 0).findViewById(R.id.search_text)).getText().toString());
        assertEquals("来广营", ((TextView) row(history, 1).findViewById(R.id.search_text)).getText().toString());

        row(history, 2).findViewById(R.id.search_text).performClick();
        assertEquals(0, history.getAdapter().getItemCount());
        // A new screen also shows an empty history, so the clear reaches the stored history and
        // not only the adapter.
        assertEquals(0, list(Robolectric.setupActivity(SearchActivity.class), R.id.hist_frag).getAdapter().getItemCount());
    }

    @Test
    public void mapAppIsOfferedOnlyWhenInstalled() throws Exception {
        SearchActivity screen = Robolectric.setupActivity(SearchActivity.class);
        // Before any station is chosen, itemFunc2 starts nothing.
        screen.itemFunc2();
        assertNull(shadowOf(screen).getNextStartedActivity());

        // Choosing a station at 39.99, 116.48 through the list callback gives the map items a
        // destination. The app behind itemFunc1 is not installed, so it toasts and starts nothing.
        screen.onListFragmentInteraction(new com.qualatra.evzhuangjia.fragment.searchpack.search.dummy.DummyContent.DummyItem(
                "0", "站", "", "", "", "", 39.99, 116.48, "101", 10001, 0, -1, screen), 1);
        screen.itemFunc1();
        assertEquals("未安装该地图应用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());

        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        // Installing a package with this name through the shadow package manager lets itemFunc2
        // start navigation. The URI's latitude starts 39.98, not the 39.99 passed in, so the
        // coordinate is changed before the URI is built.
        shadowOf(screen.getPackageManager()).installPackage(amap);
        screen.itemFunc2();
        String uri = shadowOf(screen).getNextStartedActivity().getDataString();
        assertTrue(uri, uri.startsWith("androidamap://navi?sourceApplication=桩家&lat=39.98"));
    }
}
