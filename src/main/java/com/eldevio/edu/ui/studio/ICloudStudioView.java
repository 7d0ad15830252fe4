package com.eldevio.edu.ui.studio;

import com.eldevio.edu.commons.ILoadDataView;
import com.eldevio.edu.model.AddConsultAnswerModel;
import com.eldevio.edu.model.AddConsultModel;
import com.eldevio.edu.model.ConsultInfoModel;
import com.eldevio.edu.model.ConsultListModel;
import com.eldevio.edu.model.DicModel;
import com.eldevio.edu.model.DiscussInfoForUpdateModel;
import com.eldevio.edu.model.DiscussInfoModel;
import com.eldevio.edu.model.DiscussReplyListModel;
import com.eldevio.edu.model.EduDynamicModel;
import com.eldevio.edu.model.MemberListModel;
import com.eldevio.edu.model.ReplyCommentModel;
import com.eldevio.edu.model.StudioInfoModel;
import com.eldevio.edu.model.StudioListModel;
import com.eldevio.edu.model.ThemeListModel;
import com.eldevio.edu.model.TopicReplyInfoModel;
import com.eldevio.edu.model.UpdateStudioModel;

import java.util.ArrayList;

/**
 * View side of the cloud studio screens. The get methods hand over data a request fetched, and the
 * post methods report how a submit ended: a boolean outcome, or the new id for an added discussion
 * or reply. Some list callbacks take a refresh flag and a load-more flag with each page.
 * getDiscussReplyList and getCommentList take only the load-more flag.
 */
public interface ICloudStudioView extends ILoadDataView {
    /*
     * 发表主题后
     * */
    void postAddDiscussModel(String topicId);
    /*
     *  跟新
     * */
    void postUpdateDiscuss(boolean isSuccess);

    /*
     * 获取工作室信息
     * */
    void getStudioInfo(StudioInfoModel studioInfoModel);
    /*
    * 上传工作室资料
    * */
    void postUpdateStudioInfo(boolean isUpdate);

    /*
    * 获取我的工作室列表
    * */
    void getMyStudioList(ArrayList<StudioListModel> list);

    /*
    * 获取热门工作室列表
    * */
    void getHotStudioList(ArrayList<StudioListModel> list);
    /*
    * 获取主题列表
    * */
    void getThemeList(ArrayList<ThemeListModel> list, boolean isRefresh, boolean isLoadMore);

    /*
    * 工作室成员
    * */
    void getStudioMemeberList(ArrayList<MemberListModel> list, boolean isRefresh, boolean isLoadMore);

    /*
     * 获取讨论信息(用于更新)
     * */
    void getDiscussInfoForUpdate(DiscussInfoForUpdateModel model);
    /*
     * 获取讨论信息
     * */
    void getDiscussInfo(DiscussInfoModel model);

    /*
    * 工作室成果
    * */
    void  getStudioAchievementTypeList(ArrayList<DicModel> list);

   /*
   * 根据类型获取 均属于主体文章列表
   * */
    void getAllQuestionList(ArrayList<EduDynamicModel> list, boolean isReFresh, boolean isLoadMore);

    /*
    * 获取工作室成果
    * */
    void getStudioAchievementList(ArrayList<EduDynamicModel> list, String objectType, boolean isReFresh, boolean isLoadMore);

    /*
     * 获取讨论回复列表
     * */
    void getDiscussReplyList(ArrayList<DiscussReplyListModel> list, boolean isLoadMore);
    /*
    * 提交回复讨论
    * */
    void postAddDiscussReply(String DiscussId);
    /*
     * 提交回复评论
     * */
    void postAddReplyComment(boolean isSuccess);
    /*
     * 获取评论列表
     * */
    void getCommentList(ArrayList<ReplyCommentModel> list, boolean isLoadMore);
    /*
    * 删除讨论
    * */
    void postDelDiscuss(boolean isSuccess);
    /*
    * 删除回复(用于 讨论回复和工作室咨询回复)
    * */
    void postDelReply(boolean isSuccess);
    /*
    * 删除评论
    * */
    void postDelComment(boolean isSuccess);
    /*
    * 获取主题信息
    * */
    void getTopicReplyInfo(TopicReplyInfoModel model);

    /*
    * 获取工作室咨询列表
    * */
    void getConsultList(ArrayList<ConsultListModel> list, boolean isRefresh, boolean isLoadMore);
    /*
     * 创建工作室咨询
     * */
    void postAddConsult(boolean isSuccess);
    /*
     * 获取更新工作室咨询数据
     * */
    void getConsultForUpdate(AddConsultModel model);
    /*
    * 更新工作室咨询
    * */
    void postUpdateConsult(boolean isSuccess);
    /*
    * 获取工作室咨询详情
    * */
    void getConsultInfo(ConsultInfoModel model);

    /*
     * 删除工作室咨询
     * */
    void postDelConsult(boolean isSuccess);

    /*
    * 给工作室咨询提交回复 和给工作室咨询提交 回复回复
    * */
    void postAddConsultAnswer(boolean isSuccess);

    /*
    * 工作室咨询获取更新数据
    * */
    void getConsultAnswerForUpdate(AddConsultAnswerModel model);

    /*
    * 上传工作室背景餐段
    * */
    void  postUpdateStudioBackground(boolean isupload);

    /*
    * 上传风采照和工作室logo
    * */
    void postUpdateStudioPhoto(boolean isUpdate);

    /*
    * 工作室编辑基本信息获取信息
    * */
    void getStudioInforUpdate(UpdateStudioModel model);

    /*
    * 上传工作室基本信息和头像
    * */
    void UploadStudioPhoto(boolean isUpdate);
}
