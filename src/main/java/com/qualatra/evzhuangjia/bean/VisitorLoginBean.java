/*
 * Response model for visitor registration, where errcode and errmsg report the outcome and data
 * carries the access token.
 */
package com.qualatra.evzhuangjia.bean;

/**
 * 游客注册返回
 */
public class VisitorLoginBean {

    private int errcode;
    private String errmsg;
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
        /**
         * With no setters, this field is filled only by reflection-based parsing.
         */
        private String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
