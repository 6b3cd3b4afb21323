/*
 * Callbacks for submitting a correction: progress toggling, success and failure.
 */
package com.qualatra.evzhuangjia.features.poi.contract;

public interface CorrectionView {
    void onCorrectionSubmitted();

    void showProgress(boolean isShow, String txt);

    /** 提交失败 */
    void onSubmitFailed();
}
