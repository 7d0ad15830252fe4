/*
 * Holds one subject entry: id, logo, name, intro, and counts of articles, questions, courseware
 * and lessons, behind plain getters and setters. It is a Parcelable. writeToParcel writes the four
 * strings and then the four ints, and the protected Parcel constructor reads them in the same
 * order. CREATOR is what the framework calls to rebuild instances and arrays.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描    述：学科实体
 */
public class ThemeListModel implements Parcelable {

    /**
     * 学科id
     */
    private String Id;
    /**
     * 图标
     */
    private String Logo;
    /**
     * The subject's name and intro; both are written and read as strings right after Logo.
     */
    private String ThemeName;
    private String Intro;
    /**
     * 文章
     */
    private int ArticleNum;
    /**
     * 问题
     */
    private int QuestionNum;
    /**
     * 课件
     */
    private int CoursewareNum;
    /**
     * 讲堂
     */
    private int LessonNum;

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

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getThemeName() {
        return ThemeName;
    }

    public void setThemeName(String themeName) {
        ThemeName = themeName;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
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

    /**
     * Strings start null and counts start at 0.
     */
    public ThemeListModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings go first in the order Id, Logo, ThemeName, Intro, followed by the ints
        // ArticleNum, QuestionNum, CoursewareNum, LessonNum. LessonNum is last in the stream even
        // though its accessors come first in the class.
        dest.writeString(this.Id);
        dest.writeString(this.Logo);
        dest.writeString(this.ThemeName);
        dest.writeString(this.Intro);
        dest.writeInt(this.ArticleNum);
        dest.writeInt(this.QuestionNum);
        dest.writeInt(this.CoursewareNum);
        dest.writeInt(this.LessonNum);
    }

    /**
     * Reads by position, so any reordering in writeToParcel must be mirrored here.
     */
    protected ThemeListModel(Parcel in) {
        this.Id = in.readString();
        this.Logo = in.readString();
        this.ThemeName = in.readString();
        this.Intro = in.readString();
        this.ArticleNum = in.readInt();
        this.QuestionNum = in.readInt();
        this.CoursewareNum = in.readInt();
        this.LessonNum = in.readInt();
    }

    public static final Creator<ThemeListModel> CREATOR = new Creator<ThemeListModel>() {
        @Override
        public ThemeListModel createFromParcel(Parcel source) {
            return new ThemeListModel(source);
        }

        @Override
        public ThemeListModel[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ThemeListModel[size];
        }
    };
}
