/*
 * Fetches the service page's ads and news in one GET tagged with this presenter and hands the raw
 * reply string to the ServeView, unparsed and with no errcode check. A transport error calls
 * showNetworkError.
 */
package com.qualatra.evzhuangjia.features.serve.presenter;

import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.features.serve.view.ServeView;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 服务页：获取广告和活动资讯
 */
public class ServePresenter {
    private ServeView view;

    public ServePresenter(ServeView view) {
        this.view = view;
    }

    public void loadServeNews() {
        ApiClient.get().url(ApiUrls.SERVE_NEWS_URL).tag(this).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.showNetworkError();
            }

            @Override
            public void onResponse(String response, int id) {
                view.showServeData(response);
            }
        });
    }
}
