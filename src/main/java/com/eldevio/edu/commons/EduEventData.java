/*
 * Carries an event tag string plus either one value of type T or an array of T between parts of
 * the app. Receivers compare getEduType with the TYPE_ constants, then read getT or getTS
 * depending on which constructor the sender used. Nothing checks that a tag is one of the
 * constants.
 */
package com.eldevio.edu.commons;

/**
 * 事件数据
 */
public class EduEventData<T> {
    /**
     * Edu_Type declares no members, retention or target, so it only marks tag parameters for
     * readers and enforces nothing.
     */
    private @Edu_Type
    String eduType; //事件分类，详看各tag -- String

    /**
     * Set by the single-value constructor or setT; the array and tag-only constructors leave it
     * null.
     */
    private T t; //传递数据 -- 类型不定
    /**
     * Set only by the array constructor, setTS or addTs; null otherwise.
     */
    private T[] mTS; //传递数据 -- 类型不定

    public static final String TYPE_ANSWER_NUM = "type_answer_num";

    public static final String TYPE_GOOD_NUM = "type_answer_good_num"; //回答（提问点赞）
    public static final String TYPE_COMMENT_NUM = "type_comment_num"; //评论
    public static final String TYPE_FOLLOW = "type_answer_follow"; //关注
    public static final String TYPE_COLLECT_NUM = "type_collect_num"; //收藏数

    public static final String TYPE_ISSUE_REFRESH = "TYPE_ISSUE_REFRESH"; //刷新提问添加提示
    public static final String TYPE_UPDATE = "TYPE_UPDATE"; //版本更新

    public static final String TYPE_PUBLISH_SUCCESS_PAGE_FINISH = "TYPE_PUBLISH_SUCCESS_PAGE_FINISH"; //关闭成功发布页面

    public static final String TYPE_PUSH_ARTICLE_FINISH = "TYPE_PUSH_ARTICLE_FINISH"; //关闭发布文章页

    public static final String TYPE_DEL_DYNAMIC = "TYPE_DEL_DYNAMIC"; //删除本条动态

    public static final String TYPE_TEACHING_FILE_UPLOAD_SUCCESS = "TYPE_TEACHING_FILE_UPLOAD_SUCCESS"; //课件文件上传成功后重新查询课件

    public static final String TYPE_TEACHING_DEL = "TYPE_TEACHING_DEL"; //删除课时

    public static final String TYPE_TEACHING_SAVE = "TYPE_TEACHING_SAVE"; //课时设置成功

    public static final String TYPE_TEACHING_RECORD_CHANGE = "TYPE_TEACHING_RECORD_CHANGE"; //课时

    public static final String TYPE_FOLLOW_STATUS_UPDATE = "TYPE_FOLLOW_STATUS_UPDATE"; //更新关注状态

    public static final String TYPE_RESOURCES_ARCHIVING_SUCCESS = "TYPE_RESOURCES_ARCHIVING_SUCCESS"; //资源管理收藏成功，刷新列表

    public static final String TYPE_FOLDER_REFRESH = "TYPE_FOLDER_REFRESH"; //文件夹刷新

    public static final String TYPE_SHUT_DOWN_LOADING = "TYPE_SHUT_DOWN_LOADING"; //关闭loading框

    public static final String TYPE_REPLY_FILE_UP_SUCCESS = "TYPE_REPLY_FILE_UP_SUCCESS"; //回复上传附件成功

    public static final String TYPE_INFORMATION_UPDATE = "TYPE_INFORMATION_UPDATE"; //信息修改成功（数据库专用）

    public static final String TYPE_NO_PUBLISH_UPDATE = "TYPE_NO_PUBLISH_UPDATE"; //修改未读发布数目

    public static final String TYPE_REPLY_ITEM_CLICK_GOOD_SUCCESS = "TYPE_REPLY_ITEM_CLICK_GOOD_SUCCESS"; //回复item点赞成功

    public static final String TYPE_PAGE_DYNAMIC_CHANGE = "TYPE_PAGE_DYNAMIC_CHANGE"; //详情动态内容修改

    public static final String TYPE_READ_NEWS_UPDATE = "TYPE_READ_NEWS_UPDATE"; //修改未读消息数目

    /**
     * The value differs from the constant's name, so receivers must compare against this constant
     * rather than a literal spelled like the name.
     */
    public static final String TYPE_CHANGE_CHAT_UI = "TYPE_CHANGE_CHAT_ITEM"; //聊天界面更新，有新的消息

    public static final String TYPE_FINISH = "TYPE_FINISH";

    public static final String TYPE_DEL_CHAT_MSGS = "TYPE_DEL_CHAT_MSGS"; //删除ChatActivity的所有历史消息

    public static final String TYPE_CHANGE_CHAT_LIST = "TYPE_CHANGE_CHAT_LIST"; //聊天列表的更新

    public static final String TYPE_CHANGE_CHAT_MESSAGE = "TYPE_CHANGE_CHAT_MESSAGE"; //修改聊天记录界面的会话类型 1:群聊 2:单聊

    public static final String TYPE_WITHDRAW_CHAT_MESSAGE = "TYPE_WITHDRAW_CHAT_MESSAGE"; //撤回消息，通知ChatActivity进行广播

    public static final String TYPE_RECEIVE_CHAT_MESSAGE = "TYPE_RECEIVE_CHAT_MESSAGE";  //接到消息，并通过类型进入广播

    public static final String TYPE_LOGIN_OUT = "TYPE_LOGIN_OUT"; //退出登录

    public static final String TYPE_PREIVEW_IMG_DEL = "TYPE_PREIVEW_IMG_DEL"; //预览删除图片

    //注解
    @interface  Edu_Type{


    }
    public String getEduType() {
        return eduType;
    }

    //有参构造方法(为多参赋值)
    public EduEventData(T[] t, @Edu_Type String eduType) {
        // The array is stored as given, not copied, so later changes by the sender are seen by
        // receivers.
        this.mTS = t;
        this.eduType = eduType;
    }
    public EduEventData(T t,@Edu_Type String eduType) {
        this.t = t;
        this.eduType = eduType;
    }

    /**
     * Tag-only events leave both payload fields null, so getT and getTS return null.
     */
    public EduEventData(@Edu_Type String eduType) {
        this.eduType = eduType;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public T[] getTS() {
        return mTS;
    }

    public void setTS(T[] t) {
        this.mTS = t;
    }
    /**
     * 添加多参
     */
    public void addTs(T... t){
        // Replaces any earlier array instead of appending; called with no arguments it stores an
        // empty array, not null.
        this.mTS = t;
    }
}
