/*
 * Callbacks for the service page: a network error, or the raw reply.
 */
package com.qualatra.evzhuangjia.features.serve.view;

/**
 * 服务页
 */
public interface ServeView {
    void showNetworkError();

    void showServeData(String result);
}
