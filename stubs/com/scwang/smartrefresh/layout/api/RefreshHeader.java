/*
 * Replacement of SmartRefreshLayout 1.x (not served): a header shown above the content while refreshing.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {
    View getView();
    void onRefreshing(boolean refreshing);
}
