/*
 * Drives ChargeSearchActivity under Robolectric against a Backend that setUp starts and tearDown
 * stops for each test. setUp launches the screen with the int extra "from" set to 0 and keeps its
 * result ListView, whose rows row() reads back as ChargeSearchHistory names. One test types a
 * place and checks that the picked suggestion comes back as the activity result and is stored
 * through the greenDAO session. The other calls addHistory directly to check the ten-entry limit,
 * newest-first order, duplicate handling and clearing.
 */
package com.qualatra.evzhuangjia.features.charge;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.features.charge.view.ChargeSearchActivity;
import com.qualatra.evzhuangjia.greendao.ChargeSearchHistory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeSearchActivityTest {
    private Backend backend;
    private ChargeSearchActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChargeSearchActivity.class).putExtra("from", 0);
        activity = AppTestSupport.<ChargeSearchActivity>launch(intent).get();
        list = activity.findViewById(R.id.mListView);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Casts the adapter item, so it suits only positions that hold history entries. The adapter
     * reports one more item than there are entries, which is why the tests subtract one from
     * getCount().
     */
    private String row(int position) {
        return ((ChargeSearchHistory) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void typedPlaceIsReturnedAndKeptInHistory() throws Exception {
        assertEquals(activity.getString(R.string.task_search_charge_hint),
                ((TextView) activity.findViewById(R.id.tv_search_hint)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_search)).setText("深圳");
        // Because of that extra item, a count above one means at least one real suggestion row is
        // present.
        waitUntil(() -> list.getAdapter().getCount() > 1);
        assertEquals("深圳市", row(0));
        shadowOf(list).performItemClick(0);
        Intent result = shadowOf(activity).getResultIntent();
        // Code 20 and the extras name, latitue, longitude and flag are what ChargeingFrgmentTest
        // passes back to the charge fragment as a search result.
        assertEquals(20, shadowOf(activity).getResultCode());
        assertEquals("深圳市", result.getStringExtra("name"));
        assertEquals(22.5431, Double.parseDouble(result.getStringExtra("latitue")), 1e-4);
        assertEquals(114.0579, Double.parseDouble(result.getStringExtra("longitude")), 1e-4);
        assertTrue(result.getBooleanExtra("flag", false));
        assertEquals(1, ChargeStationApplication.getInstance().getDaoSession().getChargeSearchHistoryDao().count());
    }

    @Test
    public void historyKeepsTenNewestFirstWithoutDuplicatesAndClears() {
        // Adds 地点0 through 地点10, eleven entries, one more than the list keeps.
        for (int i = 0; i < 11; i++) {
            activity.addHistory(new ChargeSearchHistory(null, "地点" + i, "街道" + i, 22.5, 114.0, 0));
        }
        // Re-adding 地点3 with its old street moves it to the top without a new row. The next call
        // differs only by street, so it becomes a new top row. The order is then 地点3, 地点3, 地点10
        // down to 地点4, then 地点2.
        activity.addHistory(new ChargeSearchHistory(null, "地点3", "街道3", 22.5, 114.0, 0));
        activity.addHistory(new ChargeSearchHistory(null, "地点3", "另一街道", 22.5, 114.0, 0));
        ((EditText) activity.findViewById(R.id.et_search)).setText(" ");
        // 11 条只留 10 条(最早的"地点0"删去)，同名不同街道的另记一条，又挤掉"地点1"
        assertEquals(10, list.getAdapter().getCount() - 1);
        assertEquals("地点3", row(0));
        assertEquals("地点3", row(1));
        assertEquals("地点10", row(2));
        assertEquals("地点2", row(9));
        View footer = activity.findViewById(R.id.tv_clear_history);
        // The footer opens a NormalDialog. Pressing its button at index 1 empties the history and
        // hides the footer.
        footer.performClick();
        ((NormalDialog) ShadowDialog.getLatestDialog()).clickButton(1);
        assertEquals(0, list.getAdapter().getCount() - 1);
        assertEquals(View.GONE, footer.getVisibility());
    }
}
