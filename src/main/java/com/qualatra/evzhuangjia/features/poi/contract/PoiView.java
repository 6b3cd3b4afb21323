/*
 * Callbacks for the charging-station detail page: the detail with its raw JSON, a load failure, a
 * collection added or removed, and progress.
 */
package com.qualatra.evzhuangjia.features.poi.contract;

import com.qualatra.evzhuangjia.bean.POIDetailBean;

public interface PoiView {
    void showPoiDetail(POIDetailBean data, String response);

    /** 详情加载失败 */
    void onLoadFailed();

    void onCollectionAdded();

    void onCollectionRemoved();

    void showProgress(boolean isShow, String txt);
}
