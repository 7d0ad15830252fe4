/*
 * Holds one row of a micro-lesson list: its cover, name, video time, view count and visibility
 * code. It is a plain holder with no checks, and ViewNum is the one field that LessonInfoModel
 * does not have.
 */
package com.eldevio.edu.model;

/**
 * 微课列表数据
 * */

public class LessonListModel
{
    private String Id;              //课程ID
    private String CoverImg;        //课程封面
    private String LessonName;      //课程名称
    private int VideoTime;          //视频长度
    private int ViewNum;            //观看数
    /**
     * Uses the same code table as LessonInfoModel's LimitType, not the one in EduDynamicModel.
     */
    private int LimitType;          //空间教研新增，代表课程所属空间教研的公开限制（0 按全国范围；1 按省内；2 按地市内；3 按学校内）

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public String getLessonName() {
        return LessonName;
    }

    public void setLessonName(String lessonName) {
        LessonName = lessonName;
    }

    public int getVideoTime() {
        return VideoTime;
    }

    public void setVideoTime(int videoTime) {
        VideoTime = videoTime;
    }

    public int getViewNum() {
        return ViewNum;
    }

    public void setViewNum(int viewNum) {
        ViewNum = viewNum;
    }

    public int getLimitType() {
        return LimitType;
    }

    public void setLimitType(int limitType) {
        LimitType = limitType;
    }


}
