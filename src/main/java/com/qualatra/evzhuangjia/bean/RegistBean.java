/*
 * Carries the response of registering, resetting a password and binding a phone: an error code and
 * message, plus the user's token, ids, contact fields and icon. It mirrors LoginBean but has no
 * userPhone field.
 */
package com.qualatra.evzhuangjia.bean;

/**
 * 注册、重置密码、绑定手机返回的用户信息
 */
public class RegistBean {

    private int errcode;
    private String errmsg;
    /**
     * Null when the response has no data block.
     */
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String access_token;
        private String userId;
        private String wechat;
        private String name;
        private String phone;
        private String icon;

        public String getAccess_token() {
            return access_token;
        }

        public String getUserId() {
            return userId;
        }

        public String getWechat() {
            return wechat;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getIcon() {
            return icon;
        }
    }
}
