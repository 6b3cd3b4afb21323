package com.qualatra.evzhuangjia.util;

import java.util.regex.Pattern;

/**
 * 手机号与密码格式校验
 */
public class PhoneValidator {
    /**
     * Eleven digits: a 1, then 3 to 9, then nine more. 13800138000 matches and 12800138000 does
     * not.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Six to ten ASCII letters or digits only, so "abc12" is too short. Null input is rejected
     * before matching.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9]{6,10}$");

    /** 11位大陆手机号 */
    public static boolean isValidPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /** 密码为6~10位数字和字母 */
    public static boolean isValidPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }
}
