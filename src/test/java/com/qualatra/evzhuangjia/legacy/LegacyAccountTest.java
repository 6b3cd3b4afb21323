/*
 * Tests the code-based account screens (password reset, phone binding and registration) against a
 * local backend. The shared helper fills in the phone number, requests a code and reads the code
 * the backend issued through LegacyRoutes.codeOf. It then submits either that code or one that is
 * certain to be wrong. Each test checks the backend store, the token saved in the APP_SCOPE prefs
 * and the password row in the local userLoginInfo table. The failure tests send a wrong code or
 * stop the backend, then check that nothing changed and that the screen stayed open.
 */
package com.qualatra.evzhuangjia.legacy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.BindPhoneActivity;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.RegisterActivity;
import com.qualatra.evzhuangjia.UpdatePasswordActivity;
import com.qualatra.evzhuangjia.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.LegacyRoutes;
import backend.Store;

import java.time.Duration;

import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LegacyAccountTest {
    private Backend backend;
    private SharedPreferences app;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.startBackend();
        app = RuntimeEnvironment.getApplication().getSharedPreferences("APP_SCOPE", Context.MODE_PRIVATE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Fills the form, asks for the code, types what the backend sent and submits with the given button. */
    static void submitWithCode(final Activity screen, String phone, String password, int button, boolean rightCode) throws Exception {
        ((TextView) screen.findViewById(R.id.phone)).setText(phone);
        // Tapping the code button makes the app request a code, and the backend records it per
        // phone. That is why the helper can wait on codeOf(phone) instead of reading the code from
        // the device.
        screen.findViewById(R.id.getVerifyCodeBtn).performClick();
        waitUntil(() -> LegacyRoutes.codeOf(phone) != null);
        // Waiting for the toast as well ensures the reply to the code request has reached the
        // screen before the form is filled and submitted.
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // A wrong code is the issued code plus one, wrapped modulo 1000000 and zero-padded to six
        // digits. It keeps a valid format but never matches: "123456" gives "123457", and "999999"
        // gives "000000".
        String code = rightCode ? LegacyRoutes.codeOf(phone) : String.format("%06d", (Integer.parseInt(LegacyRoutes.codeOf(phone)) + 1) % 1000000);
        ((EditText) screen.findViewById(R.id.verifyCode)).setText(code);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        // The button id selects the action, so the one helper serves the reset, bind and register
        // screens. Each caller waits for the outcome itself.
        screen.findViewById(button).performClick();
    }

    static String savedPassword() {
        // Opens the EVZHUANGJIA database at version 2 and returns the password from the first
        // userLoginInfo row. It returns null when the table has no rows.
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "EVZHUANGJIA", null, 2).getReadableDatabase();
        Cursor cursor = db.rawQuery("select password from userLoginInfo", new String[]{});
        String password = cursor.moveToNext() ? cursor.getString(0) : null;
        // Each call builds a new helper and handle, so the database is closed here before
        // returning.
        db.close();
        return password;
    }

    @Test
    public void passwordChangeWithCodeUpdatesAccountAndStoredLogin() throws Exception {
        UpdatePasswordActivity screen = Robolectric.setupActivity(UpdatePasswordActivity.class);
        // The &, + and # characters check that the password reaches both the backend and the local
        // store unchanged through form encoding.
        submitWithCode(screen, "13800138000", "a&b+c#d", R.id.reset_password, true);
        waitUntil(screen::isFinishing);
        assertEquals("a&b+c#d", backend.store.findByPhone("13800138000").password);
        assertEquals("a&b+c#d", savedPassword());
        assertNotNull(backend.store.userOf(app.getString("APP_ACCESS_TOKEN", null)));
        // After two simulated seconds, the code button text still ends with the resend suffix,
        // showing that its timer keeps running after the screen finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(((TextView) screen.findViewById(R.id.getVerifyCodeBtn)).getText().toString().endsWith("秒后重发"));
    }

    @Test
    public void refusedCodeKeepsPasswordAndStoredLogin() throws Exception {
        UpdatePasswordActivity screen = Robolectric.setupActivity(UpdatePasswordActivity.class);
        submitWithCode(screen, "13800138000", "abcdef", R.id.reset_password, false);
        EditText code = screen.findViewById(R.id.verifyCode);
        // The error only appears once the backend replies, so it is polled. The seeded password
        // 123456 must stay, and no login row may be saved.
        waitUntil(() -> code.getError() != null);
        assertEquals("验证码失效", code.getError().toString());
        assertFalse(screen.isFinishing());
        assertEquals("123456", backend.store.findByPhone("13800138000").password);
        assertEquals(null, savedPassword());
    }

    @Test
    public void visitorBindsPhone() throws Exception {
        // A visitor is created for a device id, and its token is saved before the screen starts,
        // so the bind request is made as that visitor.
        Store.User visitor = backend.store.visitor("device-1");
        app.edit().putString("APP_ACCESS_TOKEN", backend.store.issueToken(visitor)).commit();
        BindPhoneActivity screen = Robolectric.setupActivity(BindPhoneActivity.class);
        submitWithCode(screen, "17700177000", "a&b+c#d", R.id.bind_phone, true);
        waitUntil(screen::isFinishing);
        // These assertions read fields of the visitor object held here, so they pass only if the
        // bind changes that same user.
        assertEquals("17700177000", visitor.phone);
        assertEquals("a&b+c#d", visitor.password);
        // SP_APP_PHONE_BIND reads 0 when unset and must be 1 after a successful bind.
        assertEquals(1, app.getInt("SP_APP_PHONE_BIND", 0));
        assertEquals("a&b+c#d", savedPassword());
    }

    @Test
    public void unreachableBackendIsReportedOnCodeAndBind() throws Exception {
        BindPhoneActivity screen = Robolectric.setupActivity(BindPhoneActivity.class);
        // Stopping the backend after the screen is up makes both the code request and the bind
        // fail at the network.
        backend.stop();
        ((TextView) screen.findViewById(R.id.phone)).setText("15800158000");
        screen.findViewById(R.id.getVerifyCodeBtn).performClick();
        waitUntil(() -> "验证码获取失败".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) screen.findViewById(R.id.verifyCode)).setText("123456");
        ((EditText) screen.findViewById(R.id.password)).setText("secret1");
        // The toast count is taken before the click. The wait below then needs a new toast from
        // the bind failure, not the code failure toast that is still the latest one.
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(R.id.bind_phone).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void registerByPhoneSavesLoginAndAgreementOpensHelp() throws Exception {
        RegisterActivity screen = Robolectric.setupActivity(RegisterActivity.class);
        screen.findViewById(R.id.agreement).performClick();
        // The agreement link starts a screen with the asset URL in its url extra.
        // getNextStartedActivity consumes that intent, so later checks see only newer ones.
        assertEquals("file:///android_asset/agreement.html", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        submitWithCode(screen, "15900159000", "a&b+c#d", R.id.sign_in_button, true);
        waitUntil(screen::isFinishing);
        Store.User user = backend.store.findByPhone("15900159000");
        assertEquals("a&b+c#d", user.password);
        assertEquals(user, backend.store.userOf(app.getString("APP_ACCESS_TOKEN", null)));
        assertEquals("a&b+c#d", savedPassword());
    }

    @Test
    public void registerChecksPhoneCodeAndPasswordFormatsAndTakenPhone() throws Exception {
        RegisterActivity screen = Robolectric.setupActivity(RegisterActivity.class);
        ((TextView) screen.findViewById(R.id.phone)).setText("12800138000");
        screen.findViewById(R.id.sign_in_button).performClick();
        assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.phone)).setText("13800138000");
        ((TextView) screen.findViewById(R.id.verifyCode)).setText("12345");
        screen.findViewById(R.id.sign_in_button).performClick();
        assertEquals("验证码格式错误", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.verifyCode)).setText("123456");
        ((TextView) screen.findViewById(R.id.password)).setText("12345");
        screen.findViewById(R.id.sign_in_button).performClick();
        assertEquals("密码位数要在6-11位之间", ShadowToast.getTextOfLatestToast());
        ((TextView) screen.findViewById(R.id.password)).setText("123456789012");
        screen.findViewById(R.id.sign_in_button).performClick();
        assertEquals("密码位数要在6-11位之间", ShadowToast.getTextOfLatestToast());

        // 13800138000 is the seeded account, so a well-formed registration is refused as taken,
        // and its password stays 123456.
        submitWithCode(screen, "13800138000", "abcdef", R.id.sign_in_button, true);
        waitUntil(() -> "手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("123456", backend.store.findByPhone("13800138000").password);
    }
}
