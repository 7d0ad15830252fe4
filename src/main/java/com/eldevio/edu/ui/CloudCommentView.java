/*
 * Implements every ICloudCommentView callback as an empty method. Screens can then subclass it
 * anonymously and override only the comment and reply callbacks they need, while the loading and
 * error callbacks do nothing unless overridden.
 */
package com.eldevio.edu.ui;

import com.eldevio.edu.model.CommentModel;
import com.eldevio.edu.model.ReplyModel;

import java.util.ArrayList;

/**
 * @description 云教研 评论 View
 */

public class CloudCommentView implements ICloudCommentView {

    @Override
    public void showLoading() {
    }

    @Override
    public void showLoading(String content) {

    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void hideLoading(boolean isTip) {

    }

    @Override
    public void onError(String msg) {
    }

    @Override
    public void getCommentInfo(CommentModel mCommentModel) {

    }

    @Override
    public void getCommentList(ArrayList<CommentModel> mCommentModels, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void postAddComment(CommentModel mCommentModel) {

    }

    @Override
    public void postDelComment(boolean isFinish) {

    }

    @Override
    public void postAddReply(ReplyModel mReplyModel) {

    }

    @Override
    public void postDelReply(boolean isFinish) {

    }

    /**
     * Besides the list, replyCommentId is passed back, so an override can tell which comment's
     * replies arrived.
     */
    @Override
    public void getReplyList(String replyCommentId, ArrayList<ReplyModel> mReplyModels, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void postAddCommentGood(boolean isFinish) {

    }
}
