/*
 * Fetches car brands with the current access token and hands the raw response text to CarBrandView
 * without parsing it or checking errcode. Transport failures go to onLoadFailed.
 */
package com.qualatra.evzhuangjia.features.personal.presenter;

import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.features.personal.view.CarBrandView;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 车辆品牌
 */
public class CarBrandPresenter {
    private final CarBrandView view;

    public CarBrandPresenter(CarBrandView view) {
        this.view = view;
    }

    public void loadCarBrands() {
        ApiClient.get().url(ApiUrls.CAR_BRANDS_URL)
                .addParam("access_token", ChargeStationApplication.getInstance().getUserSession().getAccessToken())
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.onLoadFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Server error replies also arrive here, so the view must inspect errcode
                        // itself.
                        view.onBrandsLoaded(response);
                    }
                });
    }
}
