/*
 * Builds URLs for school folder endpoints: creating, reading, editing, deleting and restoring a
 * folder, listing a folder's dynamics, articles, questions, answers, courseware, fame and
 * achievements, and listing a school's folders. The API base is read once at class load and each
 * method only formats a string, so there is no shared mutable state and no required call order.
 * Several list builders take both lastId and lastId2 and emit the name lastId twice.
 */
package com.eldevio.edu.method;

import android.net.Uri;

import com.eldevio.edu.GlobalVariable;

/**
 * @describe 主题文件夹
 */

public class SchoolFolderMethod {

    /**
     * Fixed at class initialization; every builder below prefixes its path with it.
     */
    private static final String CLOUD_API = GlobalVariable.getGlobalVariable().getApiUrl() + "/";


    public static String postAddSchoolFolder(){
        return CLOUD_API + "api/SchoolFolder/AddSchoolFolder";
    }

    public static String getSchoolFolderInfo(String folderId, String teacherId){
        return String.format(CLOUD_API + "api/SchoolFolder/GetSchoolFolderInfo?folderId=%s&teacherId=%s",
                Uri.encode(folderId),
                Uri.encode(teacherId)
        );
    }

    /**
     * Paging here is by firstDate and onePageNum, all encoded.
     */
    public static String getFolderDynamicList(String folderId, String firstDate, String onePageNum){
        return String.format(CLOUD_API + "api/SchoolFolder/GetFolderDynamicList?folderId=%s&firstDate=%s&onePageNum=%s",
                Uri.encode(folderId),
                Uri.encode(firstDate),
                Uri.encode(onePageNum)
        );
    }

    /**
     * The query holds two lastId entries: the first carries the encoded lastId argument and the
     * second the encoded lastId2, so with 5 and 9 the tail reads lastId=5&lastId=9&onePageNum=...;
     * how the server reads repeated names is not decided here.
     */
    public static String getFolderArticleList(String folderId, String lastId, String lastId2, String onePageNum){
        return String.format(CLOUD_API + "api/SchoolFolder/GetFolderArticleList?folderId=%s&lastId=%s&lastId=%s&onePageNum=%s",
                Uri.encode(folderId),
                Uri.encode(lastId),
                Uri.encode(lastId2),
                Uri.encode(onePageNum)
        );
    }

    /**
     * Same two-cursor layout as the article list, aimed at the question list.
     */
    public static String getFolderQuestionList(String folderId, String lastId, String lastId2, String onePageNum){
        return String.format(CLOUD_API + "api/SchoolFolder/GetFolderQuestionList?folderId=%s&lastId=%s&lastId=%s&onePageNum=%s",
                Uri.encode(folderId),
                Uri.encode(lastId),
                Uri.encode(lastId2),
                Uri.encode(onePageNum)
        );
    }

    /**
     * Answers use the same pair of lastId entries as articles and questions.
     */
    public static String getFolderAnswerList(String folderId, String lastId, String lastId2, String onePageNum){
        return String.format(CLOUD_API + "api/SchoolFolder/GetFolderAnswerList?folderId=%s&lastId=%s&lastId=%s&onePageNum=%s",
                Uri.encode(folderId),
                Uri.encode(lastId),
                Uri.encode(lastId2),
                Uri.encode(onePageNum)
        );
    }

    /**
     * Keyed by schoolId with grade and subject filters instead of folderId, then the same pair of
     * lastId entries; six placeholders match six encoded arguments in order.
     */
    public static String getFolderCoursewareList(String schoolId, String gradeId, String subjectId,
                                                 String lastId, String lastId2, String onePageNum){
        return String.format(CLOUD_API + "api/SchoolFolder/GetFolderCoursewareList?schoolId=%s&gradeId=%s&subjectId=%s&lastId=%s&lastId=%s&onePageNum=%s",
                Uri.encode(schoolId),
                Uri.encode(gradeId),
                Uri.encode(subjectId),
                Uri.encode(lastId),
                Uri.encode(lastId2),
                Uri.encode(onePageNum)
        );
    }

    public static String getSchoolFolderForUpdate(String folderId){
        return String.format(CLOUD_API + "api/SchoolFolder/GetSchoolFolderForUpdate?folderId=%s",
                Uri.encode(folderId)
        );
    }

    public static String postUpdateSchoolFolder(){
        return CLOUD_API + "api/SchoolFolder/UpdateSchoolFolder";
    }

    /**
     * Delete and restore take the same folderId-only query and differ only in path.
     */
    public static String postDelSchoolFolder(String folderId){
        return String.format(CLOUD_API + "api/SchoolFolder/DelSchoolFolder?folderId=%s",
                Uri.encode(folderId)
        );
    }

    public static String postRestoreSchoolFolder(String folderId){
        return String.format(CLOUD_API + "api/SchoolFolder/RestoreSchoolFolder?folderId=%s",
                Uri.encode(folderId)
        );
    }

    /**
     * startNum and endNum are ints here, written via %s without encoding, unlike
     * getSchoolFolderList, which takes them as strings and encodes them; both yield the same text
     * for plain digits, so 0 and 9 give startNum=0&endNum=9.
     */
    public static String getSchoolFolderListForSelect(String schoolId, String teacherId, int startNum,
                                                      int endNum){
        return String.format(CLOUD_API + "api/SchoolFolder/GetSchoolFolderListForSelect?" +
                        "schoolId=%s&teacherId=%s&startNum=%s&endNum=%s",
                Uri.encode(schoolId),
                Uri.encode(teacherId),
                startNum,
                endNum
        );
    }

    public static String getSchoolFolderList(String schoolId, String teacherId, String startNum,
                                             String endNum){
        return String.format(CLOUD_API + "api/SchoolFolder/GetSchoolFolderList?schoolId=%s" +
                        "&teacherId=%s&startNum=%s&endNum=%s",
                Uri.encode(schoolId),
                Uri.encode(teacherId),
                Uri.encode(startNum),
                Uri.encode(endNum)
        );
    }

    /**
     * Fame list uses range paging with string bounds, encoded like the ids.
     */
    public static String getFolderFameList(String folderId, String teacherId, String startNum, String endNum){
        return String.format(CLOUD_API + "api/SchoolFolder/GetFolderFameList?folderId=%s&teacherId=%s" +
                "&startNum=%s&endNum=%s",
                Uri.encode(folderId),
                Uri.encode(teacherId),
                Uri.encode(startNum),
                Uri.encode(endNum)
        );
    }

    /**
     * Eight placeholders are filled in order: folderId, teacherId, subjectId, gradeId, objectType,
     * orderType, lastId, onePageNum.
     */
    public static String getFolderAchievementList(String folderId, String teacherId, String subjectId,
                                                  String gradeId, String objectType, String orderType,
                                                  String lastId, String onePageNum){
        return String.format(CLOUD_API + "api/SchoolFolder/GetFolderAchievementList?" +
                "folderId=%s&teacherId=%s&subjectId=%s&gradeId=%s&objectType=%s&orderType=%s&lastId=%s&onePageNum=%s",
                Uri.encode(folderId),
                Uri.encode(teacherId),
                Uri.encode(subjectId),
                Uri.encode(gradeId),
                Uri.encode(objectType),
                Uri.encode(orderType),
                Uri.encode(lastId),
                Uri.encode(onePageNum)
        );
    }


}
