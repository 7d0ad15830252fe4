/*
 * Carries the title and content of an editor article as a plain bean matching the JSON object the
 * editor reads and writes.
 */
package com.eldevio.edu.model;

/**
 * 编辑器内容（GME.getHtml / GME.setHtml 的 json）：{"title":"...","content":"..."}
 */
public class ArticleHtmlModel {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
