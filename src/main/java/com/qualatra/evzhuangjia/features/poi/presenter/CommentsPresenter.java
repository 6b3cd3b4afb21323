/*
 * Loads a station's comment list page by page and submits positive or negative comments with
 * attached media. loadComments uses the poiId given to the two-argument constructor. The
 * one-argument constructor leaves poiId unset, which suits pages that only submit. Both submit
 * entry points share one private method that differs only in the parameter name carrying the tags,
 * and that method wraps the request between showProgress true and showProgress false.
 */
package com.qualatra.evzhuangjia.features.poi.presenter;

import com.qualatra.evzhuangjia.application.ChargeStationApplication;
import com.qualatra.evzhuangjia.bean.CommentsBena;
import com.qualatra.evzhuangjia.config.ApiUrls;
import com.qualatra.evzhuangjia.features.poi.contract.CommentsView;
import com.qualatra.evzhuangjia.net.ApiClient;
import com.qualatra.evzhuangjia.net.MediaItem;
import com.qualatra.evzhuangjia.util.GsonUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * 评论：列表（含成功率）与发表（带图片）
 */
public class CommentsPresenter {
    private final CommentsView view;
    private String poiId;

    public CommentsPresenter(CommentsView view, String poiId) {
        this.view = view;
        this.poiId = poiId;
    }

    public CommentsPresenter(CommentsView view) {
        this.view = view;
    }

    public void loadComments(int page) {
        ApiClient.get().url(ApiUrls.COMMENTS_LIST_URL).addParam("pid", poiId).addParam("page", String.valueOf(page))
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport error is turned into a bean parsed from a JSON body whose
                        // errcode is -1. The view therefore receives every outcome, success or
                        // failure, through showComments and must check errcode itself.
                        view.showComments(GsonUtils.fromJson("{\"errcode\":-1}", CommentsBena.class));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        view.showComments(GsonUtils.fromJson(response, CommentsBena.class));
                    }
                });
    }

    public void submitPositiveComment(String pid, String chargeResult, String content, String tags, List<MediaItem> files) {
        submit(pid, chargeResult, content, "goodTags", tags, files);
    }

    public void submitNegativeComment(String pid, String chargeResult, String content, String tags, List<MediaItem> files) {
        submit(pid, chargeResult, content, "badTags", tags, files);
    }

    /**
     * tagKey is "goodTags" or "badTags", so the tags string is sent under the name that marks the
     * comment as positive or negative. The reply is parsed as CommentsBena only to read errcode.
     * Progress is hidden before either result callback runs, on both the error path and the
     * response path.
     */
    private void submit(String pid, String chargeResult, String content, String tagKey, String tags, List<MediaItem> files) {
        view.showProgress(true, "提交中...");
        ApiClient.post().url(ApiUrls.COMMENTS_ADD_URL)
                .addParam("access_token", ChargeStationApplication.getInstance().getUserSession().getAccessToken())
                .addParam("pid", pid).addParam("chargeResult", chargeResult).addParam("content", content)
                .addParam(tagKey, tags).params(files).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        view.showProgress(false, "");
                        view.onSubmitFailed();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        view.showProgress(false, "");
                        if (GsonUtils.fromJson(response, CommentsBena.class).getErrcode() == 0) {
                            view.onCommentSucceeded();
                        } else {
                            view.onSubmitFailed();
                        }
                    }
                });
    }
}
