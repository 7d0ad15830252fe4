package com.youth.banner.listener;

/**
 * 代替 Banner 1.4.x (com.youth.banner) 的点击回调：position 是图片在 setImages 列表中的下标（从 0 起）。
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
