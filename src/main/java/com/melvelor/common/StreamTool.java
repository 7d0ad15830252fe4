/*
 * Reads an input stream to its end into memory and decodes the bytes as UTF-8. The stream is left
 * open.
 */
package com.melvelor.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamTool {

    /**
     * 读完输入流, 按 UTF-8 转成字符串
     */
    public static String InputStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = inputStream.read(buffer)) != -1) {
            // Only the len bytes actually read are copied, so a short final read adds nothing from
            // the previous pass.
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
