/*
 * Logs the user in either by phone number and password or through WeChat, then stores the returned
 * account details in UserPrefs. A phone login is checked locally first and only then handed to
 * LoginPresenter, which reports back through onLoginSuccess or onLoginError. A WeChat login is
 * started through WXEntryActivity, and this screen then waits for LoginBean or
 * WeiXinLoginErrorBean events on the default EventBus. The screen is subscribed to the bus from
 * initData until onDestroy. While subscribed, it also closes itself when the bus delivers the
 * "RegistSuccessful" or "ForgetSuccessful" strings.
 */
package com.qualatra.evzhuangjia.features.personal.view;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.bean.LoginBean;
import com.qualatra.evzhuangjia.bean.WeiXinLoginErrorBean;
import com.qualatra.evzhuangjia.util.InputChecker;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.util.PhoneValidator;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.qualatra.evzhuangjia.features.personal.contract.LoginView;
import com.qualatra.evzhuangjia.features.personal.presenter.LoginPresenter;
import com.qualatra.evzhuangjia.views.TitleBarView;
import com.qualatra.evzhuangjia.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页面，提供注册、忘记密码、微信登录入口
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginView {

    private TitleBarView titleBar;
    private EditText phoneInput;
    private EditText passwordInput;
    private TextView forgetPasswordView;
    private TextView phoneLoginView;
    private TextView weChatLoginView;
    private LoginPresenter presenter;
    /**
     * Holds the last trimmed phone text read by attemptLogin; onLoginSuccess stores it as the
     * account, so it stays null until a phone login has been attempted on this screen.
     */
    private String phone;
    /**
     * Holds the last trimmed password read by attemptLogin; onLoginSuccess saves it only if it
     * still passes the password check.
     */
    private String password;
    private UserPrefs userPrefs;

    @Override
    protected void initView() {
        titleBar = (TitleBarView) findViewById(R.id.title_bar_login);
        titleBar.setTitleText("登录");
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });
        titleBar.setRighText("注册");
        titleBar.setRightTextListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(RegisterActivity.class);
            }
        });

        phoneInput = (EditText) findViewById(R.id.et_phone_login);
        passwordInput = (EditText) findViewById(R.id.et_password_login);
        // The phone input class brings up a numeric phone keypad for this field.
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        forgetPasswordView = (TextView) findViewById(R.id.tv_password_forget);
        phoneLoginView = (TextView) findViewById(R.id.tv_login_phone);
        weChatLoginView = (TextView) findViewById(R.id.tv_login_weChat);

        forgetPasswordView.setOnClickListener(this);
        phoneLoginView.setOnClickListener(this);
        weChatLoginView.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // The subscription is paired with the unregister in onDestroy. All handlers below use
        // ThreadMode.MAIN, so they run on the main thread and can touch views.
        EventBus.getDefault().register(this);
        presenter = new LoginPresenter(this);
        userPrefs = new UserPrefs(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_login_phone:
                attemptLogin();
                break;
            case R.id.tv_login_weChat: //跳至微信登陆页面
                // No result comes back here directly; the outcome is taken from the LoginBean and
                // WeiXinLoginErrorBean bus handlers below.
                WXEntryActivity.login(this, ChargeStationApplication.wxApi);
                showProgressDialog(true, "正在跳转微信...");
                break;
            case R.id.tv_password_forget://忘记密码
                intent = new Intent(this,ForgetActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 登录请求，传递手机号、密码
     */
    private void attemptLogin() {
        // Checks run in this order: phone empty, phone format, password empty, password format.
        // The first failing check shows its toast and stops. For example, a filled phone with a
        // password of only spaces trims to "" and shows "密码不能为空". Only when every check passes is
        // a progress dialog shown and presenter.login called.
        phone = phoneInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        if (!TextUtils.isEmpty(phone)) {
            //验证手机号格式
            if (PhoneValidator.isValidPhone(phone)) {
                if (!TextUtils.isEmpty(password)) {
                    // 验证密码格式
                    if (InputChecker.isValidPassword(password)) {
                        showProgressDialog(true, "登录中...");
                        presenter.login(phone, password);
                    } else {
                        showToast("密码格式不正确");
                    }
                } else {
                    showToast("密码不能为空");
                }
            } else {
                showToast("手机号格式不正确");
            }
        } else {
            showToast("手机号不能为空");
        }
    }

    /**
     * 注册成功--> 登录界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message) {
        // Both success strings close this screen. "weixi_Login_failed" matches but does nothing.
        // Every string, including unmatched ones, still reaches showProgress(false).
        if (message.equals("RegistSuccessful")) {
            finishWithAnim();
        } else if (message.equals("ForgetSuccessful")) {
            finishWithAnim();
        } else if (message.equals("weixi_Login_failed")) {

        }
        showProgress(false);
    }

    /**
     * 接受bus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WeiXinLoginErrorBean bean) {
        showProgress(false);
        showToast(bean.getData());
    }

    /**
     * 接受bus事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginBean bean) {
        // Sends a bus-delivered LoginBean through the same onLoginSuccess path as the presenter's
        // callback, so both login routes store identical fields.
        showProgress(false);
        onLoginSuccess(bean);
    }

    @Override
    public void onLoginError(int errorCode, String msg) {
        showProgress(false);
        showToast(msg);
    }

    /**
     * 登陆成功后，将秘钥、密码、loginType、用户手机、姓名等信息进行保存
     */
    @Override
    public void onLoginSuccess(LoginBean loginBean) {
        showProgress(false);
        userPrefs.setAccessToken(loginBean.getData().getAccess_token());
        userPrefs.setUserId(loginBean.getData().getUserId());
        userPrefs.setWechat(loginBean.getData().getWechat());
        userPrefs.setName(loginBean.getData().getName());
        userPrefs.setPhone(loginBean.getData().getPhone());
        userPrefs.setUserPhone(loginBean.getData().getUserPhone());
        userPrefs.setIcon(loginBean.getData().getIcon());
        // The account comes from the phone field, not from the response. After a WeChat-only login
        // it is whatever attemptLogin last read, or null.
        userPrefs.setAccount(phone);

        // The check is repeated here because this method is also reached from the WeChat bus
        // event, where password may be null or never validated.
        if (!TextUtils.isEmpty(password) && InputChecker.isValidPassword(password)) {
            userPrefs.setPassword(password);
            LogUtil.debug("zz", "保存密码");
        }
        // The login type is set to "2" on every success path, phone or WeChat alike.
        userPrefs.setLoginType("2");
        // The post also reaches this activity's own String handler while it is still registered;
        // that string matches none of its branches, so the handler only calls showProgress(false).
        EventBus.getDefault().post("LoginSuccessful");
        finishWithAnim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }
}
