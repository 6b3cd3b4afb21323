/*
 * Robolectric tests of the start-up flow, the guide pager and the main tab bar, run against a
 * local test backend. Each test starts a fresh backend on the seeded store beforehand and stops it
 * afterwards. Tests read or seed the stored login through UserPrefs. Launcher tests wait for the
 * next started screen or for a MaterialDialog, because network replies arrive on other threads.
 */
package com.qualatra.evzhuangjia;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.flyco.dialog.widget.MaterialDialog;
import com.qualatra.evzhuangjia.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static com.qualatra.evzhuangjia.AppTestSupport.waitForNextActivity;
import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private Backend backend;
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
     * Seeds a stored account login of type 2 with an old token, which the launcher uses to sign in
     * again.
     */
    private void saveAccount(String phone, String password) {
        prefs.setAccessToken("old-token");
        prefs.setLoginType("2");
        prefs.setAccount(phone);
        prefs.setPassword(password);
    }

    @Test
    public void newVisitorIsRegisteredAndSeesTheGuide() throws Exception {
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        Intent next = waitForNextActivity(launcher);
        assertEquals(InitializeActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(prefs.getAccessToken());
        // The assertion expects two users in the seeded store, so it checks that exactly one
        // visitor was added.
        assertEquals(1, backend.store.users.size() - 2);
    }

    @Test
    public void savedAccountLogsInAgainAndOpensTheMainScreen() throws Exception {
        // the first start registered a visitor and showed the guide; the account signed in since
        waitForNextActivity(Robolectric.setupActivity(LauncherActivity.class));
        saveAccount("13800138000", "123456");
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        Intent next = waitForNextActivity(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The name and user id come from the backend's login reply for this seeded account.
        assertEquals("桩家用户", prefs.getName());
        assertEquals("1", prefs.getUserId());
        // lastRequests holds the latest request for each path, so this checks that the login went
        // out over HTTPS as a POST.
        Backend.Request login = backend.lastRequests.get("/charge/charge/users/login");
        assertEquals("https POST", login.scheme + " " + login.method);
    }

    @Test
    public void refusedLoginShowsExpiredDialogThenRegistersVisitor() throws Exception {
        // The backend refuses this password. After the dialog's first button, the stored account
        // must be empty and the guide opens.
        saveAccount("13800138000", "wrong");
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("登录信息已失效，请重新登陆", dialog.getContent());
        dialog.clickButton(0);
        assertEquals("", prefs.getAccount());
        Intent next = waitForNextActivity(launcher);
        assertEquals(InitializeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedLoginOfOtherTypeOrWithoutCredentialsStartsAsVisitor() throws Exception {
        // Login type 3 starts as a visitor even with a token. Type 2 with empty credentials then
        // shows a dialog before the guide.
        prefs.setAccessToken("old-token");
        prefs.setLoginType("3");
        assertEquals(InitializeActivity.class.getName(),
                waitForNextActivity(Robolectric.setupActivity(LauncherActivity.class)).getComponent().getClassName());
        saveAccount("", "");
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).clickButton(0);
        assertEquals(InitializeActivity.class.getName(), waitForNextActivity(launcher).getComponent().getClassName());
    }

    @Test
    public void stoppedBackendShowsNetworkDialog() throws Exception {
        // Stopping the backend first makes every request fail, so the network dialog appears and
        // no token is stored. The dialog's button still leads on to another screen.
        backend.stop();
        LauncherActivity launcher = Robolectric.setupActivity(LauncherActivity.class);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("网络连接断开，请检查网络！", ((MaterialDialog) dialog).getContent());
        assertNull(prefs.getAccessToken());
        ((MaterialDialog) dialog).clickButton(0);
        assertNotNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void guideShowsEnterOnLastPageAndOpensMainScreen() throws Exception {
        InitializeActivity guide = Robolectric.setupActivity(InitializeActivity.class);
        View enter = guide.findViewById(R.id.init_gomain_tv);
        android.support.v4.view.ViewPager pager = guide.findViewById(R.id.init_vp);
        // The guide has three pages, and the enter button stays hidden until the last page, index
        // 2, is current.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        enter.performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainScreenTabBarSwitchesTabs() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View charge = main.findViewById(R.id.main_tab_charge);
        View personal = main.findViewById(R.id.main_tab_personal);
        // The charge tab is selected at start.
        assertEquals(true, charge.isSelected());
        personal.performClick();
        // Idling runs the work the click queued on the main looper before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(false, charge.isSelected());
        assertEquals(true, personal.isSelected());
        // tab fragments in the content (a tab's image loader may add its own fragment without a view)
        assertEquals(2L, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.main_content).count());
    }
}
