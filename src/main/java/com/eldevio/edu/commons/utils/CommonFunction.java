/*
 * Formats a byte count with two decimals: K below 1 MiB, M below 1 GiB and G above. For example,
 * 5242880 becomes "5.00M" and 1073741824 becomes "1.00G".
 */
package com.eldevio.edu.commons.utils;

import java.text.DecimalFormat;

/**
 * 通用方法
 */
public class CommonFunction {

    /**
     * 文件大小转字符串，最小单位K：0 -> ".00K"，1536 -> "1.50K"，2097152 -> "2.00M"
     */
    public static String FormatFileLenghtToStr(long length) {
        DecimalFormat df = new DecimalFormat("#.00");
        if (length < 1024 * 1024) {
            return df.format(length / 1024.0) + "K";
        } else if (length < 1024 * 1024 * 1024) {
            return df.format(length / (1024.0 * 1024)) + "M";
        }
        return df.format(length / (1024.0 * 1024 * 1024)) + "G";
    }
}
