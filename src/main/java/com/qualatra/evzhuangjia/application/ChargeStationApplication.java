/*
 * Sets up process-wide services once per app start. The static block registers default
 * pull-to-refresh header and footer factories when the class loads, before any SmartRefreshLayout
 * is inflated. onCreate stores the singleton, registers the WeChat API, opens the greenDAO
 * database and one shared session, loads user preferences, then starts Bugly crash reporting
 * tagged with the stored user id. The empty activity callbacks are hooks that the Lifecycle base
 * activities call from their own lifecycle methods.
 */
package com.qualatra.evzhuangjia.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.qualatra.evzhuangjia.greendao.DaoMaster;
import com.qualatra.evzhuangjia.greendao.DaoSession;
import com.qualatra.evzhuangjia.wxapi.WXEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class ChargeStationApplication extends Application {

    /**
     * Assigned in initWxApi during onCreate, so it is null before the Application has been
     * created.
     */
    public static IWXAPI wxApi;
    /**
     * Set at the start of onCreate; getInstance returns null if it is called earlier.
     */
    public static ChargeStationApplication instance;
    private UserPrefs userSession;

    //智能刷新组件  默认头布局和尾布局
    static {
        // Each SmartRefreshLayout calls these creators for its own header and footer, unless the
        // layout sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.white, R.color.mian_selected_text);//设置主题颜色
                return new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.Translate);//指定为经典Header
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.Translate);
            }
        });
    }

    public static ChargeStationApplication getInstance() {
        return instance;
    }


    @Override
    public void onCreate() {
        super.onCreate();//第一行调用
        // Assigned before the init calls, so anything they reach through getInstance already sees
        // this object.
        instance = this;

        initWxApi();

        initDatabase();

        // Must be built before the crash-report setup below, which reads the user id from it.
        userSession = new UserPrefs(this);

        // The third argument turns the SDK's debug logging off.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        CrashReport.setIsDevelopmentDevice(getApplicationContext(), false);
        // With no stored id, reports carry the fixed label below, so anonymous sessions still have
        // a user id.
        if (null != userSession.getUserId()) {
            CrashReport.setUserId(userSession.getUserId());
        } else {
            CrashReport.setUserId("未登录");
        }


    }

    /**
     * 绑定appid
     */
    private void initWxApi() {
        // The result is kept in the static wxApi, so other classes can reach it without a Context.
        wxApi = WXEntryActivity.createApi(this, "YOUR_WECHAT_APP_ID");
    }

    // 实例化greenDAO（数据库操作）
    private SQLiteDatabase database;
    private DaoMaster.DevOpenHelper openHelper;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * 初始化数据库对象
     */
    private void initDatabase() {
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version goes up.
        // The file name picks the database, so renaming it starts with an empty one.
        openHelper = new DaoMaster.DevOpenHelper(this, "mysearch-db", null);
        // Opens or creates the database file on the main thread during startup.
        database = openHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        // One session is handed to every caller of getDaoSession, so they all share its entity
        // cache.
        daoSession = daoMaster.newSession();
    }

    /**
     * Returns null if called before onCreate has run initDatabase.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    public UserPrefs getUserSession() {
        return userSession;
    }


    /**
     * Activity开始时回调
     */
    public void onActivityStarted(Activity activity) {

    }

    /**
     * Activity onResume时回调
     */
    public void onActivityResumed(Activity activity) {
    }

    /**
     * Activity暂停时回调
     */
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Activity停止时回调
     */
    public void onActivityStopped(Activity activity) {
    }

    /**
     * Activity保存状态时回调
     */
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Activity销毁时回调
     */
    public void onActivityDestroyed(Activity activity) {
    }

}
