/*
 * Exercises the charge map screen hosted in MainActivity against a Backend started for each test,
 * covering markers, the station panel, list mode, camera-driven reloads, filters and network
 * failure. open() builds MainActivity, takes the TencentMap from charge_map and waits for station
 * markers. stationCount and station(pid) look only at markers tagged with a DataBeanPOI. City,
 * search and filter results are injected by calling the fragment's onActivityResult with the codes
 * the other screens' tests check: 100, 20 and 101.
 */
package com.qualatra.evzhuangjia.features.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.MainActivity;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.bean.PoiDataBean;
import com.qualatra.evzhuangjia.features.personal.view.LoginActivity;
import com.qualatra.evzhuangjia.features.personal.view.MyCollectionActivity;
import com.qualatra.evzhuangjia.features.poi.view.PoiInfoActivity;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static com.qualatra.evzhuangjia.AppTestSupport.waitForNextActivity;
import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeingFrgmentTest {
    private Backend backend;
    private MainActivity main;
    private TencentMap map;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Must run before any helper that reads main or map; the wait makes sure the first station
     * load has placed markers.
     */
    private void open() throws Exception {
        main = Robolectric.setupActivity(MainActivity.class);
        map = ((MapView) main.findViewById(R.id.charge_map)).getMap();
        waitUntil(() -> stationCount() > 0);
    }

    /**
     * Counts by tag type, so markers tagged with anything else never add to the total.
     */
    private int stationCount() {
        int count = 0;
        for (Marker marker : map.getMarkers()) {
            count += marker.getTag() instanceof PoiDataBean.DataBean.DataBeanPOI ? 1 : 0;
        }
        return count;
    }

    /**
     * Fails the test with the missing pid instead of returning null.
     */
    private Marker station(int pid) {
        for (Marker marker : map.getMarkers()) {
            if (marker.getTag() instanceof PoiDataBean.DataBean.DataBeanPOI
                    && ((PoiDataBean.DataBean.DataBeanPOI) marker.getTag()).getPid() == pid) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + pid);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * The map_loading view going GONE is taken as the end of the reload that the camera move
     * starts.
     */
    private void moveTo(double lat, double lng, float zoom) throws Exception {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), zoom));
        waitUntil(() -> main.findViewById(R.id.map_loading).getVisibility() == View.GONE);
    }

    @Test
    public void mapShowsStationsAroundTheUserAndTheTappedOnesPanel() throws Exception {
        open();
        // Before any station check, the first activity started is the permission request screen.
        assertEquals("com.yanzhenjie.permission.PermissionActivity", waitForNextActivity(main).getComponent().getClassName());
        assertEquals(18, stationCount());
        // 位置与所选城市(默认北京市)不同: 切换到深圳市
        ShadowDialog.getLatestDialog().findViewById(R.id.city_cofirm).performClick();
        assertEquals("深圳市", text(R.id.tv_charge_city));
        assertEquals("深圳市", UserPrefs.get(main, "choose_city", ""));

        // Before any tap, the icon depends on the station: 1004 and 1006 show different drawables.
        // Tapping 1002 swaps its icon for a selected one and opens the bottom panel.
        assertEquals(R.drawable.huandianzhangonggongzhengchangtai, station(1004).getIcon().getResourceId());
        assertEquals(R.drawable.chongdianzhanzhaunyongzhengchangtai, station(1006).getIcon().getResourceId());
        Marker marker = station(1002);
        map.clickMarker(marker);
        assertEquals(R.drawable.chongdianzhangonggongdianjitai, marker.getIcon().getResourceId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.charge_bottom).getVisibility());
        assertEquals("会展中心充电站", text(R.id.charge_bot_tv_name));
        // Distance shows two decimals with a KM suffix. Idle fast and slow counts appear as 空闲N/,
        // with the fast total in its own view.
        assertEquals("0.38KM", text(R.id.charge_bot_distance));
        assertEquals("空闲1/", text(R.id.charge_tv_kuaichcong_kongxian));
        assertEquals("共2个快充", text(R.id.charge_kuaichong_all));
        assertEquals("空闲2/", text(R.id.charge_tv_manchong_kongxian));
        assertEquals("免费", text(R.id.charge_bot_mianfei_chongzhika));
        assertEquals(View.GONE, main.findViewById(R.id.charge_bot_kehuandian).getVisibility());
        main.findViewById(R.id.charge_bot_xiangqing).performClick();
        Intent detail = waitForNextActivity(main);
        assertEquals(PoiInfoActivity.class.getName(), detail.getComponent().getClassName());
        // The pid travels as a String extra, not an int.
        assertEquals("1002", detail.getStringExtra("markerPid"));

        // The go button opens an ActionSheetDialog. Choosing its item at position 2 is expected to
        // end in the toast checked below.
        main.findViewById(R.id.charge_bot_qianwang).performClick();
        ((ActionSheetDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("请先安装腾讯地图", ShadowToast.getTextOfLatestToast());

        // Tapping empty map hides the panel and swaps the selected marker's icon for
        // chongdianzhanzhengchangtai.
        map.clickMap(new LatLng(22.5, 114.0));
        assertEquals(View.GONE, main.findViewById(R.id.charge_bottom).getVisibility());
        assertEquals(R.drawable.chongdianzhanzhengchangtai, marker.getIcon().getResourceId());

        // charge_lukuang turns on the map's traffic layer, and charge_shuoming opens
        // ExplainActivity.
        main.findViewById(R.id.charge_lukuang).performClick();
        assertTrue(map.isTrafficEnabled());
        main.findViewById(R.id.charge_shuoming).performClick();
        assertEquals(ExplainActivity.class.getName(), waitForNextActivity(main).getComponent().getClassName());
        // 免费站之后的充值卡站、app 支付站: 标签各归原样
        map.clickMarker(station(1003));
        assertEquals("充值卡", text(R.id.charge_bot_mianfei_chongzhika));
        // Station 1007 hides the payment label and 1017 shows it again, so switching stations
        // updates the label both ways.
        map.clickMarker(station(1007));
        assertEquals(View.GONE, main.findViewById(R.id.charge_bot_mianfei_chongzhika).getVisibility());
        map.clickMarker(station(1017)); // 普天充值卡、支付宝
        assertEquals(View.VISIBLE, main.findViewById(R.id.charge_bot_mianfei_chongzhika).getVisibility());
    }

    private ListView list() {
        return main.findViewById(R.id.list_listview);
    }

    /**
     * Sends DOWN at y=600, MOVE to y=300 and UP at y=100, all at x=100 with one timestamp. This is
     * a 500 px upward drag, which the list test uses to load the next page.
     */
    private void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 600}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 100}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], 100, step[1], 0));
        }
    }

    @Test
    public void listLoadsMoreAndIdleTabSortsByIdleCount() throws Exception {
        open();
        // charge_model_map switches to list mode. The first page holds 15 stations, and pulling up
        // adds the last 3 for 18.
        main.findViewById(R.id.charge_model_map).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.charge_ll_liebiao).getVisibility());
        assertEquals(15, list().getAdapter().getCount());
        pullUp(main.findViewById(R.id.refreshLayout));
        assertEquals(18, list().getAdapter().getCount());
        main.findViewById(R.id.liebiao_tv_kongxian).performClick();
        // 有实时状态且有空闲的: 空闲多的在前，同数按距离
        int[] pids = new int[list().getAdapter().getCount()];
        // Reads pids in adapter order after the idle tab is chosen; only 12 of the 18 stations
        // remain.
        for (int i = 0; i < pids.length; i++) {
            pids[i] = ((PoiDataBean.DataBean.DataBeanPOI) list().getAdapter().getItem(i)).getPid();
        }
        assertEquals("[1002, 1008, 1014, 1003, 1006, 1012, 1017, 1018, 1001, 1011, 1013, 1016]", java.util.Arrays.toString(pids));
    }

    @Test
    public void zoomSetsTheRadiusAndCameraMovesReload() throws Exception {
        open();
        // At one centre, zoom 10 yields 19 stations and zoom 11 yields 18, so the lower zoom
        // covers more. At zoom 12 around 22.53, 113.99, only one station is found.
        moveTo(22.5431, 114.0579, 10);
        assertEquals(19, stationCount());
        moveTo(22.5431, 114.0579, 11);
        assertEquals(18, stationCount());
        moveTo(22.5300, 113.9900, 12);
        assertEquals(1, stationCount());
        // charge_loc moves the camera back to the user's position at latitude 22.5431, and the
        // reload brings back 18 stations.
        main.findViewById(R.id.charge_loc).performClick();
        waitUntil(() -> stationCount() == 18);
        assertEquals(22.5431, map.getCameraPosition().target.latitude, 1e-6);
    }

    /**
     * The button starts an activity for a result. Answering it with RESULT_CANCELED and no data
     * lets the fragment handle a cancel before the test injects its own result.
     */
    private void closeWithoutResult(int button) {
        main.findViewById(button).performClick();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
    }

    @Test
    public void cityFilterAndSearchResultsMoveAndReloadTheMap() throws Exception {
        open();
        closeWithoutResult(R.id.tv_charge_city);
        // The first fragment in the support manager is the charge screen. Its onActivityResult is
        // called directly, so no real city, search or filter screen runs.
        android.support.v4.app.Fragment charge = main.getSupportFragmentManager().getFragments().get(0);
        charge.onActivityResult(100, 100, new Intent().putExtra("city_choose", "北京市"));
        waitUntil(() -> stationCount() == 1);
        // Only one station, pid 2001, is near the chosen city, and it sits at marker index 1.
        assertEquals(2001, ((PoiDataBean.DataBean.DataBeanPOI) map.getMarkers().get(1).getTag()).getPid());

        charge.onActivityResult(20, 20, new Intent().putExtra("name", "深圳市").putExtra("latitue", "22.5431")
                .putExtra("longitude", "114.0579").putExtra("flag", true));
        waitUntil(() -> stationCount() == 18);
        assertEquals("深圳市", text(R.id.search_text));
        // A marker with the search_loc drawable marks the searched place.
        boolean searchMarker = false;
        for (Marker marker : map.getMarkers()) {
            searchMarker |= marker.getIcon().getResourceId() == R.drawable.search_loc;
        }
        assertTrue(searchMarker);

        // 访客: 收藏要先登录; 登录后: 筛选只留快充
        main.findViewById(R.id.charge_shoucang).performClick();
        NormalDialog dialog = (NormalDialog) ShadowDialog.getLatestDialog();
        assertEquals("需要使用收藏功能,请您先登录", dialog.getContent());
        // Button 0 of the login prompt leads to LoginActivity.
        dialog.clickButton(0);
        assertEquals(LoginActivity.class.getName(), waitForNextActivity(main).getComponent().getClassName());
        UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());
        // Sign-in is simulated with login type "2" and a token the backend store issues for a
        // known phone. After that, the same click opens MyCollectionActivity.
        prefs.setLoginType("2");
        prefs.setAccessToken(backend.store.issueToken(backend.store.findByPhone("13800138000")));
        main.findViewById(R.id.charge_shoucang).performClick();
        assertEquals(MyCollectionActivity.class.getName(), waitForNextActivity(main).getComponent().getClassName());
        closeWithoutResult(R.id.charge_shaixuan);
        // Robolectric only records the activity the button started, so a fresh ChooseActivity is
        // set up here. Its speed tag at index 1 is chosen and its result intent is handed to the
        // fragment with code 101; 13 stations pass that filter.
        ChooseActivity choose = Robolectric.setupActivity(ChooseActivity.class);
        ViewGroup speeds = choose.findViewById(R.id.choose_slow_quick);
        waitUntil(() -> speeds.getChildAt(0).isSelected());
        speeds.getChildAt(1).performClick();
        choose.findViewById(R.id.choose_sure).performClick();
        waitUntil(choose::isFinishing);
        charge.onActivityResult(101, 101, shadowOf(choose).getResultIntent());
        waitUntil(() -> stationCount() == 13);
    }

    @Test
    public void networkFailureShowsTheDialogAndAnEmptyList() throws Exception {
        // Stopping the backend before MainActivity exists makes the first load fail and brings up
        // the disconnect dialog. Taps on the idle and near tabs and a pull-up then leave the list
        // empty with kx_tishi shown.
        backend.stop();
        main = Robolectric.setupActivity(MainActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog);
        assertEquals("网络断开连接,请检查网络!", ((NormalDialog) ShadowDialog.getLatestDialog()).getContent());
        main.findViewById(R.id.charge_model_map).performClick();
        main.findViewById(R.id.liebiao_tv_kongxian).performClick();
        main.findViewById(R.id.liebiao_tv_near).performClick();
        pullUp(main.findViewById(R.id.refreshLayout));
        assertEquals(0, list().getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.kx_tishi).getVisibility());
    }
}
