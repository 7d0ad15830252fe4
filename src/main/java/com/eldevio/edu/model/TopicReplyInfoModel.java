/*
 * Holds the detail of one topic reply: author identity and photo, a timestamp string, content, int
 * flags for author role, like state and pin permission, like and comment counts, and a list of
 * image strings. It is a Parcelable. writeToParcel flattens the fields in a fixed order with the
 * image list last, and the protected Parcel constructor reads them back in that order. CREATOR is
 * what the framework calls to rebuild instances. A Parcel stores values by position only, so the
 * two methods must change together.
 */
package com.eldevio.edu.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 回帖详情实体
 */
public class TopicReplyInfoModel implements Parcelable {

    /**
     *  	回帖Id
     */
    private String Id;
    /**
     *  	用户Id
     */
    private String AuthorId;
    /**
     *  用户名称
     */
    private String AuthorName;
    /**
     * 用户头像
     */
    private String HeadPhoto;
    /**
     * 0:普通用户，1:管理员
     */
    private int IsAuthor;
    /**
     * 时间
     */
    private String AddDate;
    /**
     * 点赞数
     */
    private int GoodNum;
    /**
     * 是否点赞当前主贴 1为是
     */
    private int IsGood;
    /**
     * 是否可置顶评论帖子，只有工作室管理员才能置顶
     */
    private int IsManage;
    /**
     * 评论数
     */
    private int CommentNum;
    /**
     * 内容（可能转义）
     */
    private String Content;
    /**
     * 	文章图片
     */
    private List<String> CoverImg;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getAuthorId() {
        return AuthorId;
    }

    public void setAuthorId(String authorId) {
        AuthorId = authorId;
    }

    public String getAuthorName() {
        return AuthorName;
    }

    public void setAuthorName(String authorName) {
        AuthorName = authorName;
    }

    public String getHeadPhoto() {
        return HeadPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        HeadPhoto = headPhoto;
    }

    public int getIsAuthor() {
        return IsAuthor;
    }

    public void setIsAuthor(int isAuthor) {
        IsAuthor = isAuthor;
    }

    public String getAddDate() {
        return AddDate;
    }

    public void setAddDate(String addDate) {
        AddDate = addDate;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodNum(int goodNum) {
        GoodNum = goodNum;
    }

    public int getIsGood() {
        return IsGood;
    }

    public void setIsGood(int isGood) {
        IsGood = isGood;
    }

    public int getIsManage() {
        return IsManage;
    }

    public void setIsManage(int isManage) {
        IsManage = isManage;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    /**
     * Returns the stored list itself, so callers adding images change this model. It is null if
     * the list was never set or if a null list was parceled.
     */
    public List<String> getCoverImg() {
        return CoverImg;
    }

    public void setCoverImg(List<String> coverImg) {
        CoverImg = coverImg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // IsAuthor, an int, sits between the HeadPhoto and AddDate strings. Strings and ints
        // therefore alternate, and the reader must match the type of each slot exactly.
        dest.writeString(this.Id);
        dest.writeString(this.AuthorId);
        dest.writeString(this.AuthorName);
        dest.writeString(this.HeadPhoto);
        dest.writeInt(this.IsAuthor);
        dest.writeString(this.AddDate);
        dest.writeInt(this.GoodNum);
        dest.writeInt(this.IsGood);
        dest.writeInt(this.IsManage);
        dest.writeInt(this.CommentNum);
        dest.writeString(this.Content);
        // writeStringList writes a length and then each string; a null list is written as a -1
        // length.
        dest.writeStringList(this.CoverImg);
    }

    /**
     * Strings and CoverImg start null, and ints start at 0.
     */
    public TopicReplyInfoModel() {
    }

    protected TopicReplyInfoModel(Parcel in) {
        this.Id = in.readString();
        this.AuthorId = in.readString();
        this.AuthorName = in.readString();
        this.HeadPhoto = in.readString();
        this.IsAuthor = in.readInt();
        this.AddDate = in.readString();
        this.GoodNum = in.readInt();
        this.IsGood = in.readInt();
        this.IsManage = in.readInt();
        this.CommentNum = in.readInt();
        this.Content = in.readString();
        // createStringArrayList returns null for a null list and otherwise a new ArrayList,
        // whatever List type was set before writing.
        this.CoverImg = in.createStringArrayList();
    }

    public static final Creator<TopicReplyInfoModel> CREATOR = new Creator<TopicReplyInfoModel>() {
        @Override
        public TopicReplyInfoModel createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor.
            return new TopicReplyInfoModel(source);
        }

        @Override
        public TopicReplyInfoModel[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new TopicReplyInfoModel[size];
        }
    };
}
