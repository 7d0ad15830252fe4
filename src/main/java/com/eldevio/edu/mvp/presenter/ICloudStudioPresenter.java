package com.eldevio.edu.mvp.presenter;

import com.melvelor.common.UploadFileModel;
import com.eldevio.edu.model.AddConsultAnswerModel;
import com.eldevio.edu.model.AddConsultModel;
import com.eldevio.edu.model.AddDiscussModel;
import com.eldevio.edu.model.AddDiscussReplyModel;
import com.eldevio.edu.model.AddReplyCommentModel;
import com.eldevio.edu.model.PubDelModel;
import com.eldevio.edu.model.UpdatePhotoModel;
import com.eldevio.edu.model.UpdateStudioModel;

/**
 * Studio presenter covering studio info, discussions, replies, comments, consultations, and member
 * and theme lists.
 */
public interface ICloudStudioPresenter {

    //推荐工作室
    void getHotStudioList(String userId, String schoolId);

    //我的工作室
    void getMyStudioList(String userId);

    //获取工作室成果类型
    void getStudioAchievementTypeList(String studioId, String userId);

    //工作室详情
    void getStudioInfo(String studioId, String userId);

    //更新工作室背景
    void postUpdateStudioBackground(UpdatePhotoModel item);

    //更新工作室头像
    void postUpdateStudioPhoto(UpdatePhotoModel item);

    /**
     * Loads the data that postUpdateStudioInfo later sends back as an UpdateStudioModel.
     */
    void getStudioInfoForUpdate(String studioId);

    void postUpdateStudioInfo(UpdateStudioModel model);

    void postDelDiscuss(String tagId);

    void postUpdateDiscuss(AddDiscussModel model);

    void postAddDiscussModel(AddDiscussModel model);

    void postAddDiscussReply(AddDiscussReplyModel model);

    //删除回复
    void postDelReply(String replyId);

    void getDiscussInfoForUpdate(String discussId);

    /**
     * A discussion detail is requested with both tagId and topicId.
     */
    void getDiscussInfo(String tagId, String userId, String topicId);

    /**
     * Only isRefresh is passed here. getCommentList and getAllQuestionList likewise have no
     * loading-more flag.
     */
    void getDiscussReplyList(String userId, String schoolId, String topicId, String pageIndex, String pageSize, String sortType, String keyword, boolean isRefresh);

    //添加回复评论
    void postAddReplyComment(AddReplyCommentModel model);

    //删除评论
    void postDelComment(String commentId);

    //获取话题回复详情
    void getTopicReplyInfo(String userId, String schoolId, String topicId, String replyId);

    //工作室获取评论列表
    void getCommentList(String userId, String schoolId, String objectId, final String pageIndex, final String pageSize, final boolean isRefresh);

    //获取本地缓存
    void getLocalAddConsultCahe(String username, boolean isRefresh);

    /**
     * The member and theme lists page by pageIndex only, with no size.
     */
    void getStudioMemeberList(String userId, String schoolId, String studioId, String pageIndex, boolean isRefresh, boolean isMore);

    void getStudioThemeList(String userId, String schoolId, String studioId, String pageIndex, boolean isRefresh, boolean isMore);

    /**
     * As in ICloudGardenPresenter, the flag after sortOrder is named isCache.
     */
    void getStudioAchievementList(String userId, String schoolId, String studioId, String objectType, String objectId, String pageIndex, String size, String sortType, String sortOrder, boolean isCache, boolean isLoadingMore);

    //上传用户头像
    void UploadUserHeadPhoto(UploadFileModel file);

    //工作室获取问题列表
    void getAllQuestionList(String userId, String schoolId, String pageIndex, final String pageSize, String sortType, final boolean isRefresh);

    void getConsultInfo(String consultId, String userId);

    void getConsultForUpdate(String topicId);

    void getConsultAnswerForUpdate(String topicId);

    void postAddConsult(AddConsultModel model);

    void postAddConsultAnswer(AddConsultAnswerModel model);

    /**
     * Unlike the comment and question lists here, this takes both isRefresh and isLoadingMore.
     */
    void getConsultList(String userId, String schoolId, String studioId, String pageIndex, final String pageSize, boolean isRefresh, boolean isLoadingMore);

    void postUpdateConsult(AddConsultModel model);

    /**
     * Deletion takes a PubDelModel, not an id string like postDelDiscuss.
     */
    void postDelConsult(PubDelModel model);
}
