/*
 * Collection list callbacks: refresh and load-more each have success and failure paths, delete has
 * success only, and there is a general network error.
 */
package com.qualatra.evzhuangjia.features.personal.contract;

import com.qualatra.evzhuangjia.bean.CollectionListBean;

public interface MyCollectionView {
    void onRefreshSuccess(CollectionListBean listBean);

    void onLoadMoreSuccess(CollectionListBean listBean);

    void onDeleteSuccess(int index);

    void onNetworkError();

    void onRefreshFailed();

    void onLoadMoreFailed();
}
