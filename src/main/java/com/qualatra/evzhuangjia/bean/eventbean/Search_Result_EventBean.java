/*
 * Holds one JSON payload for the search page's result list, stored as passed, with null allowed.
 */
package com.qualatra.evzhuangjia.bean.eventbean;

import org.json.JSONObject;

/**
 * 搜索页结果列表的事件（null 表示清空）
 */
public class Search_Result_EventBean {
    private JSONObject jsonObject;

    public Search_Result_EventBean(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
