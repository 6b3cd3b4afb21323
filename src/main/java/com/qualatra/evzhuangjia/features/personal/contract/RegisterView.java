/*
 * CodePresenter sends graphic-code results to the first two methods, and SMS and submit failures
 * to onRequestFailed.
 */
package com.qualatra.evzhuangjia.features.personal.contract;

import com.qualatra.evzhuangjia.bean.RegistBean;

/**
 * 验证码步骤（图形码、短信码）与注册/重置密码/绑定手机的结果
 */
public interface RegisterView {
    void onVerificationCodeReceived(String verificationCodeInfo);

    void onCodeFailed(int errorCode, String info);

    void onSmsSent();

    void onRequestFailed(int errorCode, String info);

    void onRegisterSuccess(RegistBean bean, String value);
}
