/*
 * Sets a CSSTextView to show one short permission tag chosen from a numeric type, drawn as white
 * size-12 text on the permissions_subscribe_tag_bg colour.
 */
package com.eldevio.edu.util;

import android.content.Context;
import android.graphics.Color;

import com.eldevio.edu.R;
import com.eldevio.edu.commons.widegt.ccstextview.CSSTextView;

public class AchievementsPermissionsUtils {

    /**
     * 添加特权标签
     */
    public static void addAchievementTag(Context context, CSSTextView cssTextView, int PermissionsType) throws NullPointerException {
        if (context == null || cssTextView == null) {
            throw new NullPointerException("content or cssTextView is Null");
        }
        // Any type other than 1, 2 or 3 keeps this empty text, and setTextBgArrColor is still
        // called with it.
        String arkTxt = "";
        switch (PermissionsType) {
            //1：订阅知识库、2：私密知识库、3：内部知识库
            case 1:
                arkTxt = "订阅";
                break;
            case 2:
                arkTxt = "私密";
                break;
            case 3:
                arkTxt = "本园";
                break;
        }
        cssTextView.setTextBgArrColor(arkTxt, context.getResources().getColor(R.color.permissions_subscribe_tag_bg)
                , Color.WHITE, 12);
    }
}
