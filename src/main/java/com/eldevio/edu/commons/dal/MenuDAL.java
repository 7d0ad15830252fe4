/*
 * Builds lists of MenuModel entries for menus, either from labels the caller passes in or from two
 * fixed sets of Chinese labels. Each entry gets a text, a small integer and a text color. The
 * color comes either from the color_black resource or from a parsed hex value.
 */
package com.eldevio.edu.commons.dal;

import android.content.Context;
import android.graphics.Color;

import com.eldevio.edu.commons.R;
import com.eldevio.edu.commons.widegt.MenuModel;

import java.util.ArrayList;

/**
 * Description: 菜单数据
 **/
public class MenuDAL {

    /**
     * Returns null, not an empty list, when the context or the labels are null or empty. Otherwise
     * it makes one entry per label, in order, each with 0 as its integer argument; for example
     * (ctx, "A", "B") gives two entries.
     */
    public static ArrayList<MenuModel> getMenuModelItems(Context context, String... strings) {
        if (context == null) {
            return null;
        }
        if (strings == null) {
            return null;
        }
        if (strings.length == 0) {
            return null;
        }
        ArrayList<MenuModel> menuModels = new ArrayList<>();
        int color = context.getResources().getColor(R.color.color_black);
        for (int i = 0; i < strings.length; i++) {
            menuModels.add(new MenuModel(strings[i], 0, color));
        }
        return menuModels;
    }

    /**
     * 本地文件上传时选择来源
     */
    public static ArrayList<MenuModel> getLoalFileUplaodSel() {
        ArrayList<MenuModel> menuModels = new ArrayList<>();
        int color = Color.parseColor("#333333");
        menuModels.add(new MenuModel("拍照", 1, color));
        menuModels.add(new MenuModel("本地相册选择", 2, color));
        return menuModels;
    }

    /**
     * 提问菜单：拍摄、选择照片、选择视频
     */
    public static ArrayList<MenuModel> getCloudQuestion(Context context) {
        if (context == null) {
            return null;
        }
        ArrayList<MenuModel> menuModels = new ArrayList<>();
        int color = context.getResources().getColor(R.color.color_black);
        menuModels.add(new MenuModel("拍摄", 0, color));
        menuModels.add(new MenuModel("选择照片", 1, color));
        menuModels.add(new MenuModel("选择视频", 2, color));
        return menuModels;
    }
}
