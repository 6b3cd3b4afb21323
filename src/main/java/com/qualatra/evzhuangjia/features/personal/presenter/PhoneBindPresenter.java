/*
 * Sends phone, code and password to the bind-phone endpoint through the inherited submit. Its
 * value override returns the user id from the reply's data object.
 */
package com.qualatra.evzhuangjia.features.personal.presenter;

import com.qualatra.evzhuangjia.bean.RegistBean;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.features.personal.contract.RegisterView;

/**
 * 绑定手机：给当前账号绑定手机号与密码，成功时页面得到用户编号
 */
public class PhoneBindPresenter extends CodePresenter {

    public PhoneBindPresenter(RegisterView view) {
        super(view);
    }

    public void bindPhone(String phone, String code, String password) {
        submit(ApiUrls.BIND_PHONE_URL, phone, code, password);
    }

    @Override
    protected String value(RegistBean bean, String phone) {
        return bean.getData().getUserId();
    }
}
