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
 * description : 教学档案相关的view回调
 */

public interface ITeachingView {
    //档案列表
    void getTeachArchivesList(ArrayList<TeachArchivesListModel> modelArrayList);
    //教学记录列表
    void getTeachingList(ArrayList<TeachingListModel> modelArrayList, boolean isRefresh);
    //获取档案信息
    void getArchivesInfo(ArchivesInfoModel model, boolean isLoadMore);
    //修改档案信息
    void postUpdateArchivesInfo(boolean results);
    //添加档案
    void postAddTeachArchives(boolean results);
    //删除档案
    void postDelArchives(boolean results);
    //工作室小组列表
    void getGroupList(GroupListModel model);
    //工作室成员列表
    void getStudioGroupMember(ArrayList<TeacherListModel> modelArrayList);
    //添加教学记录
    void postAddTeaching(boolean results);
    //删除教学记录
    void postDelTeaching(boolean results, String keys);
    //修改教学记录
    void postUpdateTeaching(boolean results);
    //获取教学记录信息
    void getTeachingInfo(TeachingInfoModel model);
    //获取记录备注列表
    void getTeachRemarkList(ArrayList<TeachRemarkListModel> modelArrayList);
    //删除记录备注
    void postDelTeachRemark(boolean results, String keys);
    //修改记录备注
    void postUpdateTeachRemark(boolean results, String keys);
    //新增记录备注
    void postAddTeachingRemark(boolean results,String keys);
    //点评列表
    void getViewPointList(ArrayList<ViewPointListModel> modelArrayList);
    //点评列表老师
    void getViewPointTeacherList(ArrayList<ViewPointTeacherListModel> modelArrayList);
    //修改点评
    void postUpdateViewPoint(boolean result, String keys);
    //添加点评
    void postAddViewPoint(boolean result);
    //删除点评
    void postDelViewPoint(boolean result, String keys);
}
