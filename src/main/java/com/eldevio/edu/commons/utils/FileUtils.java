/*
 * Deletes a path only when it names an existing regular file; directories and missing paths are
 * left alone.
 */
package com.eldevio.edu.commons.utils;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    public static void delFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
