/*
 * Runs at app launch: it shows a full-screen splash, registers the icon font modules with Iconify,
 * and wipes session-related preferences. A background task then tries to log in again from the
 * saved userLoginInfo row and keeps the splash up for at least two seconds. Finally it opens
 * InitializeActivity or MainActivity, depending on the SP_APP_FIRST_SHOW flag. The preferences are
 * cleared synchronously before the task starts, so the only session data present afterwards is
 * whatever loginWithPhoneOrOpenId writes.
 */
package com.qualatra.evzhuangjia;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.EntypoModule;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.joanzapata.iconify.fonts.IoniconsModule;
import com.joanzapata.iconify.fonts.MaterialCommunityModule;
import com.joanzapata.iconify.fonts.MaterialModule;
import com.joanzapata.iconify.fonts.MeteoconsModule;
import com.joanzapata.iconify.fonts.SimpleLineIconsModule;
import com.joanzapata.iconify.fonts.TypiconsModule;
import com.joanzapata.iconify.fonts.WeathericonsModule;
import com.qualatra.evzhuangjia.component.iconfont.EVZhuangjiaFontModule;
import com.qualatra.evzhuangjia.controller.AppPreferenceController;
import com.qualatra.evzhuangjia.controller.CampaignController;
import com.qualatra.evzhuangjia.controller.LogoutController;
import com.qualatra.evzhuangjia.database.DatabaseHelper;
import com.qualatra.evzhuangjia.util.DataUtil.SimpleGetURLJsonStringData;

public class SplashActivity extends AppCompatActivity {
    private ImageView splashIV;

    private SharedPreferences appPreferences;
    private SharedPreferences.Editor appEditor;

    private SharedPreferences searchPreferences;
    private SharedPreferences.Editor searchEditor;

    private SharedPreferences urlPreference;
    private SharedPreferences.Editor urlEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //icon font
        Iconify.with(new FontAwesomeModule())
                .with(new EntypoModule())
                .with(new TypiconsModule())
                .with(new MaterialModule())
                .with(new MaterialCommunityModule())
                .with(new MeteoconsModule())
                .with(new WeathericonsModule())
                .with(new SimpleLineIconsModule())
                .with(new IoniconsModule())
                .with(new EVZhuangjiaFontModule());
        // The access token, marker click and login type are removed on every launch, so a session
        // exists only if the background login below stores a new one; commit writes synchronously,
        // so the removals land before that task runs.
        appPreferences = getSharedPreferences ("APP_SCOPE", Context.MODE_PRIVATE);
        appEditor = appPreferences.edit();
        appEditor.remove("APP_ACCESS_TOKEN");
        appEditor.remove("SP_APP_MARKER_CLICK_KEY");
        appEditor.remove("APP_LOGIN_TYPE_KEY");
        appEditor.commit();

        // The search and URL scopes are wiped completely on each start, not key by key.
        searchPreferences = getSharedPreferences("SEARCH_SCOPE", Context.MODE_PRIVATE);
        searchEditor=searchPreferences.edit();
        searchEditor.clear();
        searchEditor.commit();

        urlPreference = getSharedPreferences("SP_URL_SCOPE", Context.MODE_PRIVATE);
        urlEditor = urlPreference.edit();
        urlEditor.clear();
        urlEditor.commit();


        splashIV = findViewById(R.id.splash_img);
        // splash_en replaces the layout's image only while isEightDaysTimeout returns false;
        // otherwise the image from activity_splash stays.
        if (CampaignController.isEightDaysTimeout()==false) {//set splash
            splashIV.setImageResource(R.mipmap.splash_en);

        }
        // Login does network and database work, so it runs in doInBackground; navigation waits for
        // onPostExecute on the main thread.
        new AsyncTask<Void, Void, Integer>() {

            // Minimum time in milliseconds that the splash stays visible, counting the login time.
            private static final int SHOW_TIME_MIN = 2000;

            @Override
            protected Integer doInBackground(Void... params) {
                // 获得当前时间
                long start = System.currentTimeMillis();
                loginWithPhoneOrOpenId();
                // Example: a login that takes 600 ms is followed by a 1400 ms sleep, while a 2500
                // ms login gets no sleep, so the splash lasts as long as the login.
                long costTime = System.currentTimeMillis() - start;
                // 判断是否需要等待
                if (SHOW_TIME_MIN - costTime > 0) {
                    try {
                        Thread.sleep(SHOW_TIME_MIN - costTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                return 1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // When the key is missing, the default equals the compared value, so
                // InitializeActivity keeps opening until some other code stores a different value.
                if (appPreferences.getString("SP_APP_FIRST_SHOW", "SP_APP_FIRST_SHOW_YES").equals("SP_APP_FIRST_SHOW_YES")) {
                    Intent intent = new Intent(SplashActivity.this, InitializeActivity.class);
                    startActivity(intent);
                    // Finishing removes the splash from the back stack, so Back cannot return to
                    // it.
                    finish();
                } else { //软件已经启用，第n次（n>1）启用
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                // Called after startActivity and finish so that the custom enter and exit
                // animations replace the default transition.
                overridePendingTransition(R.anim.splash_in_animation, R.anim.splash_out_animation);
            }
        }.execute();
    }

    /**
     * Each row read overwrites the phone, password and openId, so the last row wins. If any row's
     * loginDate is 30 or more days old, it logs out and returns without a network request.
     * Otherwise it sends either an openId login or a phone login and passes the reply to
     * saveLoginJSONStr. It runs on the AsyncTask's background thread.
     */
    public void loginWithPhoneOrOpenId() {
        String mPhone = "";
        String mPassword = "";
        String mOpenId = "";
        DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext(), "EVZHUANGJIA", null, 2);
        dbHelper.getReadableDatabase();

        //从SQL里面获取用户登录信息
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select * from " + "userLoginInfo", new String[]{});


        // With an empty table the loop never runs, the phone and password stay empty, and no login
        // request is sent.
        Long startDate = 0L;
        Long endDate = System.currentTimeMillis();
        while (cursor.moveToNext()) {
            mPhone = cursor.getString(cursor.getColumnIndex("name"));
            mPassword = cursor.getString(cursor.getColumnIndex("password"));
            startDate = cursor.getLong(cursor.getColumnIndex("loginDate"));
            mOpenId = cursor.getString(cursor.getColumnIndex("openIdApp"));

            // The cursor and database are closed before the early return because the return skips
            // the closes after the loop.
            if (isOutOfDate(startDate, endDate)) {  //超过30天则注销登录
                LogoutController lc=new LogoutController(SplashActivity.this,appPreferences,appEditor,urlPreference,urlEditor);
                lc.logout();
                cursor.close();
                db.close();
                return ;
            } else {
                appEditor.putString("PHONENUMBER_KEY", mPhone);
                appEditor.commit();
            }
        }
        cursor.close();
        db.close();

        String loginURL = "https://api.example/charge/charge/users/login";
        // The phone form uses clientId 2, and both values are URI-encoded so that characters such
        // as & or = cannot break the form.
        String loginForm = "clientId=" + 2 + "&name=" + Uri.encode(mPhone) + "&password=" + Uri.encode(mPassword);

        // An openId longer than 5 characters takes precedence and replaces the whole form with
        // clientId 3 and only the openId as name.
        if (mOpenId != null && mOpenId.length() > 5) {
            loginForm = "clientId=" + 3 + "&name=" + Uri.encode(mOpenId);  //使用openId进行登录
        }

        // && binds tighter than ||, so a request is sent when the openId qualifies, or when both
        // the phone and password are non-null and non-empty.
        if (mOpenId != null && mOpenId.length() > 5 || mPhone != null && mPassword != null && !mPhone.equals("") && !mPassword.equals("")) {
            String jsonStr = SimpleGetURLJsonStringData.getURLJsonStringData(loginURL, loginForm, 2000);
            new AppPreferenceController(appPreferences, appEditor).saveLoginJSONStr(jsonStr);

        }

    }

    /**
     * Counts whole days by integer division by 86,400,000 ms, which truncates. For example, 29.9
     * days gives 29 and is not expired, while 30.0 days gives 30 and is. Math.abs means a start
     * date 30 or more days in the future also counts as expired.
     */
    public boolean isOutOfDate(Long startDate,Long endDate){ //判断时间是否过期
        boolean result;
        int i=(int)((endDate-startDate)/(3600*24*1000));

        if(Math.abs(i)>=30){
            result=true;
        }
        else{
            result=false;
        }

        return result;
    }

}
