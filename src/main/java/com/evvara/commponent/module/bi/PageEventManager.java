package com.evvara.commponent.module.bi;

import com.evvara.common.log.LogUtils;
import com.evvara.common.network.RetrofitManager;
import com.evvara.common.storage.UserDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Page and event analytics: each page start/end and event goes to the app log and is recorded; a page's end
 * sends the events recorded so far to the event server (appdata/save).
 */
public class PageEventManager {
    private static final String TAG = "PageEventManager";
    private static final PageEventManager INSTANCE = new PageEventManager();
    private JSONArray events = new JSONArray();

    public static PageEventManager get() {
        return INSTANCE;
    }

    public void onPageStart(String page) {
        record("pageStart", page, null);
    }

    public void onPageEnd(String page) {
        record("pageEnd", page, null);
        send();
    }

    public void onPage(String page) {
        record("page", page, null);
    }

    public void onEventMessage(String event) {
        record("event", event, null);
    }

    public void onEventMessage(String event, String value) {
        record("event", event, value);
    }

    private synchronized void record(String kind, String name, String value) {
        LogUtils.d(TAG, kind, name, value);
        try {
            events.put(new JSONObject().put("type", kind).put("name", name).put("value", value)
                    .put("uid", UserDao.getUid()).put("time", System.currentTimeMillis()));
        } catch (JSONException ignored) {
        }
    }

    /** Sends the recorded events; those of a failed request are dropped. */
    private void send() {
        String body;
        synchronized (this) {
            body = events.toString();
            events = new JSONArray();
        }
        RetrofitManager.Companion.getInstance().apiWakeEvent()
                .uploadEvent(RequestBody.create(body, MediaType.get("application/json; charset=utf-8")))
                .subscribeOn(Schedulers.io())
                .subscribe(result -> LogUtils.d(TAG, "sent", result.code()), e -> LogUtils.e(TAG, e));
    }
}
