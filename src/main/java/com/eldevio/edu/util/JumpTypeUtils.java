/*
 * Opens the app's detail screens from a numeric object type and an id, or the web screen from a
 * URL and a title. Each method builds one explicit Intent, stores the id under the extra key for
 * that target, sets FLAG_ACTIVITY_SINGLE_TOP and starts it from the given Context. jumpObjectType
 * and jumpBannerObjectType map the same eight types to the same activities and keys, so the two
 * switches agree only while both are edited together. An unknown type or an empty URL opens
 * nothing instead of failing.
 */
package com.eldevio.edu.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eldevio.edu.commons.activity.EduWebLoadActivity;
import com.eldevio.edu.ui.answer.CloudAnswerInformationActivity;
import com.eldevio.edu.ui.article.CloudArticleInformationAcitivity;
import com.eldevio.edu.ui.courseware.CourseWareInformationActivity;
import com.eldevio.edu.ui.courseware.CourseWareSeriesActivity;
import com.eldevio.edu.ui.courseware.microclass.MicroInformationActivity;
import com.eldevio.edu.ui.courseware.microclass.MicroSpecialInformationActivity;
import com.eldevio.edu.ui.question.CloudQuestionInformationActivity;
import com.eldevio.edu.ui.special.CloudSpecialInfoActivity;

/**
 * 跳转类型工具类
 */
public class JumpTypeUtils {

    /**
     * 跳转URL界面
     */
    public static void jumpWebLoad(Context context, String url, String title) throws NullPointerException {
        // A null Context is thrown at once, because it is needed both to build the Intent and to
        // start it.
        if (context == null) {
            throw new NullPointerException("context 对象为空");
        }
        // A null or empty URL returns quietly with no screen opened; a null title is still passed
        // on as the WEB_TITLE extra.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, EduWebLoadActivity.class);
        // With SINGLE_TOP, a web screen already at the top of the task gets the new Intent through
        // onNewIntent instead of a second copy being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("WEB_URL", url);
        intent.putExtra("WEB_TITLE", title);
        context.startActivity(intent);
    }

    /**
     * 从动态跳转
     */
    public static void jumpObjectType(Context context, String id, int objectType) throws NullPointerException {
        if (context == null) {
            throw new NullPointerException("context 对象为空");
        }

        // Stays null for any type outside 1 to 8, such as 0 or 9, and the check after the switch
        // turns that into a no-op.
        Intent intent = null;
        switch (objectType) {
            case 1:
                intent = new Intent(context, CloudArticleInformationAcitivity.class);
                intent.putExtra("ARTICLE_ID", id);
                break;
            case 2:
                intent = new Intent(context, CloudQuestionInformationActivity.class);
                intent.putExtra("QUESTION_ID", id);
                break;
            case 3:
                intent = new Intent(context, CloudAnswerInformationActivity.class);
                // Type 3 also uses the QUESTION_ID key, as type 2 does, so renaming the key here
                // alone changes what the answer screen receives.
                intent.putExtra("QUESTION_ID", id);
                break;
            case 4:
                intent = new Intent(context, CourseWareSeriesActivity.class);
                intent.putExtra("SERIES_ID", id);
                break;
            case 5:
                intent = new Intent(context, CourseWareInformationActivity.class);
                intent.putExtra("COURSE_WARE_ID", id);
                break;
            // Types 4 and 6 share the SERIES_ID key but open different screens.
            case 6:
                intent = new Intent(context, MicroSpecialInformationActivity.class);
                intent.putExtra("SERIES_ID", id);
                break;
            case 7:
                intent = new Intent(context, MicroInformationActivity.class);
                intent.putExtra("COURSE_ID", id);
                break;
            case 8:
                //专题
                intent = new Intent(context, CloudSpecialInfoActivity.class);
                intent.putExtra("SPECIAL_ID", id);
                break;
        }
        if (intent == null) {
            return;
        }
        // The flag is set only after a match, so unknown types never reach startActivity; setFlags
        // replaces any flags the Intent already had.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 轮播图跳转绑定跳转
     */
    public static void jumpBannerObjectType(Context context, String objectId, int objectType) throws NullPointerException {
        if (context == null) {
            throw new NullPointerException("context 对象为空");
        }
        // Uses the same table as jumpObjectType: for example type 5 with id "42" opens
        // CourseWareInformationActivity with COURSE_WARE_ID set to "42".
        Intent intent = null;
        //1:文章、2：提问、3：回答、4：微课（课程包）、5：课件、6：微课（专题）、7：微课、8：专题
        switch (objectType){
            case 1:
                intent = new Intent(context, CloudArticleInformationAcitivity.class);
                intent.putExtra("ARTICLE_ID", objectId);
                break;
            case 2:
                intent = new Intent(context, CloudQuestionInformationActivity.class);
                intent.putExtra("QUESTION_ID", objectId);
                break;
            case 3:
                intent = new Intent(context, CloudAnswerInformationActivity.class);
                intent.putExtra("QUESTION_ID", objectId);
                break;
            case 4:
                intent = new Intent(context, CourseWareSeriesActivity.class);
                intent.putExtra("SERIES_ID", objectId);
                break;
            case 5:
                intent = new Intent(context, CourseWareInformationActivity.class);
                intent.putExtra("COURSE_WARE_ID", objectId);
                break;
            case 6:
                intent = new Intent(context, MicroSpecialInformationActivity.class);
                intent.putExtra("SERIES_ID", objectId);
                break;
            case 7:
                intent = new Intent(context, MicroInformationActivity.class);
                intent.putExtra("COURSE_ID", objectId);
                break;
            case 8:
                //专题
                intent = new Intent(context, CloudSpecialInfoActivity.class);
                intent.putExtra("SPECIAL_ID", objectId);
                break;
        }
        // Unmatched banner types return here without opening anything.
        if (intent == null) {
            return;
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }
}
