/*
 * Receives CityListPresenter's results: the parsed list, a server message, or a transport failure.
 */
package com.qualatra.evzhuangjia.features.charge.view;

import com.qualatra.evzhuangjia.bean.ChargeCityListBean;

/**
 * 城市列表页面
 */
public interface CityListView {
    void showCityList(ChargeCityListBean cityListBean);

    void showError(String errMsg);

    /** 网络失败时的提示框 */
    void onLoadFailed();
}
