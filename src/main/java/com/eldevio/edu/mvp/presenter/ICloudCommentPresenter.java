package com.eldevio.edu.mvp.presenter;

import com.eldevio.edu.model.AddCommentGoodModel;
import com.eldevio.edu.model.AddCommentModel;
import com.eldevio.edu.model.AddReplyModel;

/**
 * Comment, like and reply actions. The list methods take their paging values as strings and
 * pass the two load flags along.
 */
public interface ICloudCommentPresenter {

    //增加评论
    void postAddComment(AddCommentModel model);

    //添加点赞
    void postAddCommentGood(AddCommentGoodModel model);

    //添加回复
    void postAddReply(AddReplyModel model);

    //删除评论
    void postDelComment(String commentId);

    //删除回复
    void postDelReply(String replyId);

    //话题评论
    void getCommentList(String objectId,String userId ,String orderType ,final String lastId,final String onePageNum,boolean isRefresh,final boolean isLoadingMore);

    //话题回复
    void getReplyList(String commentId,String userId,final String startNum,final String endNum ,boolean isRefresh,final boolean isLoadingMore);

    //评论详情
    void getCommentInfo(String commentId,String teacherId);
}
