/*
 * Holds the summary row of one consultation in a list (id, summary, answered flag and three
 * counters) as a plain holder whose setters store values without checks.
 */
package com.eldevio.edu.model;

public class ConsultListModel {
    private String Id;       // 公共ID
    private String Summary; //摘要
    /**
     * An int rather than a boolean; a value other than 0 or 1 is stored as given.
     */
    private int IsAnswer; //是否得到回复,0:未得到回复 1:得到回复
    private int GoodNum;  //点赞人数
    private int CollectNum; //收藏人数
    private int CommentNum; //评论人数

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String summary) {
        Summary = summary;
    }

    public int getIsAnswer() {
        return IsAnswer;
    }

    public void setIsAnswer(int isAnswer) {
        IsAnswer = isAnswer;
    }

    public int getGoodNum() {
        return GoodNum;
    }

    public void setGoodNum(int goodNum) {
        GoodNum = goodNum;
    }

    public int getCollectNum() {
        return CollectNum;
    }

    public void setCollectNum(int collectNum) {
        CollectNum = collectNum;
    }

    public int getCommentNum() {
        return CommentNum;
    }

    public void setCommentNum(int commentNum) {
        CommentNum = commentNum;
    }
}
