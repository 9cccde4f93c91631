// Stand-in for AndroidVideoCache (com.danikula:videocache), which no served registry has.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.evvara.common.network.Host;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;

/**
 * Caches each URL's file in a local directory: the first getProxyUrl starts a download and returns the URL
 * itself; once the file is complete, getProxyUrl returns its file URI. Listeners hear the percent on the main thread.
 */
public class HttpProxyCacheServer {
    private final File dir;
    private final Set<String> loading = new HashSet<>();
    private final Map<CacheListener, String> listeners = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * There is no size cap or eviction here, whereas the library's default evicts least recently
     * used files past a total size.
     */
    public HttpProxyCacheServer(Context context) {
        dir = new File(context.getCacheDir(), "video-cache");
        dir.mkdirs();
    }

    private File file(String url) {
        return new File(dir, Integer.toHexString(url.hashCode()) + ".cache");
    }

    public boolean isCached(String url) {
        return file(url).exists();
    }

    /**
     * Until the file is complete, the caller plays straight from the network, unlike the library,
     * which hands back a loopback proxy URL that streams while caching.
     */
    public String getProxyUrl(String url) {
        if (isCached(url)) return Uri.fromFile(file(url)).toString();
        synchronized (loading) {
            if (loading.add(url)) new Thread(() -> download(url)).start();
        }
        return url;
    }

    public void registerCacheListener(CacheListener listener, String url) {
        listeners.put(listener, url);
        if (isCached(url)) notify(url, 100);
    }

    public void unregisterCacheListener(CacheListener listener) {
        listeners.remove(listener);
    }

    private void download(String url) {
        File part = new File(dir, file(url).getName() + ".part");
        try {
            HttpURLConnection c = (HttpURLConnection) Host.route(HttpUrl.get(url)).url().openConnection();
            long total = c.getContentLengthLong(), done = 0;
            int last = -1;
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    int p = total > 0 ? (int) (done * 99 / total) : 0;
                    if (p != last) notify(url, last = p);
                }
            }
            if (c.getResponseCode() == 200 && part.renameTo(file(url))) notify(url, 100);
        } catch (Exception e) {
            part.delete();
        } finally {
            synchronized (loading) {
                loading.remove(url);
            }
        }
    }

    private void notify(String url, int percent) {
        main.post(() -> {
            for (CacheListener l : listeners.keySet()) {
                if (url.equals(listeners.get(l))) l.onCacheAvailable(file(url), url, percent);
            }
        });
    }
}
