/*
 * Callbacks for route planning: a network error, or the raw charging reply.
 */
package com.qualatra.evzhuangjia.features.serve.view;

/**
 * 路线规划页
 */
public interface RoutePlanningView {
    void showNetworkError();

    void onChargingDataLoaded(String response);
}
