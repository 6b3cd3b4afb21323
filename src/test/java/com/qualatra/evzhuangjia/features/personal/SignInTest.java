/*
 * Robolectric tests drive LoginActivity, RegisterActivity, ForgetActivity and WXEntryActivity
 * against the local Backend started for each test, then check what ended up in UserPrefs and in
 * backend.store. Codes the screens never display are read straight from the PersonalRoutes maps.
 * sendSms takes the graphic code keyed by the id a screen holds in a private field, confirms the
 * dialog and returns the SMS code kept for the phone. weChatAnswers plays the WeChat side by
 * creating WXEntryActivity with a serialised SendAuth response, and PersonalTabTest reuses it.
 * type and toastAfter are the small steps the validation tests are built from.
 */
package com.qualatra.evzhuangjia.features.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.LauncherActivity;
import com.qualatra.evzhuangjia.MainActivity;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.config.WxBindState;
import com.qualatra.evzhuangjia.features.personal.view.ForgetActivity;
import com.qualatra.evzhuangjia.features.personal.view.LoginActivity;
import com.qualatra.evzhuangjia.features.personal.view.RegisterActivity;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.qualatra.evzhuangjia.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.Backend;
import backend.PersonalRoutes;

import static com.qualatra.evzhuangjia.AppTestSupport.waitForNextActivity;
import static com.qualatra.evzhuangjia.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, register and password reset against the backend stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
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
     * Sets the text directly rather than sending key events; a screen that reads the field on
     * click sees the new value.
     */
    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Remembers the toast count before the click, then waits for a new toast or for the screen to
     * finish. If the screen finishes without a toast, the returned text is whichever toast came
     * before, possibly null.
     */
    static String toastAfter(Activity screen, int button) throws Exception {
        int shown = ShadowToast.shownToastCount();
        screen.findViewById(button).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > shown || screen.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /** Phone, get-code, then the graphic code read from the stand-in; returns the SMS code it keeps. */
    static String sendSms(Activity screen, int phoneId, int getCodeId, String phone) throws Exception {
        type(screen, phoneId, phone);
        screen.findViewById(getCodeId).performClick();
        // Captured right after the click, so the code dialog must be shown synchronously by that
        // click.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The pending graphic code's id lives in a field named "captchaId" on RegisterActivity and
        // "graphicCodeId" on the other screens. The wait ends once the backend's answer has filled
        // that field.
        String idField = screen instanceof RegisterActivity ? "captchaId" : "graphicCodeId";
        waitUntil(() -> !TextUtils.isEmpty((String) ReflectionHelpers.getField(screen, idField)));
        // PersonalRoutes.graphicCodes is keyed by the numeric id, so a non-numeric id fails in
        // Integer.valueOf before any code is typed.
        String id = ReflectionHelpers.getField(screen, idField);
        ((TextView) dialog.findViewById(R.id.et_verification_code))
                .setText(PersonalRoutes.graphicCodes.get(Integer.valueOf(id)));
        dialog.findViewById(R.id.tv_sure_icon).performClick();
        // The helper waits for the dialog to close before reading smsCodes. That map must hold an
        // entry for this phone, otherwise the return throws NullPointerException.
        waitUntil(() -> !dialog.isShowing());
        return PersonalRoutes.smsCodes.get(phone).code;
    }

    /** Stands in for the WeChat app: hands its answer to an authorisation request to WXEntryActivity. */
    static void weChatAnswers(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Bundle extras = new Bundle();
        // toBundle writes the response fields into extras, which travel with the message extras
        // added below.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The token key, content, package and checksum extras accompany the response. The checksum
        // is computed from the same content string and package name that are put in the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token").putExtra("_mmessage_content", content)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"));
        // Only create() runs, so the answer takes effect during WXEntryActivity's creation and the
        // activity is never resumed.
        Robolectric.buildActivity(WXEntryActivity.class, intent).create();
    }

    @Test
    public void weChatAnswerSignsInAndTheNextStartLogsInByName() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The private showProgressDialog is called through reflection with true and the
        // jump-to-WeChat text, so the cancel answer below has a progress dialog to close.
        ReflectionHelpers.callInstanceMethod(login, "showProgressDialog", ReflectionHelpers.ClassParameter.from(boolean.class, true),
                ReflectionHelpers.ClassParameter.from(String.class, "正在跳转微信..."));
        // A user-cancel answer with no code must close that dialog and leave the login screen
        // open. The idle lets work posted to the main looper run before the check.
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.main_tab_personal).performClick();
        // The OK answer with code "lisi" reaches the LoginActivity created above, which finishes.
        // The stored username becomes "wx_lisi", and the personal tab of the separately created
        // MainActivity shows that name.
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "lisi");
        waitUntil(login::isFinishing);
        assertEquals("wx_lisi", prefs.getUsername());
        assertEquals("2", prefs.getLoginType());
        assertEquals("wx_lisi", ((TextView) main.findViewById(R.id.tv_phone_personal)).getText().toString());
        // A fresh LauncherActivity then goes straight to MainActivity, which is the next-start
        // sign-in by name that the test is named for.
        assertEquals(MainActivity.class.getName(),
                waitForNextActivity(Robolectric.setupActivity(LauncherActivity.class)).getComponent().getClassName());
        assertEquals("1", prefs.getWechat());
    }

    @Test
    public void signInStoresTheUserForTheNextStart() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.et_phone_login, "13800138000");
        type(login, R.id.et_password_login, "123456");
        login.findViewById(R.id.tv_login_phone).performClick();
        waitUntil(login::isFinishing);
        assertEquals("2", prefs.getLoginType());
        assertEquals("13800138000", prefs.getAccount());
        assertEquals("123456", prefs.getPassword());
        assertEquals("桩家用户", prefs.getName());
        assertNotNull(prefs.getAccessToken());
        // Backend.lastRequests keeps the latest request per path. The assertion checks that the
        // login went out as an https POST.
        Backend.Request request = backend.lastRequests.get("/charge/charge/users/login");
        assertEquals("https POST", request.scheme + " " + request.method);
    }

    @Test
    public void malformedOrRefusedSignInShowsItsMessage() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // The rules fire in this order: empty phone, malformed phone (12345678901), empty
        // password, malformed password (12#45), and only then a backend refusal of the wrong
        // password 999999. Each step fills in the previous field so the next rule is reached.
        assertEquals("手机号不能为空", toastAfter(login, R.id.tv_login_phone));
        type(login, R.id.et_phone_login, "12345678901");
        assertEquals("手机号格式不正确", toastAfter(login, R.id.tv_login_phone));
        type(login, R.id.et_phone_login, "13800138000");
        assertEquals("密码不能为空", toastAfter(login, R.id.tv_login_phone));
        type(login, R.id.et_password_login, "12#45");
        assertEquals("密码格式不正确", toastAfter(login, R.id.tv_login_phone));
        type(login, R.id.et_password_login, "999999");
        assertEquals("账号或密码错误", toastAfter(login, R.id.tv_login_phone));
        // A refused sign-in leaves login type "1".
        assertEquals("1", prefs.getLoginType());
    }

    @Test
    public void weChatSignInReportsAbsentWeChat() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // With no WeChat client present, the click shows a toast, its progress dialog is gone
        // after the idle, and the screen stays open.
        login.findViewById(R.id.tv_login_weChat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您还未安装微信客户端！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatSignInAndBindingReportAFailedRequest() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // With the backend stopped, the WeChat sign-in answer must end in the request-failed toast
        // without closing the login screen.
        backend.stop();
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "lisi");
        waitUntil(() -> "请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // Clearing the toasts keeps the second wait from being satisfied by the first failure's
        // toast.
        ShadowToast.reset();
        // With WxBindState.state set to 1, the same answer takes the binding path, which must
        // report the failure with the same toast.
        WxBindState.state = 1;
        weChatAnswers(BaseResp.ErrCode.ERR_OK, "lisi");
        waitUntil(() -> "请求失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerWithSmsCodeSignsIn() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // Trace: the SMS code comes through the dialog, then password abc123 is typed and the form
        // submitted. Finishing is the success signal, after which prefs hold 13700137000 with
        // login type "2" and the backend has created that user.
        String code = sendSms(register, R.id.register_phone_tv, R.id.register_getcode_tv, "13700137000");
        type(register, R.id.register_code_et, code);
        type(register, R.id.register_password_et, "abc123");
        register.findViewById(R.id.register_updata_tv).performClick();
        waitUntil(register::isFinishing);
        assertEquals("13700137000", prefs.getAccount());
        assertEquals("2", prefs.getLoginType());
        assertNotNull(backend.store.findByPhone("13700137000"));
    }

    @Test
    public void codeTimerBlocksResendUntilItRunsOut() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        sendSms(register, R.id.register_phone_tv, R.id.register_getcode_tv, "13700137000");
        TextView getCode = register.findViewById(R.id.register_getcode_tv);
        // Right after sending, the button shows a countdown ending in the resend suffix. A click
        // during the countdown must not open the code dialog again.
        assertTrue(getCode.getText().toString().endsWith("秒后重发"));
        Dialog codeDialog = ReflectionHelpers.getField(register, "codeDialog");
        getCode.performClick();
        assertFalse(codeDialog.isShowing());
        // idleFor moves the looper clock 61 seconds at once, past the countdown, so no real time
        // passes. The label then resets, and a click shows the dialog again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新获取", getCode.getText().toString());
        getCode.performClick();
        assertTrue(codeDialog.isShowing());
    }

    @Test
    public void wrongLapsedCodeAndTakenPhoneAreRefused() throws Exception {
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // 13800138000 is the seeded user, so registering it is refused once the code passes; the
        // test uses this to see the order of refusals.
        String code = sendSms(register, R.id.register_phone_tv, R.id.register_getcode_tv, "13800138000");
        type(register, R.id.register_password_et, "abc123");
        // Chooses whichever of 000000 and 111111 differs from the real code, so the typed code is
        // wrong whatever code the backend issued.
        type(register, R.id.register_code_et, "000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(register, R.id.register_updata_tv));
        type(register, R.id.register_code_et, code);
        assertEquals("该手机号已注册", toastAfter(register, R.id.register_updata_tv));
        // Moving the expiry one millisecond into the past lapses the correct code. The expired
        // message now replaces the taken-phone one, so the code's age is checked before the phone.
        PersonalRoutes.smsCodes.get("13800138000").expires = System.currentTimeMillis() - 1;
        assertEquals("验证码已过期，请重新获取", toastAfter(register, R.id.register_updata_tv));
        assertFalse(register.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAndSignsIn() throws Exception {
        ForgetActivity forget = Robolectric.setupActivity(ForgetActivity.class);
        String code = sendSms(forget, R.id.forget_phone_tv, R.id.forget_getcode_tv, "13800138000");
        type(forget, R.id.forget_code_et, code);
        type(forget, R.id.forget_password_et, "new123");
        forget.findViewById(R.id.forget_updata_tv).performClick();
        // After the reset, the backend holds the new password and the screen signs in with it.
        // Prefs get user id "1", the phone and the new password.
        waitUntil(forget::isFinishing);
        assertEquals("new123", backend.store.findByPhone("13800138000").password);
        assertEquals("1", prefs.getUserId());
        assertEquals("13800138000", prefs.getAccount());
        assertEquals("new123", prefs.getPassword());
    }
}
