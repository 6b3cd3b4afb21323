/*
 * Callbacks for the place picker: suggestion results as SearchHistory items, or a network error.
 */
package com.qualatra.evzhuangjia.features.serve.view;

import com.qualatra.evzhuangjia.greendao.SearchHistory;

import java.util.List;

/**
 * 选择地点页
 */
public interface LocationView {
    void showSearchResults(List<SearchHistory> searchs);

    void showNetworkError();
}
