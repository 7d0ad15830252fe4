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
 * Teaching presenter covering teaching items, remarks, view points, archives and groups.
 */
public interface ICloudTeachingPresenter {

    //教案列表
    void getTeachingList(final String userId, String schoolId, String typeId, String pageIndex, final boolean isRefresh);

    void getTeachingInfo(final String userId, final String teachingId);

    void getTeachRemarkList(final String teachingId, final String pageIndex);

    /**
     * Apart from getTeachingList, this is the only getter here with an isRefresh flag.
     */
    void getArchivesInfo(final String archivesId, final String userId,String schoolId, final boolean isRefresh);

    void getGroupList(final String teachingId);

    void getTeachArchivesList(final String userId);

    void getViewPointList(final String userId,  @NonNull String pubDataId,  String teacherId, @IntRange(from = 0, to = 2) int isPublished);

    void getViewPointTeacherList(final String pubDataId);

    void postAddViewPoint(AddViewPointModel item);

    /**
     * The postFile variants take the same model types as their plain post counterparts.
     */
    void postFileAddViewPoint(AddViewPointModel item);

    void postFileUpdateViewPoint(UpdateViewPointModel item);

    void postFileUpdateTeaching(TeachingSaveModel item);

    void postFileAddTeachingRemark(AddRemarkModel item);

    void postAddTeachingRemark(AddRemarkModel item);

    void postUpdateTeachRemark(UpdateRemarkModel item);

    void postFileUpdateTeachRemark(UpdateRemarkModel item);

    void postDelTeachRemark(String remarkId);

    void postDelViewPoint(String remarkId);

    void postAddTeachArchives(AddTeachArchivesModel model);

    void postDelTeaching(String tagId);

    void postUpdateViewPoint(UpdateViewPointModel model);

    void postAddTeaching(AddTeachingModel model);

    void postUpdateTeaching(TeachingSaveModel model);

    /**
     * Despite the post prefix, this takes ids and not a model.
     */
    void postUpdateArchivesInfo(String archivesId, String userId,String schoolId);

    void postDelArchives(String archivesId);

    void getStudioGroupMember(String studioId);
}
