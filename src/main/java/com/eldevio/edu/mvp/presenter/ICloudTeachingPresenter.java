/*
 * Declares the teaching-plan calls for a studio: plan lists and details, remarks, viewpoints,
 * archives and groups. Five writes come in pairs, a plain post and a postFile variant taking the
 * same model: adding and updating viewpoints, adding and updating remarks, and updating plans.
 */
package com.eldevio.edu.mvp.presenter;

import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.eldevio.edu.model.teaching.AddRemarkModel;
import com.eldevio.edu.model.teaching.AddTeachArchivesModel;
import com.eldevio.edu.model.teaching.AddTeachingModel;
import com.eldevio.edu.model.teaching.AddViewPointModel;
import com.eldevio.edu.model.teaching.TeachingSaveModel;
import com.eldevio.edu.model.teaching.UpdateRemarkModel;
import com.eldevio.edu.model.teaching.UpdateViewPointModel;

/**
 * getTeachingList pages by a startNum to endNum string range and passes only isRefresh, with no
 * load-more flag.
 */
public interface ICloudTeachingPresenter {

    //教案列表
    void getTeachingList(final String studioId, String teacherId, String startNum, String endNum, final boolean isRefresh);

    void getTeachingInfo(final String teachingId, final String teacherId);

    void getTeachRemarkList(final String teachingId, final String teacherId);

    /**
     * Apart from getTeachingList, this is the only getter here with a boolean flag, isLoadingMore.
     */
    void getArchivesInfo(final String archivesId, final String pageNum,String pageSize, final boolean isLoadingMore);

    void getGroupList(final String studioId);

    void getTeachArchivesList(final String studioId);

    /**
     * orderType is an int from 0 to 2, per its IntRange annotation, and teacherId is marked
     * NonNull.
     */
    void getViewPointList(final String teachingId,  @NonNull String teacherId,  String compereId, @IntRange(from = 0, to = 2) int orderType);

    void getViewPointTeacherList(final String teachingId);

    void postAddViewPoint(AddViewPointModel addViewPointModel);

    void postFileAddViewPoint(AddViewPointModel addViewPointModel);

    void postFileUpdateViewPoint(UpdateViewPointModel model);

    /**
     * Saving an edited plan uses TeachingSaveModel, while creating one with postAddTeaching uses
     * AddTeachingModel.
     */
    void postFileUpdateTeaching(TeachingSaveModel teachingSaveModel);

    void postFileAddTeachingRemark(AddRemarkModel model);

    void postAddTeachingRemark(AddRemarkModel model);

    void postUpdateTeachRemark(UpdateRemarkModel model);

    void postFileUpdateTeachRemark(UpdateRemarkModel model);

    void postDelTeachRemark(String remarkId);

    void postDelViewPoint(String viewPointId);

    /**
     * Archives are created with AddTeachArchivesModel and changed later through
     * postUpdateArchivesInfo, which takes plain strings.
     */
    void postAddTeachArchives(AddTeachArchivesModel model);

    void postDelTeaching(String teachingId);

    void postUpdateViewPoint(UpdateViewPointModel model);

    void postAddTeaching(AddTeachingModel addTeachingModel);

    void postUpdateTeaching(TeachingSaveModel model);

    /**
     * Despite the post prefix, this takes plain strings and not a model.
     */
    void postUpdateArchivesInfo(String archivesId, String archivesName,String coverImg);

    /**
     * Archives are deleted by archivesId alone.
     */
    void postDelArchives(String archivesId);

    /**
     * Group members are fetched per studio; getGroupList and getTeachArchivesList likewise take
     * only studioId.
     */
    void getStudioGroupMember(String studioId);
}
