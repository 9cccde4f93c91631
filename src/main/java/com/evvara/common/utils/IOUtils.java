package com.evvara.common.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public class IOUtils {

    /** Reads the whole stream as UTF-8 and closes it; "" on failure. */
    public static String streamToString(InputStream in) {
        try (InputStream input = in; ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            byte[] buf = new byte[4096];
            for (int n; (n = input.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
