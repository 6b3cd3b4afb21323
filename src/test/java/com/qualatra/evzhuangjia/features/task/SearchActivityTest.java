/*
 * Searches for a place through the test backend and picks the single hit, which must come back as
 * the screen's result. A second screen opened in the same test must then show that place from the
 * stored search history. Clearing the history through the confirm dialog must empty both the list
 * and the stored table.
 */
package com.qualatra.evzhuangjia.features.task;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.features.task.view.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private SearchActivity open() {
        // With "from" set to 1 the screen searches places, as the hint checked below shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("from", 1);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchReturnsThePlaceAndKeepsItInHistory() throws Exception {
        SearchActivity search = open();
        assertEquals("搜索地点", ((TextView) search.findViewById(R.id.tv_search_hint)).getText().toString());
        ((EditText) search.findViewById(R.id.et_search)).setText("望京");
        final ListView list = search.findViewById(R.id.mListView);
        // The list carries an extra view, so its adapter is a wrapper; the wrapped adapter's count
        // is the number of hits. Results arrive asynchronously after the text changes.
        waitUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1);
        // Position 0 is the hit itself, since the extra view is a footer.
        list.performItemClick(null, 0, 0);
        Intent result = shadowOf(search).getResultIntent();
        assertEquals(1, shadowOf(search).getResultCode());
        assertEquals("望京SOHO充电站", result.getStringExtra("name"));
        assertEquals(39.9963, result.getDoubleExtra("latitue", 0), 1e-6);

        // A new screen reads the history the first pick saved.
        SearchActivity again = open();
        ListView history = again.findViewById(R.id.mListView);
        assertEquals(2, history.getAdapter().getCount());    // the saved place and the clear footer
        again.findViewById(R.id.tv_clear_history).performClick();
        NormalDialog dialog = (NormalDialog) ShadowDialog.getLatestDialog();
        assertEquals("清空历史记录", dialog.getContent());
        // Button 0 confirms; the history is cleared and the clear footer hidden.
        dialog.clickButton(0);
        // Only the footer is left.
        assertEquals(1, history.getAdapter().getCount());
        assertEquals(View.GONE, again.findViewById(R.id.tv_clear_history).getVisibility());
        assertEquals(0, ChargeStationApplication.getInstance().getDaoSession().getSearchHistoryDao().count());
    }
}
