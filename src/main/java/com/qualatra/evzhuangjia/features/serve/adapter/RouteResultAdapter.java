/*
 * Turns a planned route into a point string, posts it to the route-charging endpoint and hands the
 * raw reply to a RoutePlanningView without parsing it or checking errcode. Transport errors go to
 * showNetworkError.
 */
package com.qualatra.evzhuangjia.features.serve.adapter;

import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.features.serve.view.RoutePlanningView;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 规划出的路线交给服务端，取回沿途的充电站
 */
public class RouteResultAdapter {
    private RoutePlanningView view;

    public RouteResultAdapter(RoutePlanningView view) {
        this.view = view;
    }

    /**
     * 路线的点，格式 lat,lng;lat,lng
     */
    public void setRoutePoints(List<LatLng> points) {
        StringBuilder path = new StringBuilder();
        for (LatLng point : points) {
            // The separator is added only once the builder already holds text. Points (30.5,
            // 114.3) and (30.6, 114.4) give "30.5,114.3;30.6,114.4", and an empty list sends an
            // empty string.
            path.append(path.length() == 0 ? "" : ";").append(point.latitude).append(',').append(point.longitude);
        }
        ApiClient.post().url(ApiUrls.ROUTE_CHARGING_URL).addParam("points", path.toString()).tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.showNetworkError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        view.onChargingDataLoaded(response);
                    }
                });
    }
}
