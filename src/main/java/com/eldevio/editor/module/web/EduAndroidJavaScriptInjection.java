package com.eldevio.editor.module.web;

/**
 * <p>Description 暂不需要进行实现</p>
 * <br></br>
 */

public interface EduAndroidJavaScriptInjection {

    /**
     * 拿到云整页面的标题高度
     * @param json
     */
    void handleTitleResponse(int json);

    void loadedJsSuccess();

    /**
     * The int result goes back to page script synchronously, so the calling script waits until an
     * implementation returns.
     */
    int getWindowHeight();

    /**
     * 跳转系列课
     */
    void openCourseSeries(String json);

    /**
     * 跳转课程
     */
    void openCourse(String json);

    /**
     * 打开公开课的方法
     */
    void openVideoCourse(String json);

    /**
     * 跳转到提问
     */
    void openQuestion(String data);

    /**
     * 跳转回答
     * @param data
     */
    void openAnswer(String data);

    /**
     * 跳转到文章信息
     */
    void openArticle(String data);

    /**
     * 外链 站外链接截取
     * @param data
     */
    void outerLinkClick(String data);

    /**
     * 内链
     * @param data
     * @param type
     */
    void innerLinkClick(String data, int type);

    /**
     *  外部链接点击接口
     * @param data
     * @param appLink
     */
    void externalLink(String data, String appLink);

    /**
     * 视频处理
     * @param data
     */
    void videoPlayClick(String data);

    /**
     * 图片集处理 json是属性值 images 是图片集数组
     * @param json
     * @param images
     */
    void imgGalleryClick(String json, String images);

    /**
     * 绘本处理
     * @param json
     * @param images
     */
    void drawBookClick(String json, String images);

    /**
     * 视频处理
     * @param json
     * @param images
     */
    void videoCallBack(String json, String images);

    /**
     * 打开绘本
     * @param data
     */
    void openDrawBook(String data);

    /**
     * 打开系列课
     * @param data
     */
    void openCourseSeriesList(String data);

    /**
     * 图片回调
     * @param data
     */
    void imageCallBack(String data);

}
