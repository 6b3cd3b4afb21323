/*
 * Sends a phone number and password to the login endpoint and reports the outcome to a LoginView
 * through one of two callbacks. A transport failure and a non-zero errcode both end in
 * onLoginError. Only errcode 0 reaches onLoginSuccess, with the parsed bean.
 */
package com.qualatra.evzhuangjia.features.personal.presenter;

import com.qualatra.evzhuangjia.bean.LoginBean;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.features.personal.contract.LoginView;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 手机号密码登录
 */
public class LoginPresenter {
    private final LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    public void login(String phone, String password) {
        // clientId is fixed at "2" for every login, and the phone number is sent under the
        // parameter name "name".
        ApiClient.post().url(ApiUrls.LOGIN_URL).addParam("clientId", "2")
                .addParam("name", phone).addParam("password", password)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Passes -1 as the code for a transport failure, together with the
                        // network-error message kept on CodePresenter.
                        view.onLoginError(-1, CodePresenter.NETWORK_ERROR);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LoginBean bean = GsonUtils.fromJson(response, LoginBean.class);
                        if (bean.getErrcode() == 0) {
                            view.onLoginSuccess(bean);
                        } else {
                            view.onLoginError(bean.getErrcode(), bean.getErrmsg());
                        }
                    }
                });
    }
}
