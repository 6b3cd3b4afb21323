/*
 * Loads a charging station's detail and adds the station to, or removes it from, the user's
 * collection, reporting to a PoiView. The access token comes from a UserPrefs built on the stored
 * context and is read again for each request. Detail loading toggles progress around the request
 * and gives the view both the parsed bean and the raw reply. The collection calls go through
 * Result, which reports only when errcode is 0 and stays silent otherwise.
 */
package com.qualatra.evzhuangjia.features.poi.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.qualatra.evzhuangjia.bean.POIDetailBean;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.features.poi.contract.PoiView;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.qualatra.evzhuangjia.util.UserPrefs;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 充电站详情：加载、收藏与取消收藏
 */
public class PoiPresenter {
    private final Context context;
    private final PoiView view;

    public PoiPresenter(Context context, PoiView view) {
        this.context = context;
        this.view = view;
    }

    public void loadPoiDetail(String pid) {
        view.showProgress(true, "加载中...");
        // The last stored position is sent with the request. When no "current_lat" or
        // "current_lng" value is stored, the "" default makes that parameter an empty string. The
        // request is tagged with the context.
        ApiClient.get().url(ApiUrls.POI_DETAIL_URL).addParam("access_token", token()).addParam("pid", pid)
                .addParam("lat", UserPrefs.get(context, "current_lat", "").toString())
                .addParam("lng", UserPrefs.get(context, "current_lng", "").toString())
                .tag(context).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.showProgress(false, "");
                        view.onLoadFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        view.showProgress(false, "");
                        POIDetailBean bean = GsonUtils.fromJson(response, POIDetailBean.class);
                        if (bean.getErrcode() == 0) {
                            view.showPoiDetail(bean, response);
                        } else {
                            view.onLoadFailed();
                        }
                    }
                });
    }

    public void addCollection(String pid) {
        ApiClient.post().url(ApiUrls.COLLECTION_ADD_URL).addParam("access_token", token()).addParam("pid", pid)
                .execute(new Result() {
                    @Override
                    void onSuccess() {
                        view.onCollectionAdded();
                    }
                });
    }

    public void removeCollections(List<Integer> pids) {
        // pids are joined with commas; for example, [5, 9] is sent as "5,9".
        ApiClient.post().url(ApiUrls.COLLECTION_DELETE_URL).addParam("access_token", token())
                .addParam("pids", TextUtils.join(",", pids)).execute(new Result() {
                    @Override
                    void onSuccess() {
                        view.onCollectionRemoved();
                    }
                });
    }

    private String token() {
        return new UserPrefs(context).getAccessToken();
    }

    /** 收藏状态只在成功时改变 */
    private abstract static class Result extends StringCallback {
        /**
         * Runs only for errcode 0. Transport errors reach the empty onError and non-zero errcodes
         * are dropped, so neither produces any view callback.
         */
        abstract void onSuccess();

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(String response, int id) {
            // Every reply is read as a POIDetailBean just to get its errcode.
            if (GsonUtils.fromJson(response, POIDetailBean.class).getErrcode() == 0) {
                onSuccess();
            }
        }
    }
}
