/*
 * Gives every ITeachingView callback a body that does nothing, so a caller can subclass it
 * anonymously and override only the results it handles, as the archive detail screen does with
 * getArchivesInfo, postDelArchives and postDelTeaching. Results not overridden are silently
 * dropped.
 */
package com.eldevio.edu.ui.studio.teaching;

import com.eldevio.edu.model.teaching.ArchivesInfoModel;
import com.eldevio.edu.model.teaching.GroupListModel;
import com.eldevio.edu.model.teaching.TeachArchivesListModel;
import com.eldevio.edu.model.teaching.TeachRemarkListModel;
import com.eldevio.edu.model.teaching.TeacherListModel;
import com.eldevio.edu.model.teaching.TeachingInfoModel;
import com.eldevio.edu.model.teaching.TeachingListModel;
import com.eldevio.edu.model.teaching.ViewPointListModel;
import com.eldevio.edu.model.teaching.ViewPointTeacherListModel;

import java.util.ArrayList;

/**
 * Empty default implementation of the teaching callback view
 */
public class TeachingView implements ITeachingView {

    /**
     * 获取档案
     */
    @Override
    public void getTeachArchivesList(ArrayList<TeachArchivesListModel> teachingArchivesListModels) {

    }

    @Override
    public void postAddTeachArchives(boolean result) {

    }

    @Override
    public void postDelArchives(boolean result) {

    }

    /**
     * isLoadMore tells an override whether to append the reply to the shown list or replace it;
     * this default ignores both cases.
     */
    @Override
    public void getArchivesInfo(ArchivesInfoModel archivesInfoModel, boolean isLoadMore) {

    }

    /**
     * 更新档案信息
     */
    @Override
    public void postUpdateArchivesInfo(boolean result) {

    }

    @Override
    public void postAddTeaching(boolean result) {

    }

    @Override
    public void getTeachingList(ArrayList<TeachingListModel> mDataModels, boolean isRefresh) {

    }

    @Override
    public void getTeachingInfo(TeachingInfoModel teachingInfoModel) {

    }

    /**
     * teachingId names the removed activity so an override can drop it from a list without
     * reloading, as the archive detail screen does.
     */
    @Override
    public void postDelTeaching(boolean result, String teachingId) {

    }

    @Override
    public void postUpdateTeaching(boolean result) {

    }

    /**
     * The id parameters on the remark and viewpoint callbacks let an override find the affected
     * item; these defaults ignore them.
     */
    @Override
    public void postAddTeachingRemark(boolean result, String remarkId) {

    }

    @Override
    public void postDelTeachRemark(boolean result, String teachingRemarkId) {

    }

    @Override
    public void postUpdateTeachRemark(boolean result, String remarkId) {

    }

    @Override
    public void postAddViewPoint(boolean result) {

    }

    /**
     * 观点
     */
    @Override
    public void getViewPointList(ArrayList<ViewPointListModel> viewPointListModels) {

    }

    @Override
    public void postDelViewPoint(boolean result, String viewpointld) {

    }

    /**
     * 修改观点
     */
    @Override
    public void postUpdateViewPoint(boolean result, String viewpointld) {

    }

    /**
     * Each default returns without reading its arguments, so a null model passed in causes no
     * error unless an override reads it.
     */
    @Override
    public void getGroupList(GroupListModel groupListInfoModel) {

    }

    @Override
    public void getStudioGroupMember(ArrayList<TeacherListModel> teacherListModel) {

    }

    @Override
    public void getViewPointTeacherList(ArrayList<ViewPointTeacherListModel> teacherListModel) {

    }

    @Override
    public void getTeachRemarkList(ArrayList<TeachRemarkListModel> remarkListModel) {

    }
}
