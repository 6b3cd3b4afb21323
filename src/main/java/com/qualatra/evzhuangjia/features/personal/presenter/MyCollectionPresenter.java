/*
 * Loads the user's collection list page by page and deletes collected entries, reporting to a
 * MyCollectionView. refresh and loadMore both go through load, whose boolean decides whether the
 * results go to the refresh callbacks or the load-more callbacks. failed keeps that same routing
 * for transport errors and for non-zero errcodes. Every request reads the access token from the
 * application's user session at the moment it is built.
 */
package com.qualatra.evzhuangjia.features.personal.presenter;

import android.text.TextUtils;

import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.bean.CollectionListBean;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.features.personal.contract.MyCollectionView;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 我的收藏：分页加载与删除
 */
public class MyCollectionPresenter {
    private final MyCollectionView view;

    public MyCollectionPresenter(MyCollectionView view) {
        this.view = view;
    }

    public void refresh() {
        load(1, true);
    }

    public void loadMore(int page) {
        load(page, false);
    }

    /**
     * refresh is final so the anonymous callback can read it. A loadMore call with page 1 still
     * reports through the load-more callbacks, because only the flag picks the route.
     */
    private void load(int page, final boolean refresh) {
        ApiClient.get().url(ApiUrls.COLLECTION_LIST_URL).addParam("access_token", token())
                .addParam("page", String.valueOf(page)).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        failed(refresh);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CollectionListBean bean = GsonUtils.fromJson(response, CollectionListBean.class);
                        if (bean.getErrcode() != 0) {
                            failed(refresh);
                        } else if (refresh) {
                            view.onRefreshSuccess(bean);
                        } else {
                            view.onLoadMoreSuccess(bean);
                        }
                    }
                });
    }

    private void failed(boolean refresh) {
        if (refresh) {
            view.onRefreshFailed();
        } else {
            view.onLoadMoreFailed();
        }
    }

    /**
     * pids are joined with commas, so [3, 7, 12] is sent as "3,7,12". index is not sent; it is
     * handed back unchanged to onDeleteSuccess. A transport error and a non-zero errcode both end
     * in onNetworkError.
     */
    public void deleteCollections(List<Integer> pids, final int index) {
        ApiClient.post().url(ApiUrls.COLLECTION_DELETE_URL).addParam("access_token", token())
                .addParam("pids", TextUtils.join(",", pids)).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.onNetworkError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (GsonUtils.fromJson(response, CollectionListBean.class).getErrcode() == 0) {
                            view.onDeleteSuccess(index);
                        } else {
                            view.onNetworkError();
                        }
                    }
                });
    }

    private static String token() {
        return ChargeStationApplication.getInstance().getUserSession().getAccessToken();
    }
}
