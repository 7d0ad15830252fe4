package com.eldevio.edu.model;

/**
 * 添加主题收藏
 *
 */
public class AddToThemeModel {
    /*
    ObjectId	String	评论ID/文章ID/回答ID//群ID	特殊参数：群ID（加入群收藏主题时，传群ID）
    ObjectType	int	类型
              评论：1，文章：3，回答：5，压缩包文件：60，
              pdf文件：𝟔𝟏，
              word文件：𝟔𝟐，
              excel文件：𝟔𝟑，
              ppt文件：𝟔𝟒，
              图片文件：𝟔𝟓，
              音频文件：𝟔𝟔，
              视频文件：𝟔𝟕，
              txt文件：𝟔𝟖，
              群：50
    ThemeId	String	 主题ID
    UserId	String	当前登录用户ID
     */
    private String ObjectId;
    /**
     * The accepted codes are in the comment above, but nothing here checks them, so an unlisted
     * int is kept as is. With code 50, ObjectId carries a group ID instead of a content ID.
     */
    private int ObjectType;
    private String ThemeId;
    private String UserId;

    public String getObjectId() {
        return ObjectId;
    }

    public void setObjectId(String objectId) {
        ObjectId = objectId;
    }

    public int getObjectType() {
        return ObjectType;
    }

    public void setObjectType(int objectType) {
        ObjectType = objectType;
    }

    public String getThemeId() {
        return ThemeId;
    }

    public void setThemeId(String themeId) {
        ThemeId = themeId;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
}
