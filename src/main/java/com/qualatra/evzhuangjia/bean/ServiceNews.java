/*
 * Holds one service-page item's text and picture reference, set once in the constructor, with no
 * setters.
 */
package com.qualatra.evzhuangjia.bean;

/**
 * 服务页的一条广告/活动资讯
 */
public class ServiceNews {
    private String content;
    private String pic;

    public ServiceNews(String content, String pic) {
        this.content = content;
        this.pic = pic;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }
}
