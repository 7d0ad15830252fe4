/*
 * Public holder for one action sheet entry: the name shown, an int MenuIcon, and the colour the
 * sheet uses for the entry's text.
 */
package com.eldevio.edu.commons.widegt;

/**
 * 菜单项: 名称、编号、文字颜色
 */
public class MenuModel {

    public String MenuName;

    public int MenuIcon;

    public int MenuColor;

    public MenuModel(String menuName, int menuIcon, int menuColor) {
        this.MenuName = menuName;
        this.MenuIcon = menuIcon;
        this.MenuColor = menuColor;
    }
}
