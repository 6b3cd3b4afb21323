/*
 * Callbacks for a car brand page: a load failure, or the brand data as a raw string.
 */
package com.qualatra.evzhuangjia.features.personal.view;

public interface CarBrandView {
    /** 品牌加载失败 */
    void onLoadFailed();

    void onBrandsLoaded(String carInfo);
}
