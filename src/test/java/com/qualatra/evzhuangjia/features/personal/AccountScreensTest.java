/*
 * Runs the account screens under Robolectric against a Backend started for each test, with
 * UserPrefs holding who is signed in. signIn writes a token the backend store issues for a user,
 * plus login type "2" and the account phone, so screens created afterwards see that user as signed
 * in. started reads the next activity a screen launched; Robolectric records it without running
 * it, so the tests set up each following screen themselves. The SMS, typing and toast helpers come
 * from SignInTest.
 */
package com.qualatra.evzhuangjia.features.personal;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.features.personal.view.AboutActivity;
import com.qualatra.evzhuangjia.features.personal.view.BoundCarsActivity;
import com.qualatra.evzhuangjia.features.personal.view.BoundPhoneAcitvity;
import com.qualatra.evzhuangjia.features.personal.view.HlepActivity;
import com.qualatra.evzhuangjia.features.personal.view.LoginActivity;
import com.qualatra.evzhuangjia.features.personal.view.MessageNotificationActivity;
import com.qualatra.evzhuangjia.features.personal.view.PublicAccountsActivity;
import com.qualatra.evzhuangjia.features.personal.view.SettingActivity;
import com.qualatra.evzhuangjia.util.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static com.qualatra.evzhuangjia.features.personal.SignInTest.sendSms;
import static com.qualatra.evzhuangjia.features.personal.SignInTest.toastAfter;
import static com.qualatra.evzhuangjia.features.personal.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone binding, settings and sign-out, about, bound cars and messages against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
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
     * The tests call this before creating any screen that should see the user.
     */
    private void signIn(Store.User user) {
        prefs.setAccessToken(backend.store.issueToken(user));
        prefs.setLoginType("2");
        prefs.setAccount(user.phone);
    }

    private static String started(android.app.Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void weChatUserBindsAPhone() throws Exception {
        // A user with a WeChat id and no phone is added to the store directly, then signed in.
        Store.User user = new Store.User();
        user.userId = "3";
        user.name = "wx_lisi";
        user.wechat = "lisi";
        backend.store.users.add(user);
        signIn(user);
        BoundPhoneAcitvity bind = Robolectric.setupActivity(BoundPhoneAcitvity.class);
        // sendSms returns the code that is then typed into the bind form together with a password.
        String code = sendSms(bind, R.id.bound_phone_tv, R.id.bound_getcode_tv, "13600136000");
        type(bind, R.id.bound_code_et, code);
        type(bind, R.id.bound_password_et, "abc123");
        bind.findViewById(R.id.bound_updata_tv).performClick();
        waitUntil(bind::isFinishing);
        // Binding writes the phone onto the store's user object and sets the phone value in prefs
        // to "1".
        assertEquals("13600136000", user.phone);
        assertEquals("1", prefs.getPhone());
    }

    @Test
    public void signOutRegistersTheDeviceAsVisitorAgain() throws Exception {
        signIn(backend.store.findByPhone("13800138000"));
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        // Signing out leaves login type "1", an empty account, and a token whose store user has a
        // visitorCode. A new settings screen then hides the sign-out row.
        setting.findViewById(R.id.setting_unlogin_tv).performClick();
        waitUntil(setting::isFinishing);
        assertEquals("1", prefs.getLoginType());
        assertEquals("", prefs.getAccount());
        assertNotNull(backend.store.userOf(prefs.getAccessToken()).visitorCode);
        SettingActivity visitorSetting = Robolectric.setupActivity(SettingActivity.class);
        assertEquals(View.GONE, visitorSetting.findViewById(R.id.setting_unlogin_tv).getVisibility());
    }

    @Test
    public void settingsOpenAboutHelpAndPublicAccounts() throws Exception {
        // Each link is checked through the recorded intent. The target screen is then set up on
        // its own to follow the next link.
        SettingActivity setting = Robolectric.setupActivity(SettingActivity.class);
        setting.findViewById(R.id.setting_about_rl).performClick();
        assertEquals(AboutActivity.class.getName(), started(setting));
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(R.id.about_help_rl).performClick();
        assertEquals(HlepActivity.class.getName(), started(about));
        about.findViewById(R.id.about_weixin_rl).performClick();
        assertEquals(PublicAccountsActivity.class.getName(), started(about));
        HlepActivity help = Robolectric.setupActivity(HlepActivity.class);
        assertEquals("使用帮助", ((TextView) help.findViewById(R.id.title_text)).getText().toString());
    }

    @Test
    public void carBrandsComeFromTheBackendIntoTheDrawer() throws Exception {
        signIn(backend.store.findByPhone("13800138000"));
        BoundCarsActivity cars = Robolectric.setupActivity(BoundCarsActivity.class);
        GridView grid = cars.findViewById(R.id.gv_car_type);
        // The grid fills with 24 brands. Position 1 is 比亚迪 and appears in tv_car_type, and
        // confirming with no plate number gives the prompt toast.
        waitUntil(() -> grid.getAdapter().getCount() == 24);
        grid.performItemClick(null, 1, 1);
        TextView brand = cars.findViewById(R.id.tv_car_type);
        assertEquals(View.VISIBLE, brand.getVisibility());
        assertEquals("比亚迪", brand.getText().toString());
        assertEquals("请输入车牌号", toastAfter(cars, R.id.tv_sure));
    }

    @Test
    public void carsWithoutAccountSendToSignIn() throws Exception {
        // With no token, the cars screen starts LoginActivity and finishes itself.
        BoundCarsActivity cars = Robolectric.setupActivity(BoundCarsActivity.class);
        assertEquals(LoginActivity.class.getName(), started(cars));
        assertTrue(cars.isFinishing());
    }

    @Test
    public void messagesAreListedAndOpen() throws Exception {
        MessageNotificationActivity messages = Robolectric.setupActivity(MessageNotificationActivity.class);
        RecyclerView list = messages.findViewById(R.id.message_recyclerView);
        assertEquals(20, list.getAdapter().getItemCount());
        // Measuring and laying out the RecyclerView makes it bind child views; without this,
        // getChildAt(1) would have no row to click.
        list.measure(480, 800);
        list.layout(0, 0, 480, 800);
        list.getChildAt(1).performClick();
        assertEquals("展示第1条消息的详情", ShadowToast.getTextOfLatestToast());
    }
}
