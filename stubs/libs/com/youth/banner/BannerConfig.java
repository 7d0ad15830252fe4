package com.youth.banner;

/**
 * 代替 Banner 1.4.x (com.youth.banner) 的常量：指示器样式与位置。
 * 位置取值与 setIndicatorGravity 的整数一致：5 左、6 中、7 右。
 */
public class BannerConfig {
    public static final int CIRCLE_INDICATOR = 1;
    public static final int CENTER = 6;
}
