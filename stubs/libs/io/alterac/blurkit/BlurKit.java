package io.alterac.blurkit;

import android.content.Context;

/**
 * 代替 BlurKit (io.alterac.blurkit)：代码只在模块初始化时调用 init，没有任何地方做模糊，所以 init 无事可做。
 */
public class BlurKit {

    public static void init(Context context) {
    }
}
