package com.xiaomi.mimc.common;

import com.xiaomi.msg.logger.MIMCLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Stand-in for the Xiaomi MIMC SDK's RTSUtils: writePairs stores key=value in the properties file
 * path/file, keeping its other pairs.
 */
public class RTSUtils {

    public static void writePairs(String path, String file, String key, String value) {
        File f = new File(path, file);
        Properties pairs = new Properties();
        try {
            if (f.exists()) {
                try (InputStream in = new FileInputStream(f)) {
                    pairs.load(in);
                }
            }
            pairs.setProperty(key, value);
            try (OutputStream out = new FileOutputStream(f)) {
                pairs.store(out, null);
            }
        } catch (IOException e) {
            MIMCLog.w("RTSUtils", "writePairs failed: " + e);
        }
    }
}
