package com.evvara.commponent.module.bi;

import com.evvara.common.log.LogUtils;

/**
 * Page and event analytics, recorded locally: each page start/end and event goes to the app log.
 */
public class PageEventManager {
    private static final String TAG = "PageEventManager";
    private static final PageEventManager INSTANCE = new PageEventManager();

    public static PageEventManager get() {
        return INSTANCE;
    }

    public void onPageStart(String page) {
        record("pageStart", page);
    }

    public void onPageEnd(String page) {
        record("pageEnd", page);
    }

    public void onPage(String page) {
        record("page", page);
    }

    public void onEventMessage(String event) {
        record("event", event);
    }

    public void onEventMessage(String event, String value) {
        record("event", event + "=" + value);
    }

    private void record(String kind, String name) {
        LogUtils.d(TAG, kind, name);
    }
}
