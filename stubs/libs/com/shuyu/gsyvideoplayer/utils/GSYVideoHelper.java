package com.shuyu.gsyvideoplayer.utils;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

/**
 * 代替 GSYVideoPlayer (com.shuyu:gsyVideoPlayer) 的 GSYVideoHelper：调用方只用到它的配置构建器。
 */
public class GSYVideoHelper {

    public static class GSYVideoHelperBuilder extends GSYVideoOptionBuilder {
    }
}
