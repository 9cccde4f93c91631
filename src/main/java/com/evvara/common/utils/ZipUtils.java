package com.evvara.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zip archive writing.
 */
public class ZipUtils {

    /**
     * Writes zipPath holding one entry named entryName, read from src (a file, or a folder holding
     * a file named like entryName's last part).
     */
    public static void ZipFolder(String src, String zipPath, String entryName) throws IOException {
        File file = new File(src);
        if (file.isDirectory()) file = new File(file, new File(entryName).getName());
        new File(zipPath).getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
             InputStream in = new FileInputStream(file)) {
            out.putNextEntry(new ZipEntry(entryName));
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            out.closeEntry();
        }
    }
}
