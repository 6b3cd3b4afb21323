/*
 * Sends phone, code and new password to the reset-password endpoint through the inherited submit.
 * Its value override returns the user id from the reply's data object.
 */
package com.qualatra.evzhuangjia.features.personal.presenter;

import com.qualatra.evzhuangjia.bean.RegistBean;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.features.personal.contract.RegisterView;

/**
 * 忘记密码：凭短信验证码设置新密码并登录，成功时页面得到用户编号
 */
public class PasswordResetPresenter extends CodePresenter {

    public PasswordResetPresenter(RegisterView view) {
        super(view);
    }

    public void resetPassword(String phone, String code, String password) {
        submit(ApiUrls.RESET_PASSWORD_URL, phone, code, password);
    }

    @Override
    protected String value(RegistBean bean, String phone) {
        return bean.getData().getUserId();
    }
}
