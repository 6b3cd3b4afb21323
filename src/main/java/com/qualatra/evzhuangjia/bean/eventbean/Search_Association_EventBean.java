/*
 * Holds one JSON payload for the search page's suggestion list, stored as passed, with null
 * allowed.
 */
package com.qualatra.evzhuangjia.bean.eventbean;

import org.json.JSONObject;

/**
 * 搜索页联想列表的事件（null 表示清空）
 */
public class Search_Association_EventBean {
    private JSONObject jsonObject;

    public Search_Association_EventBean(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
