/*
 * Carries a station's comments response: a total, a success ratio and a list of entries. Each
 * entry has an author name, text, charge result, time and pictures.
 */
package com.qualatra.evzhuangjia.bean;

import java.util.List;

/**
 * 充电站的评论列表与充电成功率
 */
public class CommentsBena {

    private int errcode;
    private String errmsg;
    private DataBean data;

    public int getErrcode() { return errcode; }

    public String getErrmsg() { return errmsg; }

    public DataBean getData() { return data; }

    public static class DataBean {
        private int total;
        /**
         * An int, so the ratio has no fractional part.
         */
        private int successRatio;
        private List<ListBean> list;

        public int getTotal() { return total; }

        public int getSuccessRatio() { return successRatio; }

        public List<ListBean> getList() { return list; }
    }

    /**
     * Declared beside DataBean, not inside it, so it is named CommentsBena.ListBean.
     */
    public static class ListBean {
        private String userName;
        private String content;
        private String chargeResult;    //1 充电成功，0 充电失败
        private String createTime;
        private List<String> pics;

        public String getUserName() { return userName; }

        public String getContent() { return content; }

        /**
         * A String, so compare it with "1" or "0" rather than with a number.
         */
        public String getChargeResult() { return chargeResult; }

        public String getCreateTime() { return createTime; }

        public List<String> getPics() { return pics; }
    }
}
