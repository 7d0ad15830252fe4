package com.eldevio.editor.module.utils;

/**
 * 编辑器模块的尺寸转换，与 com.eldevio.edu.commons.utils.DisplayUtils 相同
 */
public class DisplayUtils extends com.eldevio.edu.commons.utils.DisplayUtils {
}
