/*
 * Declares the studio calls: recommended and own studios, studio details and edit data, and
 * background and photo updates. It also covers discussions with their replies and comments,
 * members, themes, achievements, questions, and consultations with their answers. Writes take one
 * model, except the deletions of discussions, replies and comments, which take an id. List calls
 * page either by a startNum to endNum range or by lastId and onePageNum.
 */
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
 * getHotStudioList takes only a startNum to endNum range and no id.
 */
public interface ICloudStudioPresenter {

    //推荐工作室
    void getHotStudioList(String startNum, String endNum);

    //我的工作室
    void getMyStudioList(String teacherId);

    //获取工作室成果类型
    void getStudioAchievementTypeList(String teacherId, String studioId);

    //工作室详情
    void getStudioInfo(String studioId, String teacherId);

    //更新工作室背景
    void postUpdateStudioBackground(UpdatePhotoModel updatePhotoModel);

    //更新工作室头像
    void postUpdateStudioPhoto(UpdatePhotoModel updatePhotoModel);

    /**
     * A studio's edit data is fetched by studioId alone, and the matching save is
     * postUpdateStudioInfo with an UpdateStudioModel.
     */
    void getStudioInfoForUpdate(String studioId);

    void postUpdateStudioInfo(UpdateStudioModel updateStudioModel);

    void postDelDiscuss(String discussId);

    /**
     * Adding and editing a discussion share AddDiscussModel.
     */
    void postUpdateDiscuss(AddDiscussModel addDiscussModel);

    void postAddDiscussModel(AddDiscussModel addDiscussModel);

    /**
     * Replies to a discussion use AddDiscussReplyModel, while comments on a reply use
     * AddReplyCommentModel through postAddReplyComment.
     */
    void postAddDiscussReply(AddDiscussReplyModel addDiscussReplyModel);

    //删除回复
    void postDelReply(String replyId);

    /**
     * As with getStudioInfoForUpdate, a discussion's edit data is keyed only by its own id.
     */
    void getDiscussInfoForUpdate(String discussId);

    /**
     * A discussion detail is requested with discussId, teacherId and studioId.
     */
    void getDiscussInfo(String discussId, String teacherId, String studioId);

    /**
     * Only isLoadingMore is passed here. getCommentList and getAllQuestionList likewise have no
     * refresh flag.
     */
    void getDiscussReplyList(String discussId, String teacherId, String studioId, String onlyAuthor, String orderType, String lastId, String onePageNum, boolean isLoadingMore);

    //添加回复评论
    void postAddReplyComment(AddReplyCommentModel addReplyCommentModel);

    //删除评论
    void postDelComment(String commentId);

    //获取话题回复详情
    void getTopicReplyInfo(String replyId, String studioId, String authorId, String teacherId);

    //工作室获取评论列表
    void getCommentList(String replyId, String teacherId, String studioId, final String lastId, final String onePageNum, final boolean isLoadingMore);

    //获取本地缓存
    void getLocalAddConsultCahe(String batchId, boolean isRefresh);

    /**
     * The member and theme lists page by a startNum to endNum range.
     */
    void getStudioMemeberList(String studioId, String teacherId, String startNum, String endNum, boolean isRefresh, boolean isLoadingMore);

    /**
     * Argument order: teacherId comes before studioId here, the reverse of getStudioMemeberList.
     */
    void getStudioThemeList(String teacherId, String studioId, String startNum, String endNum, boolean isRefresh, boolean isLoadingMore);

    /**
     * As in CloudGardenPresenter, the first boolean flag is named isRefresh.
     */
    void getStudioAchievementList(String studioId, String teacherId, String subjectId, String gradeId, String objectType, String themeId, String orderType, String lastId, String onePageNum, boolean isRefresh, boolean isLoadingMore);

    //上传用户头像
    void UploadUserHeadPhoto(UploadFileModel uploadFileModel);

    //工作室获取问题列表
    void getAllQuestionList(String studioId, String teacherId, String orderType, final String lastId, String onePageNum, final boolean isLoadingMore);

    /**
     * A consultation's detail takes consultId and teacherId, with no studioId, unlike
     * getDiscussInfo.
     */
    void getConsultInfo(String consultId, String teacherId);

    void getConsultForUpdate(String consultId);

    /**
     * Keyed by consultId rather than by an answer id.
     */
    void getConsultAnswerForUpdate(String consultId);

    void postAddConsult(AddConsultModel addConsultModel);

    void postAddConsultAnswer(AddConsultAnswerModel answerModel);

    /**
     * The only studio list with a free-text searchContent filter; it pages by lastId and
     * onePageNum and takes both flags.
     */
    void getConsultList(String studioId, String teacherId, String searchContent, String lastId, final String onePageNum, boolean isRefresh, boolean isLoadingMore);

    void postUpdateConsult(AddConsultModel addConsultModel);

    /**
     * Deleting a consultation takes a PubDelModel rather than a bare id, unlike the other
     * deletions here.
     */
    void postDelConsult(PubDelModel pubDelModel);
}
