/*
 * Sends phone, code and password to the register endpoint through the inherited submit. Its value
 * override ignores the reply bean and returns the phone number that was passed in.
 */
package com.qualatra.evzhuangjia.features.personal.presenter;

import com.qualatra.evzhuangjia.bean.RegistBean;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.features.personal.contract.RegisterView;

/**
 * 注册：成功时页面得到注册的手机号（保存为账号）
 */
public class RegisterPresenter extends CodePresenter {

    public RegisterPresenter(RegisterView view) {
        super(view);
    }

    public void register(String phone, String code, String password) {
        submit(ApiUrls.REGISTER_URL, phone, code, password);
    }

    @Override
    protected String value(RegistBean bean, String phone) {
        return phone;
    }
}
