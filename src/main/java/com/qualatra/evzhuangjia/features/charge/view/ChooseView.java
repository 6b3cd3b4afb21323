/*
 * Callbacks ChargeFilterPresenter uses for the filter screen's load and save results.
 */
package com.qualatra.evzhuangjia.features.charge.view;

import com.qualatra.evzhuangjia.bean.ChooseUserDataBean;
import com.qualatra.evzhuangjia.bean.SubmitUserDataBean;

/**
 * 筛选页面
 */
public interface ChooseView {
    void onUserDataLoaded(ChooseUserDataBean data);

    void onSubmitSuccess(SubmitUserDataBean data);

    /**
     * Receives the server's errmsg from either request.
     */
    void onError(String message);

    /** 网络失败时的提示框 */
    void onRequestFailed();
}
