/*
 * Holds the detail of one teaching record: its id and name, CompereId, photo and nickname, teacher
 * and viewpoint counts, dates and text, int status values, a summary and attached files. It is a
 * plain mutable bean with no Parcelable support, checks or derived values, and each getter returns
 * what its setter last stored.
 */
package com.eldevio.edu.model.teaching;

import com.eldevio.edu.model.PubFileModel;

import java.util.List;

/**
 * des:教研详情实体类
 */
public class TeachingInfoModel {
    private String Id;
    private String TeachingName;
    private String CompereId;
    private String HeadPhoto;
    private String NickName;
    /**
     * TeacherNum and ViewPointNum are stored counts, not computed from any list in this class.
     */
    private int TeacherNum;
    /**
     * Dates are kept as Strings exactly as set; nothing here parses or formats them.
     */
    private String AddDate;
    private String Content;
    /**
     * Status, IsFinish and IsComment are plain ints whose values this class neither checks nor
     * interprets.
     */
    private int Status;
    private int IsFinish;
    private int IsComment;
    private int ViewPointNum;
    /**
     * Summary and SummaryDate are stored apart from Content and AddDate, and either may be null on
     * its own.
     */
    private String Summary;
    private String SummaryDate;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTeachingName() {
        return TeachingName;
    }

    public void setTeachingName(String teachingName) {
        TeachingName = teachingName;
    }

    public String getCompereId() {
        return CompereId;
    }

    public void setCompereId(String compereId) {
        CompereId = compereId;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        HeadPhoto = headPhoto;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getTeacherNum() {
        return TeacherNum;
    }

    public void setTeacherNum(int teacherNum) {
        TeacherNum = teacherNum;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getIsFinish() {
        return IsFinish;
    }

    public void setIsFinish(int isFinish) {
        IsFinish = isFinish;
    }

    public int getIsComment() {
        return IsComment;
    }

    public void setIsComment(int isComment) {
        IsComment = isComment;
    }

    public int getViewPointNum() {
        return ViewPointNum;
    }

    public void setViewPointNum(int viewPointNum) {
        ViewPointNum = viewPointNum;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public String getSummaryDate() {
        return SummaryDate;
    }

    public void setSummaryDate(String summaryDate) {
        SummaryDate = summaryDate;
    }

    public List<PubFileModel> getFiles() {
        return files;
    }

    public void setFiles(List<PubFileModel> files) {
        this.files = files;
    }

    /**
     * Declared last but an ordinary field; it is null until setFiles, which stores the given list
     * reference itself.
     */
    private List<PubFileModel> files;
}
