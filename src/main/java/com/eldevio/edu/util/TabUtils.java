/*
 * Appends a tab label for one content type to a list the caller owns, but only when that type's
 * count is non-zero. addTagPages appends the label followed by a space and the count; addTabPages
 * appends the bare label. Types 4 and 6, and any other unlisted value, add nothing, so calling
 * once per type builds the tabs in call order.
 */
package com.eldevio.edu.util;

import java.util.ArrayList;

public class TabUtils {
    /**
     * 添加标签列表
     */
    public static void addTagPages(ArrayList<String> tags, int tagsize, int mType) throws NullPointerException {
        if (tags == null) {
            throw new NullPointerException("tags is null");
        }
        // Only zero is skipped; a negative count is still appended, so type 1 with -1 gives "文章
        // -1", and type 2 with 5 gives "提问 5".
        if (tagsize != 0) {
            //动态类型，1文章，2提问，3回答 5课件 7微课 8专题
            switch (mType) {
                case 1:
                    tags.add("文章" + " " + tagsize);
                    break;
                case 2:
                    tags.add("提问" + " " + tagsize);
                    break;
                case 3:
                    tags.add("回答" + " " + tagsize);
                    break;
                case 5:
                    tags.add("课件" + " " + tagsize);
                    break;
                case 7:
                    tags.add("微课" + " " + tagsize);
                    break;
                case 8:
                    tags.add("专题" + " " + tagsize);
                    break;
            }
        }
    }

    /**
     * 添加标签
     */
    public static void addTabPages(ArrayList<String> tags, int tagsize, int mType) throws NullPointerException {
        if (tags == null) {
            throw new NullPointerException("tags is null");
        }
        // Same zero check as addTagPages, written as an early return; existing entries are not
        // checked, so repeated calls add the same label again.
        if (tagsize == 0) {
            return;
        }
        //动态类型，1文章，2提问，3回答 5课件 7微课 8专题
        switch (mType) {
            case 1:
                tags.add("文章");
                break;
            case 2:
                tags.add("提问");
                break;
            case 3:
                tags.add("回答");
                break;
            case 5:
                tags.add("课件");
                break;
            case 7:
                tags.add("微课");
                break;
            case 8:
                tags.add("专题");
                break;
        }
    }
}
