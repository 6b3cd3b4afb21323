/*
 * Fetches the city list without a token and routes the parsed reply to a CityListView. Errcode 0
 * goes to showCityList, any other code goes to showError with the server message, and a transport
 * failure goes to onLoadFailed.
 */
package com.qualatra.evzhuangjia.features.charge.view;

import com.qualatra.evzhuangjia.bean.ChargeCityListBean;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 加载城市列表
 */
public class CityListPresenter {
    private final CityListView view;

    public CityListPresenter(CityListView view) {
        this.view = view;
    }

    public void loadCityList() {
        ApiClient.get().url(ApiUrls.CITY_LIST_URL).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.onLoadFailed();
            }

            @Override
            public void onResponse(String response, int id) {
                // Parsed even for an error code, since errcode and errmsg come from the same bean.
                ChargeCityListBean bean = GsonUtils.fromJson(response, ChargeCityListBean.class);
                if (bean.getErrcode() == 0) {
                    view.showCityList(bean);
                } else {
                    view.showError(bean.getErrmsg());
                }
            }
        });
    }
}
