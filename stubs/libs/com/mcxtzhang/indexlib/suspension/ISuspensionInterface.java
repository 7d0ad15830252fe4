package com.mcxtzhang.indexlib.suspension;

/**
 * 代替 SuspensionIndexBar (com.mcxtzhang:indexlib) 的悬停标题数据接口。
 */
public interface ISuspensionInterface {

    /** 是否给这一项显示分组标题。 */
    boolean isShowSuspension();

    /** 分组标题文字。 */
    String getSuspensionTag();
}
