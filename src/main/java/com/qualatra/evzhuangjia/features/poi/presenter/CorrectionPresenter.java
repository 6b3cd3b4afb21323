/*
 * Submits a station correction made of reasons, a description and photos, along with the user's
 * access token, and reports the result to a CorrectionView. Progress is shown before the request
 * and hidden in both callbacks before onCorrectionSubmitted or onSubmitFailed runs.
 */
package com.qualatra.evzhuangjia.features.poi.presenter;

import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.bean.CommentsBena;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.features.poi.contract.CorrectionView;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.net.MediaItem;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 纠错：错误原因、描述与照片
 */
public class CorrectionPresenter {
    private final CorrectionView view;

    public CorrectionPresenter(CorrectionView view) {
        this.view = view;
    }

    /**
     * reasons must not be null, because toString is called on it while the request is built. A
     * StringBuilder or any other CharSequence is sent as its text at call time. A non-zero errcode
     * and a transport error both end in onSubmitFailed.
     */
    public void submitCorrection(String pid, String content, List<MediaItem> files, CharSequence reasons) {
        view.showProgress(true, "提交中...");
        ApiClient.post().url(ApiUrls.CORRECTION_URL)
                .addParam("access_token", ChargeStationApplication.getInstance().getUserSession().getAccessToken())
                .addParam("pid", pid).addParam("content", content).addParam("reasons", reasons.toString())
                .params(files).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.showProgress(false, "");
                        view.onSubmitFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        view.showProgress(false, "");
                        // The reply is read as a CommentsBena only for its errcode.
                        if (GsonUtils.fromJson(response, CommentsBena.class).getErrcode() == 0) {
                            view.onCorrectionSubmitted();
                        } else {
                            view.onSubmitFailed();
                        }
                    }
                });
    }
}
