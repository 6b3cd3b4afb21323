/*
 * Carries one page of the user's saved stations, each with pid, name and address, reached through
 * getData().getData().
 */
package com.qualatra.evzhuangjia.bean;

import java.util.List;

/**
 * 我的收藏：一页收藏的充电站
 */
public class CollectionListBean {

    private int errcode;
    private String errmsg;
    /**
     * Null when the response has no data block.
     */
    private DataBeanX data;

    public int getErrcode() {
        return errcode;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Has no getter, so the page number is held but cannot be read outside this class.
         */
        private int page;
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int pid;
            private String name;
            private String address;

            public int getPid() {
                return pid;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
