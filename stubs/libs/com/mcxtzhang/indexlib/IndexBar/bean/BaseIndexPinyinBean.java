/*
 * Adds a stored pinyin string and an abstract target text to convert.
 */
package com.mcxtzhang.indexlib.IndexBar.bean;

/**
 * 代替 SuspensionIndexBar (com.mcxtzhang:indexlib) 的 BaseIndexPinyinBean：getTarget() 的拼音决定排序和索引字母。
 */
public abstract class BaseIndexPinyinBean extends BaseIndexBean {

    private String baseIndexPinyin;

    public String getBaseIndexPinyin() {
        return baseIndexPinyin;
    }

    public BaseIndexPinyinBean setBaseIndexPinyin(String baseIndexPinyin) {
        this.baseIndexPinyin = baseIndexPinyin;
        return this;
    }

    /** 不需要转拼音的项（如置顶项）排在最前，不参与字母分组。 */
    public boolean isNeedToPinyin() {
        return true;
    }

    /** 要转成拼音的文字。 */
    public abstract String getTarget();
}
