/*
 * Hands password checks to PhoneValidator, so login, saving and registration share one rule.
 */
package com.qualatra.evzhuangjia.util;

/**
 * 输入校验
 */
public class InputChecker {

    /** 登录与保存时的密码格式，同注册规则 */
    public static boolean isValidPassword(String password) {
        return PhoneValidator.isValidPassword(password);
    }
}
