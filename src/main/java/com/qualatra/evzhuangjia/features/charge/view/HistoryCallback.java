/*
 * Receives the places found by SearchHelper, which may be an empty list.
 */
package com.qualatra.evzhuangjia.features.charge.view;

import com.qualatra.evzhuangjia.greendao.ChargeSearchHistory;

import java.util.List;

/**
 * 搜索结果回调
 */
public interface HistoryCallback {
    void showHistory(List<ChargeSearchHistory> addrInfoList);
}
