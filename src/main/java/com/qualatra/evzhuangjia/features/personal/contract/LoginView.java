/*
 * Login outcome callbacks: an error code with a message, or the parsed LoginBean.
 */
package com.qualatra.evzhuangjia.features.personal.contract;

import com.qualatra.evzhuangjia.bean.LoginBean;

public interface LoginView {
    void onLoginError(int errorCode, String msg);

    void onLoginSuccess(LoginBean loginBean);
}
