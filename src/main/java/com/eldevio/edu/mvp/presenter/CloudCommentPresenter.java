/*
 * Drives the comment and reply screens of the cloud module. Each method first checks its inputs
 * and builds a URL through CommentMethod. It then sends a GET or POST through the inherited
 * mIIOModel. In onXSuccess, the body is turned into models or a boolean with the inherited Gson
 * and handed to the CloudCommentView. Reads parse lists or a single CommentModel. Adds serialise a
 * model to a JSON body, and deletes post with no body. When an input or the built URL is empty,
 * the call returns silently and the view gets no callback.
 */
package com.eldevio.edu.mvp.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melvelor.net.XRequestCallBack;
import com.google.gson.reflect.TypeToken;
import com.eldevio.edu.method.CommentMethod;
import com.eldevio.edu.model.AddCommentGoodModel;
import com.eldevio.edu.model.AddCommentModel;
import com.eldevio.edu.model.AddReplyModel;
import com.eldevio.edu.model.CommentModel;
import com.eldevio.edu.model.ReplyModel;
import com.eldevio.edu.ui.CloudCommentView;

import java.util.ArrayList;

/**
 * <p>
 * 云盘评论模块
 */
public class CloudCommentPresenter extends BasePresenter implements ICloudCommentPresenter {
    /**
     * Receives every result; it is set once in the constructor, and no callback checks it for null
     * before calling it.
     */
    private CloudCommentView mCommentView;


    public CloudCommentPresenter(Context iContext, CloudCommentView commentView) {
        super(iContext);
        this.mCommentView = commentView;
    }

    @Override
    public void getCommentList(String objectId, String userId, String orderType, String lastId, String onePageNum, boolean isRefresh, boolean isLoadingMore) {
        // Only objectId and userId are required; orderType, lastId and onePageNum are passed to
        // the URL builder unchecked.
        if (isTextsIsEmpty(objectId, userId)) return;
        String url = CommentMethod.getCommentList(objectId, userId, orderType, lastId, onePageNum);
        if (isTextsIsEmpty(url)) return;
        // The request is sent without a body, and this method returns before the response arrives,
        // so the view is updated later from the callback.
        mIIOModel.getNetRequest(url, new XRequestCallBack() {

            @Override
            public void onXSuccess(@NonNull String s) {

                // The body must be a JSON array of comments; isRefresh and isLoadingMore are
                // passed through unchanged for the view to use.
                ArrayList<CommentModel> commentModels = mGson.fromJson(s, new TypeToken<ArrayList<CommentModel>>() {
                }.getType());

                mCommentView.getCommentList(commentModels, isRefresh, isLoadingMore);

            }

            // Only delegates to the base handler, so the view is not told of a network error by
            // this presenter.
            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });
    }

    @Override
    public void getReplyList(final String commentId, String userId, String startNum, String endNum, final boolean isRefresh, final boolean isLoadingMore) {

        // userId is required here, as in getCommentList; startNum and endNum are passed on
        // unchecked.
        if (isTextsIsEmpty(commentId, userId)) return;
        String url = CommentMethod.getReplyList(commentId, userId, startNum, endNum);
        if (isTextsIsEmpty(url)) return;
        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {

            @Override
            public void onXSuccess(@NonNull String s) {

                ArrayList<ReplyModel> replyModels = mGson.fromJson(s, new TypeToken<ArrayList<ReplyModel>>() {
                }.getType());

                // commentId is handed back with the replies so the view receives the id the list
                // belongs to; it is final so the anonymous callback can capture it.
                mCommentView.getReplyList(commentId, replyModels, isRefresh, isLoadingMore);

            }

            @Override
            public void onXNetErrorInformation(int errorCode) {
                super.onXNetErrorInformation(errorCode);
            }
        });
    }


    @Override
    public void postAddCommentGood(AddCommentGoodModel model) {
        if (model == null) return;
        String url = CommentMethod.postAddCommentGood();
        if (TextUtils.isEmpty(url)) return;
        String params = mGson.toJson(model);
        mIIOModel.postNetParmsRequest(url, params, new XRequestCallBack() {

            @Override
            public void onXSuccess(@NonNull String s) {
                // True only when the body is exactly the string "true"; any other body, such as
                // "false", "True" or a JSON object, reports false.
                mCommentView.postAddCommentGood(s.equals("true"));
            }
        });
    }


    @Override
    public void postAddComment(AddCommentModel model) {
        if (model == null) return;
        String url = CommentMethod.postAddComment();
        if (TextUtils.isEmpty(url)) return;
        String params = mGson.toJson(model);
        mIIOModel.postNetParmsRequest(url, params, new XRequestCallBack() {

            @Override
            public void onXSuccess(@NonNull String s) {
                // The body is parsed as a single CommentModel and given straight to the view.
                CommentModel commentModel = mGson.fromJson(s, CommentModel.class);
                mCommentView.postAddComment(commentModel);
            }
        });
    }

    @Override
    public void postAddReply(AddReplyModel model) {

        if (model == null) return;
        String url = CommentMethod.postAddReply();
        if (TextUtils.isEmpty(url)) return;
        String params = mGson.toJson(model);
        mIIOModel.postNetParmsRequest(url, params, new XRequestCallBack(mContext.getApplicationContext()) {

            @Override
            public void onXSuccess(@NonNull String s) {
                ReplyModel replyModel = mGson.fromJson(s, ReplyModel.class);
                mCommentView.postAddReply(replyModel);
            }
        });

    }

    @Override
    public void postDelComment(String commentId) {

        if (TextUtils.isEmpty(commentId)) return;
        String url = CommentMethod.postDelComment(commentId);
        if (TextUtils.isEmpty(url)) return;
        // The comment id travels only in the URL built above, so this POST carries no body.
        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack() {

            @Override
            public void onXSuccess(@NonNull String s) {
                mCommentView.postDelComment(s.equals("true"));
            }
        });


    }

    @Override
    public void postDelReply(String replyId) {
        if (TextUtils.isEmpty(replyId)) return;
        String url = CommentMethod.postDelReply(replyId);
        if (TextUtils.isEmpty(url)) return;
        mIIOModel.postNetNoParmsRequest(url, new XRequestCallBack() {

            @Override
            public void onXSuccess(@NonNull String s) {

                mCommentView.postDelReply(s.equals("true"));

            }
        });
    }


    @Override
    public void getCommentInfo(String commentId, String teacherId) {

        // Unlike the reply list, this lookup also requires teacherId; both ids go into the URL.
        if (isTextsIsEmpty(commentId, teacherId)) return;

        String url = CommentMethod.getCommentInfo(commentId, teacherId);

        if (isTextsIsEmpty(url)) return;

        // This method also checks the inherited request model for null before using it.
        if (isObjectNull(mIIOModel)) return;

        mIIOModel.getNetRequest(url, new XRequestCallBack(mContext.getApplicationContext()) {

            @Override
            public void onXSuccess(String s) {

                CommentModel commentModel = mGson.fromJson(s, CommentModel.class);

                mCommentView.getCommentInfo(commentModel);

            }
        });

    }

}
