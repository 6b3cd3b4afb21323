/*
 * Shared callbacks for the comment list and comment submission pages. Every method has an empty
 * default, so each implementer overrides only the ones it uses.
 */
package com.qualatra.evzhuangjia.features.poi.contract;

import com.qualatra.evzhuangjia.bean.CommentsBena;

/**
 * 评论列表（CommentsFragment）与发表评论（CommentsActivity）共用，各自实现所需的方法
 */
public interface CommentsView {
    default void showComments(CommentsBena bena) {
    }

    default void onCommentSucceeded() {
    }

    default void showProgress(boolean isShow, String txt) {
    }

    /** 提交失败 */
    default void onSubmitFailed() {
    }
}
