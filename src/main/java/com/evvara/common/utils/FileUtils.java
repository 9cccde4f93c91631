package com.evvara.common.utils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes byte files and deletes files or folders.
 */
public class FileUtils {

    /** Writes bytes to dir/name, creating dir; the file's path, or null on failure. */
    public static String createFileWithBytes(byte[] bytes, String dir, String name) {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static void delete(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }
}
