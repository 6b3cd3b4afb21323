/*
 * Carries the service-page response: an error code and message, and under data a banner list. Each
 * banner item holds content text and a picture reference.
 */
package com.qualatra.evzhuangjia.bean;

import java.util.List;

/**
 * 服务页的广告和活动资讯
 */
public class ServiceNewsBean {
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
         * Null when absent. This list is a separate type from ServiceNews even though both carry
         * content and pic.
         */
        private List<BannerBean> banner;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public static class BannerBean {
            private String content;
            private String pic;

            public String getContent() {
                return content;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
