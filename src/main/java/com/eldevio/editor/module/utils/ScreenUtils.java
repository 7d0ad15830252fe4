package com.eldevio.editor.module.utils;

/**
 * 编辑器模块的屏幕宽高，与 com.eldevio.edu.commons.utils.ScreenUtils 相同
 */
public class ScreenUtils extends com.eldevio.edu.commons.utils.ScreenUtils {
}
