/*
 * Holds the two transition classes that Banner.setBannerAnimation instantiates by reflection, so
 * each needs a public no-argument constructor.
 */
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 代替 Banner 1.4.x (com.youth.banner) 的翻页动画常量，交给 Banner.setBannerAnimation。
 */
public class Transformer {
    public static Class<? extends ViewPager.PageTransformer> DepthPage = DepthPageTransformer.class;
    public static Class<? extends ViewPager.PageTransformer> Stack = StackTransformer.class;

    /** 右侧的页缩小、变淡，像在当前页下面。 */
    public static class DepthPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position <= 0 || position >= 1) {
                page.setAlpha(position <= -1 || position >= 1 ? 0 : 1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else {
                float scale = 0.75f + 0.25f * (1 - position);
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }

    /** 右侧的页停在原地，被当前页滑开后露出。 */
    public static class StackTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            page.setTranslationX(position < 0 ? 0 : -page.getWidth() * position);
        }
    }
}
