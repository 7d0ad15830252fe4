/*
 * Names the page types with fixed integer codes.
 */
package com.eldevio.edu.mvp.presenter;

/**
 * 课件/动态页面所属的类型，以 int 存进 fragment 的参数
 */
public enum EnumPagerType {
    关注(0), 幼儿园(1), 工作室(2);

    private final int type;

    EnumPagerType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * @return 对应的类型，没有则为 null
     */
    public static EnumPagerType fromType(int type) {
        // Searches the values in order. For example, 2 gives 工作室, and any unknown code gives null,
        // which callers must handle.
        for (EnumPagerType pagerType : values()) {
            if (pagerType.type == type) {
                return pagerType;
            }
        }
        return null;
    }
}
