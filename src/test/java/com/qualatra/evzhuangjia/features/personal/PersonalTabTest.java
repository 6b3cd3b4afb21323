/*
 * Robolectric tests drive MainActivity's personal tab and MyCollectionActivity against the local
 * Backend that setUp starts and tearDown stops for each test. A signed-in user is produced without
 * the login screen: a token that backend.store issues for the seeded phone 13800138000, plus login
 * fields, is written into UserPrefs. In the tab test, an EventBus "LoginSuccessful" post then
 * makes the already open tab refresh. Helpers open the tab, read the next started activity, find
 * the share grid by a depth-first walk, lay a screen out at 480x800 and replay a down-move-up
 * drag, which the collection test uses for paging, swipe-to-delete and taps.
 */
package com.qualatra.evzhuangjia.features.personal;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.MainActivity;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.adapter.ShareAdapter;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.features.personal.view.BoundCarsActivity;
import com.qualatra.evzhuangjia.features.personal.view.LoginActivity;
import com.qualatra.evzhuangjia.features.personal.view.MyCollectionActivity;
import com.qualatra.evzhuangjia.features.poi.view.PoiInfoActivity;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import backend.PersonalRoutes;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** The personal tab for a visitor and a signed-in user, sharing, and the collection list. */
@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {
    /**
     * Created fresh for each test. Tests also use its store to issue tokens and look up users, and
     * they stop and restart it to make requests fail.
     */
    private Backend backend;
    /**
     * Built on the Robolectric application, the same context the activities under test run in. The
     * tests write the sign-in state here before or while a screen runs.
     */
    private UserPrefs prefs;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        prefs = new UserPrefs(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Creates MainActivity up to resumed and selects the personal tab. It then idles the main
     * looper so work posted by the tab click has run before callers look up the tab's views.
     */
    private static MainActivity personalTab() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab_personal).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Pops the next start intent recorded by the activity's shadow, so consecutive calls see
     * successive starts. With no start recorded, the chained calls throw NullPointerException.
     */
    private static String started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void visitorSeesSignInAndTheTabFollowsSignIn() throws Exception {
        // The first half runs as a visitor. The phone label shows the not-signed-in text and the
        // status icon is hidden. The sign-in and bound-cars rows start their screens directly,
        // while the collection row first asks through a dialog whose button 0 leads to
        // LoginActivity.
        MainActivity main = personalTab();
        TextView phone = main.findViewById(R.id.tv_phone_personal);
        assertEquals("未登录", phone.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.imv_phone_status).getVisibility());
        main.findViewById(R.id.rv_login_personal).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
        main.findViewById(R.id.rv_car_bound).performClick();
        assertEquals(BoundCarsActivity.class.getName(), started(main));
        main.findViewById(R.id.rv_my_collection).performClick();
        NormalDialog dialog = (NormalDialog) ShadowDialog.getLatestDialog();
        assertEquals("您目前尚未登录，无法查看收藏", dialog.getContent());
        dialog.clickButton(0);
        assertEquals(LoginActivity.class.getName(), started(main));

        // Login type "2" marks a signed-in user and "1" a visitor, matching
        // PoiInfoActivityTest.signIn. Phone "1" with wechat "0" leaves the phone bound and WeChat
        // unbound; the end of the test waits for the WeChat flag to flip.
        prefs.setAccessToken(backend.store.issueToken(backend.store.findByPhone("13800138000")));
        prefs.setLoginType("2");
        prefs.setUserPhone("13800138000");
        prefs.setPhone("1");
        prefs.setWechat("0");
        // The assertions right after this post run without idling the looper, so they rely on the
        // tab updating while the post is delivered on the main thread.
        EventBus.getDefault().post("LoginSuccessful");
        assertEquals("13800138000", phone.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imv_phone_status).getVisibility());
        main.findViewById(R.id.rv_my_collection).performClick();
        assertEquals(MyCollectionActivity.class.getName(), started(main));
        // In this environment the WeChat icon reports the missing client. The binding is finished
        // by handing WXEntryActivity an OK answer with code "wangwu". That answer's request
        // completes asynchronously, hence the polling wait before the backend record is checked.
        main.findViewById(R.id.imv_weChat_status).performClick();
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        SignInTest.weChatAnswers(BaseResp.ErrCode.ERR_OK, "wangwu");
        waitUntil(() -> "1".equals(prefs.getWechat()));
        assertEquals("wangwu", backend.store.findByPhone("13800138000").wechat);
    }

    /**
     * Depth-first search, checking the view itself before its children in index order, for the
     * first GridView whose adapter is a ShareAdapter. It returns null when none exists, which
     * makes the caller fail with NullPointerException.
     */
    private static GridView find(View view) {
        if (view instanceof GridView && ((GridView) view).getAdapter() instanceof ShareAdapter) {
            return (GridView) view;
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views, so
        // getChildCount is called only on groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void shareSheetCopiesTheLink() throws Exception {
        MainActivity main = personalTab();
        main.findViewById(R.id.rv_share_zhuangjia).performClick();
        GridView sheet = find(main.getWindow().getDecorView());
        assertEquals(3, sheet.getCount());
        // Position 2 is the third of the three share items. It copies ApiUrls.SHARE_URL and shows
        // a toast, with no item view passed.
        sheet.performItemClick(null, 2, 2);
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(ApiUrls.SHARE_URL, clipboard.getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Measures and lays the decor view out at exactly 480 by 800 pixels, so rows get real bounds
     * and the coordinates given to drag fall inside them. The test repeats this after the list
     * changes so new rows get positions.
     */
    private static void layOut(Activity screen) {
        View content = screen.getWindow().getDecorView();
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
    }

    /**
     * Replays one gesture as three events that share down time and event time 0. It sends down at
     * the start point, a single move straight to the end point, and up there; equal start and end
     * points make a tap.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void collectionPagesAndSwipeDelete() throws Exception {
        // Trace: the first load shows 10 rows. With the backend stopped, a 300 pixel pull-up (y
        // 600 to 300) fails with the network toast; after restart, the same pull brings the list
        // to 12. A 300 pixel left swipe on the top row and a tap at x 450 delete station 1001,
        // leaving 11. A tap at x 200 then opens the new top row, station 1002.
        prefs.setAccessToken(backend.store.issueToken(backend.store.findByPhone("13800138000")));
        prefs.setLoginType("2");
        MyCollectionActivity screen = Robolectric.setupActivity(MyCollectionActivity.class);
        // idleFor advances the paused main looper's clock by two seconds, so delayed work posted
        // during creation runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = screen.findViewById(R.id.usercollection_mListView);
        // Polls because the first page arrives through an asynchronous request.
        waitUntil(() -> list.getAdapter().getItemCount() == 10);
        layOut(screen);
        View refresh = screen.findViewById(R.id.usercollection_refreshLayout);
        backend.stop();    // a failed load-more asks for the same page again
        drag(refresh, 240, 600, 240, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> "网络错误，请重试".equals(ShadowToast.getTextOfLatestToast()));
        backend.start();
        drag(refresh, 240, 600, 240, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        layOut(screen);
        // Once laid out, y 20 falls on the top row. The swipe from x 400 to x 100 exposes the
        // control that the tap at x 450 on the next line hits, which deletes the row.
        drag(list, 400, 20, 100, 20);
        drag(list, 450, 20, 450, 20);
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // PersonalRoutes.collections is the backend's own list, so this loop checks that the
        // deletion reached the backend and not only the adapter.
        for (PersonalRoutes.Collection collection : PersonalRoutes.collections) {
            assertNotEquals(1001, collection.pid);
        }
        layOut(screen);
        // After the deletion the top row is station 1002, so a plain tap opens its detail with
        // "1002" as markerPid.
        drag(list, 200, 20, 200, 20);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(PoiInfoActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1002", detail.getStringExtra("markerPid"));
    }
}
