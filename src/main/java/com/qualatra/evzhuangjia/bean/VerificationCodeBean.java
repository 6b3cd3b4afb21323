/*
 * Carries a captcha response: an error code and message, and under data the image string with its
 * numeric id.
 */
package com.qualatra.evzhuangjia.bean;

/**
 * 图形验证码：Base64图片与其编号
 */
public class VerificationCodeBean {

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
        private String graphicCheckCode;
        /**
         * An int, which is 0 when the response omits it.
         */
        private int graphicCheckCodeId;

        public String getGraphicCheckCode() {
            return graphicCheckCode;
        }

        public int getGraphicCheckCodeId() {
            return graphicCheckCodeId;
        }
    }
}
