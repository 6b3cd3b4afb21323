/*
 * Robolectric tests of PoiInfoActivity, the station detail opened with a "markerPid" extra, run
 * against the local Backend whose PoiRoutes answer per station. Station 1001 has sockets with live
 * states, 1005 a socket without state, 1010 no sockets, 1018 starts uncollected, and 999 is
 * unknown. signIn writes a user or visitor token into UserPrefs before launch. open launches
 * through AppTestSupport.launch and returns once the tab pager has an adapter or the screen is
 * finishing. The tests then read views by id, search the tree with find, wait for NormalDialog
 * prompts via latestDialog and compare the collection icon's resource via icon.
 */
package com.qualatra.evzhuangjia.features.poi;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.widget.MaterialDialog;
import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.ShareAdapter;
import com.qualatra.evzhuangjia.features.personal.view.LoginActivity;
import com.qualatra.evzhuangjia.features.poi.view.PoiInfoActivity;
import com.qualatra.evzhuangjia.features.poi.view.PoiCommentsPhotoActivity;
import com.qualatra.evzhuangjia.features.poi.view.PoiPhotoActivity;
import com.qualatra.evzhuangjia.views.CommentsImgGridView;
import com.qualatra.evzhuangjia.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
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
    /**
     * Created fresh for each test; one test replaces a route on it to hold back the detail answer.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Signs user 1 in, or leaves a visitor. */
    static void signIn(Backend backend, boolean user) {
        UserPrefs prefs = new UserPrefs(RuntimeEnvironment.getApplication());
        prefs.setLoginType(user ? "2" : "1");
        prefs.setAccessToken(backend.store.issueToken(user ? backend.store.findByPhone("13800138000")
                : backend.store.visitor("robolectric-device")));
    }

    /**
     * A pager adapter being set signals that the detail answer was applied. A screen that finishes
     * instead is still returned, so the caller decides what to check.
     */
    private PoiInfoActivity open(String pid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PoiInfoActivity.class).putExtra("markerPid", pid);
        final PoiInfoActivity activity = AppTestSupport.<PoiInfoActivity>launch(intent).get();
        waitUntil(() -> activity.isFinishing() || ((ViewPager) activity.findViewById(R.id.poi_vp)).getAdapter() != null);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search, checking the view before its children in index order, that returns the
     * first view passing the predicate cast to the caller's T, or null. A mismatched T fails at
     * the caller's assignment.
     */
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
        // The current position saved under current_lat and current_lng is placed at the station,
        // so the distance renders as "0.0km".
        UserPrefs.put(RuntimeEnvironment.getApplication(), "current_lat", "22.54535");
        UserPrefs.put(RuntimeEnvironment.getApplication(), "current_lng", "114.0579");
        final PoiInfoActivity activity = open("1001");
        assertEquals("福田中心充电站", text(activity.getWindow().getDecorView(), R.id.poi_info_name));
        View root = activity.getWindow().getDecorView();
        assertEquals("0.0km", text(root, R.id.poi_info_distance));
        assertEquals("3", text(root, R.id.poi_info_number_tv));
        assertEquals("4/", text(root, R.id.poi_tv_kuaichcong_kongxian));
        assertEquals("6", text(root, R.id.poi_kuaichong_all));
        assertEquals("6/", text(root, R.id.poi_tv_manchong_kongxian));
        assertEquals(View.VISIBLE, visibility(root, R.id.poi_bot_xiaoshi));
        ImageView cover = activity.findViewById(R.id.poi_info_img);
        // Glide loads the cover asynchronously. A GlideBitmapDrawable shows that the served photo
        // arrived rather than a fallback image.
        waitUntil(() -> cover.getDrawable() != null);
        assertTrue("the served photo, not the error image", cover.getDrawable() instanceof GlideBitmapDrawable);

        ViewPager pager = activity.findViewById(R.id.poi_vp);
        // There are three tabs. The first holds three socket rows and the service fields. The
        // third, reached by setCurrentItem(2), fills its success ratio later, hence the wait for
        // both the view and its text.
        assertEquals(3, pager.getAdapter().getCount());
        ListView sockets = pager.findViewById(R.id.poi_fr_list);
        assertEquals(3, sockets.getAdapter().getCount());
        assertEquals("0755-86001234", text(pager, R.id.poi_serve_telephone_tv));
        assertEquals("微信、支付宝", text(pager, R.id.poi_serve_payment_tv));
        assertEquals("特来电", text(pager, R.id.poi_serve_servicePro_tv));
        pager.setCurrentItem(2);
        waitUntil(() -> pager.findViewById(R.id.poi_comments_successratio_tv) != null
                && text(pager, R.id.poi_comments_successratio_tv).length() > 0);
        assertEquals("66%", text(pager, R.id.poi_comments_successratio_tv));

        activity.findViewById(R.id.poi_bottom_share_ll).performClick();
        GridView share = find(activity.getWindow().getDecorView(), v -> v instanceof GridView
                && ((GridView) v).getAdapter() instanceof ShareAdapter);
        // Share item 2 copies a link that carries this station's pid.
        share.performItemClick(share.getChildAt(2), 2, 2);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://chargeapp.example/share/poi?pid=1001", clipboard.getText().toString());

        // Tapping the cover passes the whole detail answer as the "response" string, so the third
        // photo's name appears in it.
        activity.findViewById(R.id.poi_info_img).performClick();
        Intent photos = waitForNextActivity(activity);
        assertEquals(PoiPhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertTrue(photos.getStringExtra("response").contains("1001_3.jpg"));

        // The comment grid is picked as the CommentsImgGridView holding exactly two photos.
        // Tapping position 1 opens the comment viewer at index 1 with that comment's URLs.
        GridView commentPhotos = find(pager, v -> v instanceof CommentsImgGridView && ((GridView) v).getCount() == 2);
        commentPhotos.performItemClick(null, 1, 1);
        photos = waitForNextActivity(activity);
        assertEquals(PoiCommentsPhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(1, photos.getIntExtra("id", 0));
        assertTrue(photos.getStringArrayListExtra("urls").get(1).endsWith("c1_2.jpg"));
    }

    /**
     * Waits for a NormalDialog that is showing. Two calls in a row return the same dialog as long
     * as no newer one appears.
     */
    private static NormalDialog latestDialog() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof NormalDialog && ShadowDialog.getLatestDialog().isShowing());
        return (NormalDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void collectStateFollowsTheBackendAndTheCollectionList() throws Exception {
        signIn(backend, true);
        final PoiInfoActivity activity = open("1018");
        // Station 1018 starts uncollected with the normal icon. The first tap collects without a
        // prompt, and a second screen opened on 1018 shows the selected icon, so the state comes
        // from the backend.
        assertFalse(PoiRoutes.collected("1", 1018));
        assertEquals(R.drawable.poi_favorite_normal_icon, icon(activity));
        activity.findViewById(R.id.poi_bottom_collection_ll).performClick();
        waitUntil(() -> icon(activity) == R.drawable.poi_favorite_selected_icon);
        assertTrue(PoiRoutes.collected("1", 1018));
        assertEquals(R.drawable.poi_favorite_selected_icon, icon(open("1018")));

        // Tapping while collected asks for confirmation. Button 0 confirms, and both the icon and
        // the backend return to uncollected.
        activity.findViewById(R.id.poi_bottom_collection_ll).performClick();
        NormalDialog dialog = latestDialog();
        assertEquals("是否取消收藏", dialog.getContent());
        dialog.clickButton(0);
        waitUntil(() -> icon(activity) == R.drawable.poi_favorite_normal_icon);
        assertFalse(PoiRoutes.collected("1", 1018));
    }

    /**
     * The shadow reports the drawable resource the icon was created from, which callers compare
     * with the two favourite drawables.
     */
    private static int icon(PoiInfoActivity activity) {
        ImageView icon = activity.findViewById(R.id.poi_bottom_collection_iv);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void visitorIsSentToSignInInsteadOfCollectingOrCommenting() throws Exception {
        signIn(backend, false);
        PoiInfoActivity activity = open("1001");
        // As a visitor, commenting and collecting each prompt. Button 1 on the comment prompt
        // leaves the screen open for the next click. Button 0 on the collect prompt starts
        // LoginActivity and finishes the detail.
        activity.findViewById(R.id.poi_bottom_comments_ll).performClick();
        assertEquals("您目前尚未登录，无法评论", latestDialog().getContent());
        latestDialog().clickButton(1);
        activity.findViewById(R.id.poi_bottom_collection_ll).performClick();
        assertEquals("您目前尚未登录，无法收藏", latestDialog().getContent());
        latestDialog().clickButton(0);
        assertEquals(LoginActivity.class.getName(), waitForNextActivity(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unknownStationShowsTheFailureDialogAndCloses() throws Exception {
        signIn(backend, true);
        // Station 999 gets a failure dialog, and its button 0 closes the screen.
        PoiInfoActivity activity = AppTestSupport.<PoiInfoActivity>launch(new Intent(RuntimeEnvironment.getApplication(),
                PoiInfoActivity.class).putExtra("markerPid", "999")).get();
        latestDialog().clickButton(0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void navigateWaitsForTheDetailAndAnEmptyAnswerCloses() throws Exception {
        signIn(backend, true);
        CountDownLatch answer = new CountDownLatch(1);
        // The replacement detail route blocks up to 10 seconds on the latch, then answers with an
        // empty data array, so the test controls when the detail arrives.
        backend.route("/charge/charge/plots/detail", request -> {
            answer.await(10, TimeUnit.SECONDS);
            return Backend.ok(Collections.singletonMap("data", new Object[0]));
        });
        PoiInfoActivity activity = AppTestSupport.<PoiInfoActivity>launch(new Intent(RuntimeEnvironment.getApplication(),
                PoiInfoActivity.class).putExtra("markerPid", "1001")).get();
        // Navigating before the answer arrives must not open the ActionSheetDialog. Once the latch
        // releases, the empty answer finishes the screen.
        activity.findViewById(R.id.poi_navigate_img).performClick();
        assertFalse(ShadowDialog.getLatestDialog() instanceof ActionSheetDialog);
        answer.countDown();
        waitUntil(activity::isFinishing);
    }

    @Test
    public void tabsComeBackWhenTheScreenIsRecreated() throws Exception {
        signIn(backend, true);
        ActivityController<PoiInfoActivity> controller = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(),
                PoiInfoActivity.class).putExtra("markerPid", "1001"));
        waitUntil(() -> ((ViewPager) controller.get().findViewById(R.id.poi_vp)).getAdapter() != null);
        // recreate() replaces the activity, and the pager is taken from the new instance. That
        // pager must get its adapter and comment ratio again, with the same values as before.
        ViewPager pager = controller.recreate().get().findViewById(R.id.poi_vp);
        waitUntil(() -> pager.getAdapter() != null);
        pager.setCurrentItem(2);
        waitUntil(() -> pager.findViewById(R.id.poi_comments_successratio_tv) != null
                && text(pager, R.id.poi_comments_successratio_tv).length() > 0);
        assertEquals(3, ((ListView) pager.findViewById(R.id.poi_fr_list)).getAdapter().getCount());
        assertEquals("0755-86001234", text(pager, R.id.poi_serve_telephone_tv));
        assertEquals("66%", text(pager, R.id.poi_comments_successratio_tv));
    }

    @Test
    public void socketAndServiceFieldsWithoutValuesAreHidden() throws Exception {
        signIn(backend, true);
        // Station 1010 has no sockets. The count shows 0, the idle counts are hidden, and the
        // socket list gives way to its empty view. The telephone and parking-price rows are
        // hidden, while two badges stay visible.
        View root = open("1010").getWindow().getDecorView();
        assertEquals("0", text(root, R.id.poi_info_number_tv));
        assertEquals(View.GONE, visibility(root, R.id.poi_tv_kuaichcong_kongxian));
        assertEquals(View.GONE, visibility(root, R.id.poi_tv_manchong_kongxian));
        assertEquals(View.VISIBLE, visibility(root, R.id.poi_bot_kehuandian));
        assertEquals(View.VISIBLE, visibility(root, R.id.poi_bot_tesila));
        assertEquals(View.GONE, visibility(root, R.id.poi_bot_xiaoshi));
        assertEquals(View.GONE, visibility(root, R.id.poi_fr_list));
        assertEquals(View.VISIBLE, visibility(root, R.id.poi_socket_list_none));
        assertEquals(View.GONE, visibility(root, R.id.poi_serve_telephone_ll));
        assertEquals(View.GONE, visibility(root, R.id.poi_serve_parkingPrice_ll));

        // station 1001 has live states: a socket without a price hides it and shows its state
        ListView sockets = open("1001").findViewById(R.id.poi_fr_list);
        // getView with a null convertView inflates row 2 straight from the adapter, so no layout
        // pass is needed to read it.
        View slow = sockets.getAdapter().getView(2, null, sockets);
        assertEquals("慢充 · 交流", text(slow, R.id.socket_mode_tv));
        assertEquals(View.GONE, visibility(slow, R.id.socket_price_tv));
        assertEquals("空闲", text(slow, R.id.socket_state_tv));
        // station 1005 has none: no state, and no power where it has none
        sockets = open("1005").findViewById(R.id.poi_fr_list);
        View only = sockets.getAdapter().getView(0, null, sockets);
        assertEquals(View.GONE, visibility(only, R.id.socket_state_tv));
        assertEquals(View.GONE, visibility(only, R.id.socket_power_tv));
        assertEquals("0.9元/度", text(only, R.id.socket_price_tv));
    }
}
