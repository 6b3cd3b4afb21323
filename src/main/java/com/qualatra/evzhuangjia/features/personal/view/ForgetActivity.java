/*
 * Resets a forgotten password through the same sequence as phone binding: picture code, then SMS
 * code, then submit. PasswordResetPresenter sends the requests and answers through the
 * RegisterView callbacks. canRequestCode and graphicCodeId link the dialog listeners to those
 * callbacks. A successful reset also logs the user in: the token, profile, account and new
 * password are saved to UserPrefs, the login type is set, and a "ForgetSuccessful" event is posted
 * before the screen closes.
 */
package com.qualatra.evzhuangjia.features.personal.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qualatra.evzhuangjia.R;
import com.qualatra.evzhuangjia.base.BaseActivity;
import com.qualatra.evzhuangjia.bean.RegistBean;
import com.qualatra.evzhuangjia.bean.VerificationCodeBean;
import com.qualatra.evzhuangjia.features.personal.contract.RegisterView;
import com.qualatra.evzhuangjia.features.personal.presenter.PasswordResetPresenter;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.qualatra.evzhuangjia.util.InputChecker;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.qualatra.evzhuangjia.util.PhoneValidator;
import com.qualatra.evzhuangjia.util.SendCodeTimer;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.qualatra.evzhuangjia.views.TitleBarView;

import org.greenrobot.eventbus.EventBus;

public class ForgetActivity extends BaseActivity implements View.OnClickListener, RegisterView {
    private TitleBarView titleBar;
    private TextView getCodeButton;
    private TextView updateButton;
    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText passwordEdit;
    private PasswordResetPresenter passwordResetPresenter;
    private SendCodeTimer countDownTimer;
    private String phoneNumber;
    private String verificationCode;
    /**
     * Holds the password read by the last submit tap; onRegisterSuccess reads it from here to
     * decide whether to store it.
     */
    private String password;
    private UserPrefs userPrefs;
    private ImageView codeImage;
    private Dialog codeDialog;
    private String graphicCodeId;
    /**
     * Gates image requests: it is set false when one is sent and true on its reply, its failure,
     * or the dialog's dismissal.
     */
    private boolean canRequestCode = true;

    @Override
    protected void initView() {
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitleText("忘记密码");
        titleBar.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });
        getCodeButton = (TextView) findViewById(R.id.forget_getcode_tv);
        phoneEdit = (EditText) findViewById(R.id.forget_phone_tv);
        passwordEdit = (EditText) findViewById(R.id.forget_password_et);
        codeEdit = (EditText) findViewById(R.id.forget_code_et);
        updateButton = (TextView) findViewById(R.id.forget_updata_tv);
        initDialogs();
    }

    private void initDialogs() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.verification_code_dialog,
                null);
        codeImage = (ImageView) dialogView.findViewById(R.id.iv_verification_code);
        final EditText codeInput = (EditText) dialogView.findViewById(R.id.et_verification_code);
        TextView confirmIcon = (TextView) dialogView.findViewById(R.id.tv_sure_icon);
        codeDialog = new Dialog(this);
        codeDialog.setContentView(dialogView);
        codeDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        WindowManager.LayoutParams params = codeDialog.getWindow().getAttributes();
        // For example, a 720 px wide screen gives a 576 px dialog.
        params.width = (int) (w_screen * 0.8);
        codeDialog.getWindow().setAttributes(params);
        confirmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                // The id is checked first, then the typed code. The SMS request uses phoneNumber
                // as last read from the phone box rather than a fresh read.
                if (TextUtils.isEmpty(graphicCodeId)) {
                    showToast("请刷新");
                } else {
                    if (TextUtils.isEmpty(code)) {
                        showToast("请输入验证码");
                    } else {
                        passwordResetPresenter.requestSmsCode(phoneNumber, code, graphicCodeId);
                        showProgressDialog(true, "获取中...");
                    }
                }
            }
        });
        codeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a request is pending; otherwise the placeholder replaces the old
                // image before the new one is fetched.
                if (canRequestCode) {
                    codeImage.setImageResource(R.drawable.verification_code_default);
                    passwordResetPresenter.refreshGraphicCode();
                    canRequestCode = false;
                }
            }
        });
        codeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Resets state on every dismissal, whether by back press, outside tap or
                // onSmsSent, so the next opening starts with no image id and with requests
                // allowed.
                ApiClient.cancelTag("VERIFICATION_FLAG");
                canRequestCode = true;
                graphicCodeId = "";
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget;
    }

    @Override
    protected void initListener() {
        super.initListener();
        getCodeButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The get-code button ignores taps while this timer reports counting, which begins at
        // start() in onSmsSent.
        countDownTimer = new SendCodeTimer(getCodeButton, 60000, 1000);
        userPrefs = new UserPrefs(ForgetActivity.this);
        passwordResetPresenter = new PasswordResetPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 获取验证码
            case R.id.forget_getcode_tv:
                // Both early returns leave the dialog unopened and show no message, so a tap
                // during a pending request or a countdown has no visible effect.
                if (!canRequestCode) {
                    return;
                } else if (countDownTimer.isCounting()) {
                    return;
                } else {
                    phoneNumber = phoneEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(phoneNumber) && PhoneValidator.isValidPhone(phoneNumber)) {
                        showCodeDialog();
                    } else {
                        showToast("请输入正确手机号");
                    }
                    break;
                }
            // 修改密码
            case R.id.forget_updata_tv:
                phoneNumber = phoneEdit.getText().toString().trim();
                verificationCode = codeEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                // Nested checks stop at the first failure. For example, with a valid phone and a
                // blank SMS code, "请输入验证码" is shown and the password is not examined.
                if (!TextUtils.isEmpty(phoneNumber) && PhoneValidator.isValidPhone(phoneNumber)) {
                    if (!TextUtils.isEmpty(verificationCode)) {
                        if (!TextUtils.isEmpty(password)) {
                            if (PhoneValidator.isValidPassword(password)) {
                                passwordResetPresenter.resetPassword(phoneNumber, verificationCode, password);
                                showProgressDialog(true, "修改中...");
                            } else {
                                showToast("密码需要为6~10位数字和字母");
                            }
                        } else {
                            showToast("请输入密码");
                        }
                    } else {
                        showToast("请输入验证码");
                    }
                } else {
                    showToast("请输入正确手机号");
                }
                break;
            default:
                break;
        }
    }

    /**
     * The image is requested before the dialog is shown, and the lock is set right away so a quick
     * second tap cannot start another request.
     */
    private void showCodeDialog() {
        passwordResetPresenter.refreshGraphicCode();
        canRequestCode = false;
        Glide.with(this)
                .load(R.drawable.verification_code_default)
                .into(codeImage);
        codeDialog.show();
    }

    @Override
    public void onRequestFailed(int errorCode, String info) {
        showProgress(false);
        showToast(info);
    }

    /**
     * Closing the dialog here also triggers its dismiss listener, so graphicCodeId is cleared and
     * image requests are allowed again.
     */
    @Override
    public void onSmsSent() {
        showProgress(false);
        showToast("短信获取成功");
        countDownTimer.start();
        if (codeDialog.isShowing()) {
            codeDialog.dismiss();
        }
    }

    @Override
    public void onRegisterSuccess(RegistBean bean, String userId) {
        showProgress(false);
        userPrefs.setAccessToken(bean.getData().getAccess_token());
        userPrefs.setUserId(userId);
        userPrefs.setAccount(phoneNumber);
        userPrefs.setWechat(bean.getData().getWechat());
        userPrefs.setName(bean.getData().getName());
        userPrefs.setPhone(bean.getData().getPhone());
        // An empty icon string leaves the stored icon as it was.
        if (!bean.getData().getIcon().isEmpty()) {
            userPrefs.setIcon(bean.getData().getIcon());
        }
        // The password is saved only if it also passes InputChecker.isValidPassword, a separate
        // check from the PhoneValidator one done before submitting; the log line records only that
        // it was saved, not the value.
        if (!TextUtils.isEmpty(password)) {
            if (InputChecker.isValidPassword(password)) {
                userPrefs.setPassword(password);
                LogUtil.debug("zz", "保存密码");
            }
        }
        userPrefs.setLoginType("2");
        // Subscribers on the default EventBus get "ForgetSuccessful", a different string from the
        // phone-binding screen's "LoginSuccessful".
        EventBus.getDefault().post("ForgetSuccessful");
        finishWithAnim();
    }

    @Override
    public void onVerificationCodeReceived(String verificationCodeInfo) {
        canRequestCode = true;
        VerificationCodeBean verificationCodeBean =
                GsonUtils.fromJson(verificationCodeInfo, VerificationCodeBean.class);
        byte[] codeBytes = Base64.decode(verificationCodeBean.getData().getGraphicCheckCode(), Base64.DEFAULT);
        // Only a reply that arrives while the dialog is open stores its id and shows its image; a
        // late one is dropped after decoding.
        if (codeDialog.isShowing()) {
            graphicCodeId = "" + verificationCodeBean.getData().getGraphicCheckCodeId();
            Glide.with(this)
                    .load(codeBytes)
                    .placeholder(R.drawable.verification_code_default)
                    .error(R.drawable.verification_code_default)
                    .into(codeImage);
        }
    }

    @Override
    public void onCodeFailed(int errorCode, String info) {
        // Failure unlocks retries and shows the server's message without touching graphicCodeId.
        canRequestCode = true;
        showToast(info);
    }
}
