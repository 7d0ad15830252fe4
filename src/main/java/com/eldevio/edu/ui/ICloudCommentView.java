package com.eldevio.edu.ui;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.CommentModel;
import com.eldevio.edu.model.ReplyModel;

import java.util.ArrayList;

/**
 * 云评论View接口
 */
public interface ICloudCommentView extends ILoadDataView{

    //评论列表
    void getCommentList(ArrayList<CommentModel> models,boolean isRefresh,boolean isLoadingMore);

    //新增评论
    void postAddComment(CommentModel model);

    //新增评论点赞
    void postAddCommentGood(boolean isSuccess);

    //删除评论
    void postDelComment(boolean isSuccess);

    //新增回复
    void postAddReply(ReplyModel model);

    //回复列表
    void getReplyList(String mCommentId,ArrayList<ReplyModel> models,boolean isRefresh,boolean isLoadingMore);

    //删除回复
    void postDelReply(boolean isSuccess);
    //评论详情
    void getCommentInfo(CommentModel model);
}
