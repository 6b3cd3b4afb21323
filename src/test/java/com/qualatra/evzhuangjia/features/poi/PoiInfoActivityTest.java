package com.qualatra.evzhuangjia.features.poi;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.d.b_2;
import com.flyco.dialog.d.c_2;
import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.ShareAdapter;
import com.qualatra.evzhuangjia.features.personal.view.LoginActivity;
import com.qualatra.evzhuangjia.features.poi.view.PoiInfoActivity;
import com.qualatra.evzhuangjia.features.poi.view.PoiPhotoActivity;
import com.qualatra.evzhuangjia.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;

import backend.Backend;
import backend.PoiRoutes;

import static com.qualatra.evzhuangjia.AppTestSupport.waitForNextActivity;
import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PoiInfoActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs user 1 (who has station 101 among the collections) in, or leaves a visitor. */
    static void signIn(Backend backend, boolean user) {
        UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());
        prefs.setLoginType(user ? "2" : "1");
        prefs.setAccessToken(backend.store.issueToken(user ? backend.store.findByPhone("13800138000")
                : backend.store.visitor("robolectric-device")));
    }

    private PoiInfoActivity open(String pid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiInfoActivity.class).putExtra("markerPid", pid);
        final PoiInfoActivity activity = AppTestSupport.<PoiInfoActivity>launch(intent).get();
        waitUntil(() -> activity.isFinishing() || ((ViewPager) activity.findViewById(R.id.poi_vp)).getAdapter() != null);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Predicate<View> test) {
        if (test.test(view)) {
            return (T) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void detailShowsTheStationItsTabsAndOpensItsPhotos() throws Exception {
        signIn(backend, true);
        UserPrefs.put(RuntimeEnvironment.getApplication(), "current_lat", "22.5405");
        UserPrefs.put(RuntimeEnvironment.getApplication(), "current_lng", "113.9347");
        final PoiInfoActivity activity = open("101");
        assertEquals("桩家充电站1号", text(activity.getWindow().getDecorView(), R.id.poi_info_name));
        View root = activity.getWindow().getDecorView();
        assertEquals("0.0km", text(root, R.id.poi_info_distance));
        assertEquals("3", text(root, R.id.poi_info_number_tv));
        assertEquals("4/", text(root, R.id.poi_tv_kuaichcong_kongxian));
        assertEquals("6", text(root, R.id.poi_kuaichong_all));
        assertEquals("6/", text(root, R.id.poi_tv_manchong_kongxian));
        assertEquals(View.VISIBLE, visibility(root, R.id.poi_bot_xiaoshi));

        ViewPager pager = activity.findViewById(R.id.poi_vp);
        assertEquals(3, pager.getAdapter().getCount());
        ListView sockets = pager.findViewById(R.id.poi_fr_list);
        assertEquals(3, sockets.getAdapter().getCount());
        assertEquals("0755-86001234", text(pager, R.id.poi_serve_telephone_tv));
        assertEquals("微信、支付宝、特来电APP", text(pager, R.id.poi_serve_payment_tv));
        assertEquals("特来电", text(pager, R.id.poi_serve_servicePro_tv));
        pager.setCurrentItem(2);
        waitUntil(() -> pager.findViewById(R.id.poi_comments_successratio_tv) != null
                && text(pager, R.id.poi_comments_successratio_tv).length() > 0);
        assertEquals("66%", text(pager, R.id.poi_comments_successratio_tv));

        activity.findViewById(R.id.poi_bottom_share_ll).performClick();
        GridView share = find(activity.getWindow().getDecorView(), v -> v instanceof GridView
                && ((GridView) v).getAdapter() instanceof ShareAdapter);
        share.performItemClick(share.getChildAt(2), 2, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://chargeapp.example/share/poi?pid=101", clipboard.getText().toString());

        activity.findViewById(R.id.poi_info_img).performClick();
        Intent photos = waitForNextActivity(activity);
        assertEquals(PoiPhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertTrue(photos.getStringExtra("response").contains("101_3.jpg"));
    }
}
