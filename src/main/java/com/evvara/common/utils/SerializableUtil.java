/*
 * Writes and reads one Java-serialized object per name under the app's files directory. Saving
 * replaces whatever the file held before, and failures are only logged. Reading reports a missing,
 * unreadable or incompatible file as null.
 */
package com.evvara.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps one Serializable object per file name in the app's files dir.
 */
public class SerializableUtil {

    public static void saveSerializable(Context context, Object obj, String fileName) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), fileName)))) {
            out.writeObject(obj);
        } catch (Exception e) {
            com.evvara.common.log.LogUtils.e("SerializableUtil", "save " + fileName, e);
        }
    }

    /** null when nothing readable is stored under fileName. */
    @SuppressWarnings("unchecked")
    public static <T> T readSerializable(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The cast to T is unchecked. A stored object of another type is not caught here and
            // fails later, where the caller uses the result.
            return (T) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }
}
