/*
 * Requests nearby stations and a city's position on behalf of a ChargeView, sending the string
 * arguments unchanged. Transport failures from either call go to onNetworkError, so the view
 * cannot tell which request failed. A non-zero errcode is handled differently by each call: nearby
 * replies are logged under the tag poidata, city replies are dropped, and the view hears of
 * neither.
 */
package com.qualatra.evzhuangjia.features.charge.view;

import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.bean.CityLocationBean;
import com.qualatra.evzhuangjia.bean.PoiDataBean;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.qualatra.evzhuangjia.util.LogUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 附近的充电站（按用户保存的筛选条件）和城市的位置
 */
public class ChargePresenter {
    private final ChargeView view;

    public ChargePresenter(ChargeView view) {
        this.view = view;
    }

    /** 以 lng/lat 为中心、radius 米内的充电站，距离从用户位置 myLng/myLat 算起 */
    public void requestNearbyPois(String lng, String lat, String myLng, String myLat, String radius) {
        // The token is read at call time and sent here, unlike requestCityLocation, which sends
        // none.
        ApiClient.get().url(ApiUrls.NEARBY_POI_URL)
                .addParam("access_token", ChargeStationApplication.getInstance().getUserSession().getAccessToken())
                .addParam("lng", lng).addParam("lat", lat)
                .addParam("myLng", myLng).addParam("myLat", myLat)
                .addParam("radius", radius)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.onNetworkError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        PoiDataBean bean = GsonUtils.fromJson(response, PoiDataBean.class);
                        if (bean.getErrcode() == 0) {
                            view.onPoiDataLoaded(bean);
                        } else {
                            // The failure is only logged, so the view keeps whatever it showed
                            // before.
                            LogUtil.log("poidata", bean.getErrmsg());
                        }
                    }
                });
    }

    public void requestCityLocation(String city) {
        ApiClient.get().url(ApiUrls.CITY_LOCATION_URL).addParam("city", city).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                view.onNetworkError();
            }

            @Override
            public void onResponse(String response, int id) {
                CityLocationBean bean = GsonUtils.fromJson(response, CityLocationBean.class);
                // Any other errcode ends the request without a callback.
                if (bean.getErrcode() == 0) {
                    view.onCityLocated(bean);
                }
            }
        });
    }
}
