/*
 * Carries only the error code and message returned after saving filter settings.
 */
package com.qualatra.evzhuangjia.bean;

/**
 * 保存筛选条件的结果
 */
public class SubmitUserDataBean {
    private int errcode;
    private String errmsg;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
