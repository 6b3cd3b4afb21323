/*
 * Callbacks for task search: results as SearchHistory items, or a network error.
 */
package com.qualatra.evzhuangjia.features.task.view;

import com.qualatra.evzhuangjia.greendao.SearchHistory;

import java.util.List;

/**
 * 任务搜索页：显示搜索结果、网络错误
 */
public interface HistoryView {
    void updateHistory(List<SearchHistory> result);

    void showNetworkError();
}
