/*
 * Holds one row of a folder list: the folder's name, intro and cover, plus counts of notes,
 * questions, coursewares and lessons. It is a plain holder with getters and setters, and it is not
 * Parcelable.
 */
package com.eldevio.edu.model;

/**
 * 文件夹列表数据
 * */

public class FolderListModel
{
    private String Id;                          //文件夹ID
    private String FolderName;                  //文件夹名称
    private String Intro;                       //文件夹简介
    private String CoverImg;                    //封面路径
    /**
     * The count fields are ints, so a count that was never set reads as 0, and no "unknown" value
     * can be told apart from it.
     */
    private int ArticleNum;                     //笔记数量
    private int QuestionNum;                    //问答数量
    private int CoursewareNum;                  //课件数量

    /**
     * Declared apart from the other counts, with its accessors placed first; the order of
     * declaration has no effect on behaviour.
     */
    private int LessonNum;                  //微课数量

    public int getLessonNum() {
        return LessonNum;
    }

    public void setLessonNum(int lessonNum) {
        LessonNum = lessonNum;
    }



    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getFolderName() {
        return FolderName;
    }

    public void setFolderName(String folderName) {
        FolderName = folderName;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public String getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(String coverImg) {
        CoverImg = coverImg;
    }

    public int getArticleNum() {
        return ArticleNum;
    }

    public void setArticleNum(int articleNum) {
        ArticleNum = articleNum;
    }

    public int getQuestionNum() {
        return QuestionNum;
    }

    public void setQuestionNum(int questionNum) {
        QuestionNum = questionNum;
    }

    public int getCoursewareNum() {
        return CoursewareNum;
    }

    public void setCoursewareNum(int coursewareNum) {
        CoursewareNum = coursewareNum;
    }
}
