package com.eldevio.editor.module.utils;

/**
 * 编辑器模块的屏幕适配，与 com.eldevio.edu.commons.utils.DensityUtil 相同(getInstance、Orientation 继承自它)
 */
public class DensityUtil extends com.eldevio.edu.commons.utils.DensityUtil {
}
