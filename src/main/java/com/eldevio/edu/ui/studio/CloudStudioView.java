/*
 * Gives every ICloudStudioView callback an empty body, along with loading, progress-message and
 * error hooks. A screen can subclass it and override only the results it handles, and every call
 * it does not override does nothing. The methods only receive data, such as lists with refresh and
 * load-more flags, single models, success flags, or new ids. None of them keep state or call
 * anything back.
 */
package com.eldevio.edu.ui.studio;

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

public class CloudStudioView implements ICloudStudioView {

    public void showLoading(){

    }

    public void hideLoading(){

    }

    /**
     * This overload takes the message to show, and hideLoading(boolean) takes whether the work
     * succeeded. Both do nothing here.
     */
    public void showLoading(String loadingMsg){

    }

    public void hideLoading(boolean isSuccess){

    }

    /**
     * Receives an error text. By default the error is silently dropped.
     */
    public void onError(String errorMsg){

    }

    @Override
    public void getStudioAchievementTypeList(ArrayList<DicModel> typeLists) {

    }

    @Override
    public void getHotStudioList(ArrayList<StudioListModel> hotStudioLists) {

    }

    @Override
    public void getMyStudioList(ArrayList<StudioListModel> myStudioLists) {

    }

    /**
     * isRefresh and isLoadMore reach subclasses as given. Here they, like the list, are ignored.
     */
    @Override
    public void getStudioMemeberList(ArrayList<MemberListModel> memberListModels, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getStudioInfo(StudioInfoModel studioInfoModel) {

    }

    @Override
    public void getStudioAchievementList(ArrayList<EduDynamicModel> eduDynamicModels, String objectType, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getThemeList(ArrayList<ThemeListModel> themeListModels, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getConsultList(ArrayList<ConsultListModel> consultListModels, boolean isRefresh, boolean isLoadMore) {

    }

    @Override
    public void getConsultInfo(ConsultInfoModel consultInfoModel) {

    }

    /**
     * Each post callback that takes a boolean gets only a success flag for its request. Subclasses
     * that do not override it get no signal either way.
     */
    @Override
    public void postDelConsult(boolean isSuccess) {

    }

    @Override
    public void postDelDiscuss(boolean isSuccess) {

    }

    @Override
    public void getConsultForUpdate(AddConsultModel addConsultModel) {

    }

    @Override
    public void postUpdateConsult(boolean isSuccess) {

    }

    @Override
    public void getConsultAnswerForUpdate(AddConsultAnswerModel answerModel) {

    }

    @Override
    public void postAddConsult(boolean isSuccess) {

    }

    @Override
    public void postAddConsultAnswer(boolean isSuccess) {

    }

    @Override
    public void getTopicReplyInfo(TopicReplyInfoModel topicReplyInfoModel) {

    }

    @Override
    public void postDelReply(boolean isSuccess) {

    }

    @Override
    public void postAddReplyComment(boolean isSuccess) {

    }

    @Override
    public void getCommentList(ArrayList<ReplyCommentModel> replyCommentModels, boolean isLoadMore) {

    }

    @Override
    public void postDelComment(boolean isSuccess) {

    }

    @Override
    public void getDiscussReplyList(ArrayList<DiscussReplyListModel> models, boolean isLoadMore) {

    }

    @Override
    public void getDiscussInfo(DiscussInfoModel discussInfoModel) {

    }

    @Override
    public void postUpdateDiscuss(boolean isSuccess) {

    }

    @Override
    public void getDiscussInfoForUpdate(DiscussInfoForUpdateModel model) {

    }

    /**
     * Receives the id of the newly created discussion instead of a flag. postAddDiscussReply does
     * the same with the new reply id.
     */
    @Override
    public void postAddDiscussModel(String discussId) {

    }

    @Override
    public void postAddDiscussReply(String replyId) {

    }

    @Override
    public void postUpdateStudioInfo(boolean isUpdate) {

    }

    @Override
    public void getStudioInforUpdate(UpdateStudioModel updateStudioModel) {

    }

    /**
     * Starts with a capital letter, unlike its neighbours. Any subclass override must use this
     * exact spelling or it will not take effect.
     */
    @Override
    public void UploadStudioPhoto(boolean isUpdate) {

    }

    @Override
    public void postUpdateStudioPhoto(boolean isSuccess) {

    }

    @Override
    public void postUpdateStudioBackground(boolean isSuccess) {

    }

    /**
     * Like the other list callbacks, this gets the rows together with refresh and load-more flags.
     * A subclass decides whether to replace or append.
     */
    @Override
    public void getAllQuestionList(ArrayList<EduDynamicModel> eduDynamicModels, boolean isRefresh, boolean isLoadMore) {

    }
}
