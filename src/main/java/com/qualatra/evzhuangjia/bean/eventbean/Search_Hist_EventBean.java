/*
 * Holds one JSON payload for the search page's history list, stored as passed, with null allowed.
 */
package com.qualatra.evzhuangjia.bean.eventbean;

import org.json.JSONObject;

/**
 * 搜索页历史列表的事件（null 表示清空）
 */
public class Search_Hist_EventBean {
    private JSONObject jsonObject;

    public Search_Hist_EventBean(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
