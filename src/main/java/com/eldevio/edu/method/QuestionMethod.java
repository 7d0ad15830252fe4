/*
 * Builds question-related endpoint URLs by joining the API base, read once at class load, with a
 * path and encoded query values. Get builders put all lookup and paging values in the query, while
 * post builders either return the bare path or add only an encoded question id.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

/**
 * @describe 云萌答
 */

public class QuestionMethod {

    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";

    public static String getQuestionInfo(String questionId, String teacherId){
        return String.format(CLOUD_API + "api/Question/GetQuestionInfo?questionId=%s&teacherId=%s",
                Uri.encode(questionId),
                Uri.encode(teacherId)
        );
    }

    /**
     * Cursor paging: lastId and onePageNum are passed as given, so the caller decides what marks
     * the first page. Every value goes through Uri.encode, so an orderType of "1" stays "1" while
     * a space would become %20.
     */
    public static String getQuestionAnswerList(String questionId, String teacherId,
                                               String orderType, String lastId, String onePageNum){
        return String.format(CLOUD_API + "api/Question/GetQuestionAnswerList?questionId=%s&teacherId=%s&orderType=%s&lastId=%s&onePageNum=%s",
                Uri.encode(questionId),
                Uri.encode(teacherId),
                Uri.encode(orderType),
                Uri.encode(lastId),
                Uri.encode(onePageNum)
        );
    }

    /**
     * The title is free text, so encoding matters most here: a title such as a&b becomes a%26b and
     * cannot split into a second query parameter.
     */
    public static String getSimilarQuestionList(String title){
        return String.format(CLOUD_API + "api/Question/GetSimilarQuestionList?title=%s",
                Uri.encode(title)
        );
    }

    public static String getQuestionTagList(String teacherId){
        return String.format(CLOUD_API + "api/Question/GetQuestionTagList?teacherId=%s",
                Uri.encode(teacherId)
        );
    }

    public static String postAddQuestion(){
        return CLOUD_API + "api/Question/AddQuestion";
    }

    public static String getQuestionForUpadte(String questionId){
        return String.format(CLOUD_API + "api/Question/GetQuestionForUpdate?questionId=%s",
                Uri.encode(questionId)
        );
    }

    public static String postUpdateQuestion(){
        return CLOUD_API + "api/Question/UpdateQuestion";
    }

    public static String postDelQuestion(String questionId){
        return String.format(CLOUD_API + "api/Question/DelQuestion?questionId=%s",
                Uri.encode(questionId)
        );
    }

    public static String postAddPublishQuestion(){
        return CLOUD_API + "api/Question/AddPublishQuestion";
    }

    public static String postDelPubLishQuestion(String questionId){
        return String.format(CLOUD_API + "api/Question/DelPublishQuestion?questionId=%s",
                Uri.encode(questionId)
        );
    }

    public static String postAddQuestionToSchoolFolder(){
        return  CLOUD_API + "api/Question/AddQuestionToSchoolFolder";
    }

    public static String postAddQuestionToTheme(){
        return  CLOUD_API + "api/Question/AddQuestionToTheme";
    }

    /**
     * orderType and onePageNum are ints written by %s without encoding, which is enough for
     * digits; orderType 2 and onePageNum 20 yield orderType=2&...&onePageNum=20.
     */
    public static String getAllQuestionList(String teacherId, int orderType, String lastId, int onePageNum){
        return String.format(CLOUD_API + "api/Question/GetAllQuestionList?teacherId=%s&orderType=%s&lastId=%s&onePageNum=%s",
                Uri.encode(teacherId),
                orderType,
                Uri.encode(lastId),
                onePageNum
        );
    }


}
