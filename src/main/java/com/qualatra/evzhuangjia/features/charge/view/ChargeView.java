/*
 * Callbacks for the charge map screen; ChargePresenter calls the last three.
 */
package com.qualatra.evzhuangjia.features.charge.view;

import com.qualatra.evzhuangjia.bean.CityLocationBean;
import com.qualatra.evzhuangjia.bean.PoiDataBean;

/**
 * 充电地图页面
 */
public interface ChargeView {
    void onCityChanged(String cityName);

    void onPoiDataLoaded(PoiDataBean data);

    /**
     * Shared by both ChargePresenter requests.
     */
    void onNetworkError();

    void onCityLocated(CityLocationBean cityLocation);
}
