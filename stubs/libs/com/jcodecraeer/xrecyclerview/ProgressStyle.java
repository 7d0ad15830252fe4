package com.jcodecraeer.xrecyclerview;

/**
 * 代替 XRecyclerView 库 (com.jcodecraeer:xrecyclerview 1.5.x) 的 ProgressStyle：加载动画样式编号。
 * 本替身只画系统 ProgressBar，样式编号只被记下。
 */
public class ProgressStyle {
    public static final int BallSpinFadeLoader = 22;
}
