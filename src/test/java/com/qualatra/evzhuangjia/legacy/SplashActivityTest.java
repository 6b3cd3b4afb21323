/*
 * Tests the splash screen's automatic login from a row in the local userLoginInfo table. saveLogin
 * writes that row either with a phone and password or with an openId. The splash then logs in
 * against the local backend, saves the token and profile to the APP_SCOPE prefs and starts the
 * next screen, which each test waits for. A row that is 30 days old is signed out instead.
 */
package com.qualatra.evzhuangjia.legacy;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import com.qualatra.evzhuangjia.AppTestSupport;
import com.qualatra.evzhuangjia.InitializeActivity;
import com.qualatra.evzhuangjia.MainActivity;
import com.qualatra.evzhuangjia.SplashActivity;
import com.qualatra.evzhuangjia.database.DatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;

import static com.qualatra.evzhuangjia.AppTestSupport.waitForNextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * This is one day in milliseconds. The long literal keeps the product in long arithmetic, so
     * values such as 30 * DAY are longs too.
     */
    private static final long DAY = 24 * 3600 * 1000L;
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

    private void saveLogin(long loginDate, String password, String openId) {
        SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication(), "EVZHUANGJIA", null, 2).getWritableDatabase();
        // loginType is fixed at 10013. The name column holds the phone for a password login and is
        // empty when an openId is given.
        db.execSQL("insert into userLoginInfo (loginType,name,password,loginDate,openIdApp) values (10013,?,?,?,?)",
                new Object[]{openId == null ? "13800138000" : "", password, loginDate, openId});
        db.close();
    }

    @Test
    public void savedLoginLogsInAndFirstRunOpensGuide() throws Exception {
        backend.store.findByPhone("13800138000").password = "a&b+c#d";
        // A row 29 days old is still accepted. The sign-out test uses exactly 30 days, so the
        // cut-off lies between the two.
        saveLogin(System.currentTimeMillis() - 29 * DAY, "a&b+c#d", null);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = waitForNextActivity(splash);
        // With no first-show flag saved, the next screen is InitializeActivity. The sign-out test
        // saves SP_APP_FIRST_SHOW_NO to get MainActivity instead.
        assertEquals(InitializeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", backend.store.userOf(app.getString("APP_ACCESS_TOKEN", null)).userId);
        assertEquals("13800138000", app.getString("PHONENUMBER_KEY", null));
        assertEquals("桩家用户", app.getString("name", null));
        Backend.Request login = backend.lastRequests.get("/charge/charge/users/login");
        // The backend keeps the last request for each path, and the login must be a POST over
        // https.
        assertEquals("https POST", login.scheme + " " + login.method);
    }

    @Test
    public void savedWeChatLoginLogsInByOpenId() throws Exception {
        Store.User user = backend.store.wechatUser("lisi");
        // An empty password together with the user's name as openId selects login by openId.
        saveLogin(System.currentTimeMillis(), "", user.name);
        waitForNextActivity(Robolectric.setupActivity(SplashActivity.class));
        assertEquals(user, backend.store.userOf(app.getString("APP_ACCESS_TOKEN", null)));
    }

    @Test
    public void loginOlderThanThirtyDaysIsSignedOut() throws Exception {
        saveLogin(System.currentTimeMillis() - 30 * DAY, "123456", null);
        app.edit().putString("SP_APP_FIRST_SHOW", "SP_APP_FIRST_SHOW_NO").commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = waitForNextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The token is gone and the login table is empty. The saved search URL switches to the
        // visitor search path.
        assertNull(app.getString("APP_ACCESS_TOKEN", null));
        assertFalse(new DatabaseHelper(splash, "EVZHUANGJIA", null, 2).getReadableDatabase()
                .rawQuery("select * from userLoginInfo", new String[]{}).moveToNext());
        assertEquals("http://charge-api.example/charge/charge/app/visitorSearch",
                splash.getSharedPreferences("SP_URL_SCOPE", 0).getString("SP_URL_SEARCH_KEY", null));
    }
}
