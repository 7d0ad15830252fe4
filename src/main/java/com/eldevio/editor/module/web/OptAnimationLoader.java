package com.eldevio.editor.module.web;

/**
 * 编辑器模块的动画加载，与 com.eldevio.edu.commons.animation.OptAnimationLoader 相同
 */
public class OptAnimationLoader extends com.eldevio.edu.commons.animation.OptAnimationLoader {
}
