package com.evvara.common;

import com.danikula.videocache.HttpProxyCacheServer;
import com.evvara.common.base.BaseApplication;

/** The app's caching proxies for streamed media; the Koran recitations use the music one. */
public class ProxyVideoCacheManager {
    private static HttpProxyCacheServer musicProxy;

    public static synchronized HttpProxyCacheServer getMusicProxy() {
        if (musicProxy == null) musicProxy = new HttpProxyCacheServer(BaseApplication.getContext());
        return musicProxy;
    }
}
