/*
 * Opens MainActivity, switches to the serve tab and checks what it loads from the local backend:
 * three banners, the first with its expected text, and a route-planning entry that starts
 * RoutePlanningActivity. With the backend stopped first, the tab must show the network-retry toast
 * instead.
 */
package com.qualatra.evzhuangjia.serve;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.MainActivity;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.features.serve.view.RoutePlanningActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.qualatra.evzhuangjia.AppTestSupport.waitForNextActivity;
import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ServeFragmentTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private MainActivity openServeTab() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab_serve).performClick();
        // The tab's views appear asynchronously, so poll until the pager exists before any test
        // uses it.
        waitUntil(() -> main.findViewById(R.id.mViewPager) != null);
        return main;
    }

    @Test
    public void serveTabShowsBannersAndOpensRoutePlanning() throws Exception {
        MainActivity main = openServeTab();
        final ViewPager pager = main.findViewById(R.id.mViewPager);
        // The banners come from the backend; wait until the adapter holds all three.
        waitUntil(() -> pager.getAdapter().getCount() == 3);
        TextView first = pager.getChildAt(0).findViewById(R.id.tv_banner_content);
        assertEquals("沿途充电，路线规划上线", first.getText().toString());
        main.findViewById(R.id.ll_route_plan).performClick();
        // The intent started by the click must name RoutePlanningActivity as its component.
        assertEquals(RoutePlanningActivity.class.getName(), waitForNextActivity(main).getComponent().getClassName());
    }

    @Test
    public void stoppedBackendShowsNetworkError() throws Exception {
        backend.stop();
        openServeTab();
        waitUntil(() -> "请检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
