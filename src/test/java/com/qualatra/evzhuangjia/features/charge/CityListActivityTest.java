/*
 * Tests CityListActivity, whose hot-city tags load from a Backend started for each test. setUp
 * waits for at least one hot tag. search() types into et_search and reads the SortModel names the
 * filtered list shows. Choosing a hot tag and tapping a search row both finish with result code
 * 100 and the city in city_choose, the values ChargeingFrgmentTest feeds to the charge fragment.
 */
package com.qualatra.evzhuangjia.features.charge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CityListActivityTest {
    private Backend backend;
    private CityListActivity activity;
    private ViewGroup hotTags;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        activity = Robolectric.setupActivity(CityListActivity.class);
        hotTags = activity.findViewById(R.id.city_flowtag);
        waitUntil(() -> hotTags.getChildCount() > 0);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private List<String> search(String text) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
        ListView list = activity.findViewById(R.id.city_search_list);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((com.qualatra.evzhuangjia.bean.SortModel) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void hotCityTagIsReturnedAndSaved() {
        assertEquals("北京市", ((TextView) hotTags.getChildAt(0)).getText().toString());
        // Tag 3 is 深圳市. The choice is also stored under choose_city, the key the map screen's test
        // reads for the current city.
        hotTags.getChildAt(3).performClick();
        assertEquals(100, shadowOf(activity).getResultCode());
        assertEquals("深圳市", shadowOf(activity).getResultIntent().getStringExtra("city_choose"));
        assertEquals("深圳市", UserPrefs.get(activity, "choose_city", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchMatchesNameOrPinyinStartAndReturnsTheChoice() {
        // Latin input matches the pinyin start of a name, so "zh" finds 郑州市 and 珠海市 in that order.
        // "zhou" finds nothing, even though several names contain 州 after their first syllable.
        // Chinese input matches anywhere in the name.
        assertEquals(Arrays.asList("郑州市", "珠海市"), search("zh"));
        assertTrue(search("州").containsAll(Arrays.asList("广州市", "杭州市", "郑州市", "福州市", "苏州市")));
        // 多音字按地名读
        assertEquals(Arrays.asList("长沙市"), search("changsha"));
        assertEquals(Arrays.asList("厦门市"), search("xiamen"));
        assertTrue(search("zhou").isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_search).getVisibility());
        // With "ha" the list is not empty, the no-result view hides, and the first row is 杭州市.
        search("ha");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_search).getVisibility());
        ListView list = activity.findViewById(R.id.city_search_list);
        shadowOf(list).performItemClick(0);
        assertEquals("杭州市", shadowOf(activity).getResultIntent().getStringExtra("city_choose"));
        assertEquals(100, shadowOf(activity).getResultCode());
    }
}
