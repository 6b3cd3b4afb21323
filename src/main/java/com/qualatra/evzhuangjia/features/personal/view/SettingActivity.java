/*
 * Settings screen with rows for about, rating the app, checking for updates, and logging out. The
 * logout row is shown only when the session login type is not "1". Logging out clears stored user
 * info, sets the type to "0", then requests a visitor login with the device identifier. On success
 * it stores the visitor token, sets the type to "1", finishes and posts "UnLoginSuccessful". Any
 * failure shows a network dialog whose button closes the screen.
 */
package com.qualatra.evzhuangjia.features.personal.view;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.base.BaseDialog;
import okhttp3.Call;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.bean.VisitorLoginBean;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.qualatra.evzhuangjia.views.TitleBarView;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout aboutRl;
    private RelativeLayout gradeRl;
    private RelativeLayout updataRl;
    private TextView unloginTv;
    private TitleBarView titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        aboutRl = (RelativeLayout) findViewById(R.id.setting_about_rl);
        gradeRl = (RelativeLayout) findViewById(R.id.setting_grade_rl);
        updataRl = (RelativeLayout) findViewById(R.id.setting_updata_rl);
        unloginTv = (TextView) findViewById(R.id.setting_unlogin_tv);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
    }

    @Override
    protected void initListener() {
        super.initListener();
        aboutRl.setOnClickListener(this);
        gradeRl.setOnClickListener(this);
        // The logout row gets its listener in initData, and only when the user is not a visitor.
        updataRl.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });
        titleBar.setTitleText("设置");
        // A type of "1" is what loginAsVisitor sets on success, so a visitor sees no logout. Every
        // other type, such as "0" or "2", keeps the row clickable.
        if (ChargeStationApplication.getInstance().getUserSession().getLoginType().equals("1")) {
            unloginTv.setVisibility(View.GONE);
        } else {
            unloginTv.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_about_rl:
                Intent about = new Intent(this, AboutActivity.class);
                startActivity(about);
                break;
            case R.id.setting_grade_rl:
                try {
                    // Opens the store page for this package. If no app handles the market URI,
                    // startActivity throws and the catch shows a toast.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NEW_TASK opens the store in its own task rather than on top of this screen.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goToMarket);
                } catch (Exception e) {
                    showToast("您的手机没有安装安卓应用市场");
                    e.printStackTrace();
                }
                break;
            case R.id.setting_unlogin_tv:
                // Local user data is cleared and the type set to "0" before the network call. A
                // failed visitor login therefore leaves the user logged out with type "0", not
                // "1".
                new UserPrefs(this).clearUserInfo();
                ChargeStationApplication.getInstance().getUserSession().setLoginType("0");
                loginAsVisitor();
                break;
            case R.id.setting_updata_rl:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Unlike the rating row, this searches the store by package name instead of
                    // opening the details page.
                    intent.setData(Uri.parse("market://search?q=" + getPackageName()));
                    startActivity(intent);
                } catch (Exception e) {
                    showToast("您的手机没有安装安卓应用市场");
                    e.printStackTrace();
                }
                break;

        }
    }

    private void loginAsVisitor() {
        // The progress dialog stays up until one of the callbacks hides it.
        showProgressDialog(true, "正在退出登录...");
        ApiClient.post()
                .url(ApiUrls.VISITOR_URL)
                .addParam("code", Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int requestCode) {
                        // On a network error, the dialog's button dismisses it and closes the
                        // screen; the progress dialog is hidden after the dialog is shown.
                        showConfirmDialog("提示", "网络连接断开，请检查网络！", new OnBtnClickL() {
                            @Override
                            public void onBtnClick(BaseDialog baseDialog, int which) {
                                baseDialog.dismiss();
                                finishWithAnim();
                            }
                        });
                        showProgressDialog(false, "正在退出登录...");
                    }

                    @Override
                    public void onResponse(String response, int requestCode) {
                        showProgressDialog(false, "正在退出登录...");
                        LogUtil.log("zz", "游客注册");
                        VisitorLoginBean visitorLoginBean = GsonUtils.fromJson(response, VisitorLoginBean.class);
                        // An errcode of 0 means success; only then are the visitor token and type
                        // "1" written to the session.
                        if (visitorLoginBean.getErrcode() == 0) {
                            ChargeStationApplication.getInstance().getUserSession().setAccessToken(visitorLoginBean.getData().getAccess_token());
                            ChargeStationApplication.getInstance().getUserSession().setLoginType("1");
                            finishWithAnim();
                            // The event is posted after finishWithAnim, with the plain string
                            // "UnLoginSuccessful".
                            EventBus.getDefault().post("UnLoginSuccessful");
                        } else {
                            // A non-zero errcode shows the same network message and also closes
                            // the screen on confirm.
                            showConfirmDialog("提示", "网络连接断开，请检查网络！", new OnBtnClickL() {
                                @Override
                                public void onBtnClick(BaseDialog baseDialog, int which) {
                                    baseDialog.dismiss();
                                    finishWithAnim();
                                }
                            });
                        }
                    }
                });
    }

}
