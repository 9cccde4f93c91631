/*
 * Each download call starts its own thread, fetches url with OkHttp and streams the body into
 * dir/fileName. Progress, success and failure reach the listener through a main-thread Handler.
 * The listener is fixed at construction and shared by every download started from the same
 * instance.
 */
package com.evvara.common.temp;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads one file into a folder on a background thread, reporting progress (0-100) on the main thread. */
public class DownloadHelp {
    private final OnDownloadListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadHelp(OnDownloadListener listener) {
        this.listener = listener;
    }

    public void download(String url, String fileName, String dir) {
        new Thread(() -> {
            File file = new File(dir, fileName);
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
                // A failed status or an empty body is thrown, so the catch below deletes the file
                // and reports failure.
                if (!response.isSuccessful() || response.body() == null) throw new java.io.IOException("HTTP " + response.code());
                file.getParentFile().mkdirs();
                long total = response.body().contentLength();
                long done = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                        done += n;
                        // When the length is unknown (-1), progress stays 0. Example: 4096 of 8192
                        // bytes gives 50.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        main.post(() -> listener.onDownloading(progress));
                    }
                }
                main.post(listener::onDownloadSuccess);
            } catch (Exception e) {
                // Removes any partly written file, so a failed download leaves nothing behind.
                file.delete();
                main.post(listener::onDownloadFail);
            }
        }).start();
    }

    /** Told of the download's progress and end. */
    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloading(int progress);

        void onDownloadFail();
    }
}
