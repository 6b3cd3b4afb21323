/*
 * Drives a three-step phone verification. First a graphic code is fetched, then an SMS code is
 * requested with that graphic code and its id, then a subclass-chosen URL receives the phone, SMS
 * code and password. All replies go to one RegisterView. Transport failures use code -1 with a
 * fixed message, and server errors pass errcode and errmsg through.
 */
package com.qualatra.evzhuangjia.features.personal.presenter;

import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.bean.RegistBean;
import com.qualatra.evzhuangjia.bean.VerificationCodeBean;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.features.personal.contract.RegisterView;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 验证码步骤：图形验证码，凭图形验证码获取短信验证码；再由子类提交注册、重置密码或绑定手机
 */
public abstract class CodePresenter {
    /**
     * Shown for every transport failure and always paired with code -1.
     */
    static final String NETWORK_ERROR = "网络连接断开，请检查网络！";
    protected final RegisterView view;

    protected CodePresenter(RegisterView view) {
        this.view = view;
    }

    public void refreshGraphicCode() {
        // The only request here with a tag, and it is sent without a token.
        ApiClient.get().url(ApiUrls.GRAPHIC_CODE_URL).tag("VERIFICATION_FLAG").execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.onCodeFailed(-1, NETWORK_ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                VerificationCodeBean bean = GsonUtils.fromJson(response, VerificationCodeBean.class);
                if (bean.getErrcode() == 0) {
                    // The raw JSON text is passed rather than the parsed bean, so the view reads
                    // the code fields from it itself.
                    view.onVerificationCodeReceived(response);
                } else {
                    view.onCodeFailed(bean.getErrcode(), bean.getErrmsg());
                }
            }
        });
    }

    public void requestSmsCode(String phone, String graphicCode, String graphicCodeId) {
        ApiClient.post().url(ApiUrls.SMS_CODE_URL).addParam("phone", phone).addParam("graphicCode", graphicCode)
                .addParam("graphicCodeId", graphicCodeId).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.onRequestFailed(-1, NETWORK_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Parsed as RegistBean because only errcode and errmsg are read here.
                        RegistBean bean = GsonUtils.fromJson(response, RegistBean.class);
                        if (bean.getErrcode() == 0) {
                            view.onSmsSent();
                        } else {
                            view.onRequestFailed(bean.getErrcode(), bean.getErrmsg());
                        }
                    }
                });
    }

    /** 提交手机号、短信验证码与密码，成功时交给页面的是 onRegisterSuccess(bean, value(bean, phone)) */
    protected void submit(String url, final String phone, String code, String password) {
        // The caller supplies the endpoint, and the access token is read at send time.
        ApiClient.post().url(url).addParam("access_token",
                ChargeStationApplication.getInstance().getUserSession().getAccessToken())
                .addParam("phone", phone).addParam("code", code).addParam("password", password)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.onRequestFailed(-1, NETWORK_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RegistBean bean = GsonUtils.fromJson(response, RegistBean.class);
                        if (bean.getErrcode() == 0) {
                            // value runs only on success, after parsing, and receives the phone
                            // number captured when the request was made.
                            view.onRegisterSuccess(bean, value(bean, phone));
                        } else {
                            view.onRequestFailed(bean.getErrcode(), bean.getErrmsg());
                        }
                    }
                });
    }

    /**
     * Builds the second argument of onRegisterSuccess from the reply and the submitted phone
     * number.
     */
    protected abstract String value(RegistBean bean, String phone);
}
