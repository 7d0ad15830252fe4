package com.eldevio.edu.webJs;

/**
 * js注入接口
 */
public interface EduAndroidJavaScriptInjection {
    /**
     * @param url   视频地址
     * @param image 视频封面
     */
    void videoCallBack(String url, String image);

    /**
     * 图片预览列表
     *
     * @param urls  图片列表
     * @param start 图片位置
     */
    void imgGalleryClick(String urls, String start);

    /**
     * 外链
     *
     * @param url   链接
     * @param title 标题
     */
    void externalLink(String url, String title);

    /**
     * 内链
     */
    void innerLinkClick(String c_Url, int type);

    void imageCallBack(String imgUrl);


    void openCourse(String cid);

    void openArticle(String cid);

    /**
     * @param qid: 问题id
     */
    void openQuestion(String qid);

    void openAnswer(String qid);

    /**
     * @param seriesId: 系列课程Id
     */
    void openCourseSeriesList(String seriesId);

    void openCourseSeries(String cid);

    void openDrawBook(String bookid);

    void openVideoCourse(String cid);

    int getWindowHeight();

    void loadedJsSuccess();

    void handleTitleResponse(int index);

    void videoPlayClick(String url);

    void outerLinkClick(String url);

    void drawBookClick(String bookId, String pageId);
}
