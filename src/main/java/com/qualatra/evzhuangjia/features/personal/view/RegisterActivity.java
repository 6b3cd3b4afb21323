/*
 * Registers an account from a phone number, an SMS code and a password. Before an SMS code is
 * requested, a dialog shows a graphic captcha fetched through the presenter, and confirming it
 * sends the phone, the typed captcha and its captchaId to requestSmsCode. The presenter answers
 * through the RegisterView callbacks. onVerificationCodeReceived fills the captcha image and id,
 * onSmsSent starts the countdown and closes the dialog, and onRegisterSuccess saves the account to
 * UserPrefs, posts "RegistSuccessful" on EventBus and finishes. The codeIdle flag is shared by the
 * get-code button, the image tap and the dismiss listener, so that no second captcha request
 * starts while one is pending.
 */
package com.qualatra.evzhuangjia.features.personal.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.bean.RegistBean;
import com.qualatra.evzhuangjia.bean.VerificationCodeBean;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.qualatra.evzhuangjia.util.InputChecker;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.util.PhoneValidator;
import com.qualatra.evzhuangjia.util.SendCodeTimer;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.qualatra.evzhuangjia.features.personal.contract.RegisterView;
import com.qualatra.evzhuangjia.features.personal.presenter.RegisterPresenter;
import com.qualatra.evzhuangjia.views.TitleBarView;

import org.greenrobot.eventbus.EventBus;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterView {
    private TitleBarView titleBar;
    private TextView getCodeTv;
    private EditText phoneEt;
    private EditText codeEt;
    private TextView registerTv;
    private EditText passwordEt;
    private RegisterPresenter presenter;
    private SendCodeTimer sendCodeTimer;
    /**
     * The phone is read when the dialog opens and reused by the dialog's confirm button, so the
     * SMS goes to the number typed at that moment even if the field changes afterwards.
     */
    private String phone;
    private String code;
    private String password;
    private ImageView codeImageView;
    private Dialog codeDialog;
    /**
     * True when no captcha request is pending. It becomes false when a request is issued and true
     * again when the captcha is received, when it fails, or when the dialog is dismissed.
     */
    private boolean codeIdle = true;
    /**
     * Id of the captcha now shown, sent back with the typed captcha. The dismiss listener clears
     * it, so a reopened dialog cannot reuse an old id.
     */
    private String captchaId;
    private UserPrefs userPrefs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        titleBar = (TitleBarView) findViewById(R.id.title_bar_register);
        titleBar.setTitleText("注册");
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });
        getCodeTv = (TextView) findViewById(R.id.register_getcode_tv);
        phoneEt = (EditText) findViewById(R.id.register_phone_tv);
        passwordEt = (EditText) findViewById(R.id.register_password_et);
        codeEt = (EditText) findViewById(R.id.register_code_et);
        registerTv = (TextView) findViewById(R.id.register_updata_tv);
        initDialogs();
    }

    /**
     * Builds the captcha dialog once, and its listeners stay bound for every later show().
     */
    private void initDialogs() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.verification_code_dialog, null);
        //获取控件
        codeImageView = (ImageView) inflate.findViewById(R.id.iv_verification_code);
        final EditText verificationCodeEt = (EditText) inflate.findViewById(R.id.et_verification_code);
        TextView sureTv = (TextView) inflate.findViewById(R.id.tv_sure_icon);
        codeDialog = new Dialog(this);
        //将布局设置给Dialog
        codeDialog.setContentView(inflate);
        codeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //获取对话框所在的窗体
        Window dialogWindow = codeDialog.getWindow();
        //获取屏幕的宽高
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int windowWeight = metrics.widthPixels;
        //获取对话框当前的参值
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        // Sets the dialog width to 80% of the screen width, truncated, so a 1080 px wide screen
        // gives 864 px.
        attributes.width = (int) (windowWeight * 0.8);
        dialogWindow.setAttributes(attributes);

        //点击确定
        sureTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String graphicCode = verificationCodeEt.getText().toString().trim();
                // The id is checked before the typed text, so a captcha that has not arrived yet
                // asks for a refresh rather than for input.
                if (TextUtils.isEmpty(captchaId)) {
                    showToast("请刷新");
                } else if (TextUtils.isEmpty(graphicCode)) {
                    showToast("请输入验证码");
                } else {
                    presenter.requestSmsCode(phone, graphicCode, captchaId);
                    showProgressDialog(true, "获取中...");
                }
            }
        });
        //刷新按钮
        codeImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // While a captcha request is pending, taps on the image are ignored, so requests
                // do not stack. The image is reset to the default drawable until the new captcha
                // arrives.
                if (codeIdle) {
                    codeImageView.setImageResource(R.drawable.verification_code_default);
                    presenter.refreshGraphicCode();
                    codeIdle = false;
                }
            }
        });
        codeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancels any pending request tagged "VERIFICATION_FLAG" and resets the flag and
                // the id, so a late captcha response cannot leave the dialog blocked.
                ApiClient.cancelTag("VERIFICATION_FLAG");
                codeIdle = true;
                captchaId = "";
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        getCodeTv.setOnClickListener(this);
        registerTv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        presenter = new RegisterPresenter(this);
        // Timer bound to the get-code button with 60000 ms and 1000 ms. It is started only in
        // onSmsSent.
        sendCodeTimer = new SendCodeTimer(getCodeTv, 60000, 1000);
        userPrefs = new UserPrefs(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_getcode_tv:
                // The button does nothing while a captcha request is pending or while the
                // countdown is running.
                if (codeIdle) {
                    if (sendCodeTimer.isCounting()) {
                        return;
                    }
                    phone = phoneEt.getText().toString().trim();
                    if (TextUtils.isEmpty(phone) || !PhoneValidator.isValidPhone(phone)) {
                        showToast("请输入正确手机号");
                    } else {
                        showCodeDialog();
                    }
                }
                break;
            case R.id.register_updata_tv:
                phone = phoneEt.getText().toString().trim();
                code = codeEt.getText().toString().trim();
                password = passwordEt.getText().toString().trim();
                // The checks run in this order: phone, code, empty password, then password format.
                // A request is sent and the progress dialog shown only when every check passes.
                if (TextUtils.isEmpty(phone) || !PhoneValidator.isValidPhone(phone)) {
                    showToast("请输入正确手机号");
                } else if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                } else if (TextUtils.isEmpty(password)) {
                    showToast("请输入密码");
                } else if (PhoneValidator.isValidPassword(password)) {
                    presenter.register(phone, code, password);
                    showProgressDialog(true, "注册中...");
                } else {
                    showToast("密码需要为6~10位数字和字母");
                }
                break;

        }
    }

    private void showCodeDialog() {
        // Asks for a captcha before the dialog appears and marks a request as pending; the default
        // drawable holds the place until onVerificationCodeReceived.
        presenter.refreshGraphicCode();

        codeIdle = false;
        Glide
                .with(this)
                .load(R.drawable.verification_code_default)
                .into(codeImageView);
        codeDialog.show();
    }

    @Override
    public void onRequestFailed(int errorCode, String msg) {
        // Hides the progress only; the captcha dialog stays open so the user can retry.
        showProgress(false);
        showToast(msg);
    }

    @Override
    public void onSmsSent() {
        showProgress(false);
        showToast("短信获取成功");
        // The countdown starts only after the server confirms the SMS. Dismissing the dialog also
        // runs its dismiss listener.
        sendCodeTimer.start();
        if (codeDialog.isShowing()) {
            codeDialog.dismiss();
        }
    }

    @Override
    public void onRegisterSuccess(RegistBean registBean, String phone) {
        showProgress(false);
        // Copies the returned account data into UserPrefs. The account is the phone passed back
        // with the callback.
        userPrefs.setAccessToken(registBean.getData().getAccess_token());
        userPrefs.setAccount(phone);
        userPrefs.setWechat(registBean.getData().getWechat());
        userPrefs.setName(registBean.getData().getName());
        userPrefs.setPhone(registBean.getData().getPhone());
        // The icon is stored only when non-empty, so a stored icon is not overwritten by an empty
        // one.
        if (!registBean.getData().getIcon().isEmpty()) {
            userPrefs.setIcon(registBean.getData().getIcon());
        }
        // The password typed at register time is saved only if it also passes
        // InputChecker.isValidPassword, a different check from the one applied before sending.
        if (!TextUtils.isEmpty(password) && InputChecker.isValidPassword(password)) {
            userPrefs.setPassword(password);
            LogUtil.log("zz", "保存密码");
        }
        userPrefs.setLoginType("2");
        // Subscribers receive the plain string "RegistSuccessful" before the screen closes.
        EventBus.getDefault().post("RegistSuccessful");
        finishWithAnim();
    }

    @Override
    public void onVerificationCodeReceived(String data) {
        // Cleared before parsing, so even a response that arrives after the dialog closed unblocks
        // new captcha requests.
        codeIdle = true;
        VerificationCodeBean verificationCodeBean = GsonUtils.fromJson(data, VerificationCodeBean.class);
        // The captcha image arrives as a Base64 string and is decoded to bytes for Glide.
        byte[] bytes = Base64.decode(verificationCodeBean.getData().getGraphicCheckCode(), Base64.DEFAULT);

        // A response arriving after dismissal is dropped, so captchaId stays empty as the dismiss
        // listener left it.
        if (codeDialog.isShowing()) {
            captchaId = verificationCodeBean.getData().getGraphicCheckCodeId() + "";
            Glide
                    .with(this)
                    .load(bytes)
                    .placeholder(R.drawable.verification_code_default)
                    .error(R.drawable.verification_code_default)
                    .into(codeImageView);
        }
    }

    @Override
    public void onCodeFailed(int errorCode, String msg) {
        // Releases the pending flag so that tapping the image can retry.
        codeIdle = true;
        showToast(msg);
    }
}
