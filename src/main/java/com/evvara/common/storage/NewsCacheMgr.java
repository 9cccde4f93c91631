/*
 * Stores the news lists with a companion timestamp, so reads can reject data from earlier days.
 * The preference JSON and its toggle are plain values that never expire.
 */
package com.evvara.common.storage;

import com.blankj.utilcode.util.TimeUtils;
import com.evvara.common.network.entity.health.NewsListData;

import java.util.List;

/**
 * Today's news channel titles and first pages (older ones count as absent), and the user's news
 * preference (the selected titles as JSON, and its on/off switch).
 */
public class NewsCacheMgr {
    private static final String KEY_TITLE = "cache_news_title";
    /**
     * A prefix: the channel name is appended, so each channel has its own list key and its own
     * timestamp key.
     */
    private static final String KEY_LIST = "cache_news_list_";
    private static final String KEY_PREFERENCE = "cache_news_preference";
    private static final String KEY_TOGGLE = "cache_news_preference_toggle";

    private static void saveToday(String key, List<?> list) {
        CacheManager.INSTANCE.saveData(key, list);
        // The time goes under the key plus "_time"; for channel "video" that is
        // cache_news_list_video_time, beside the list under cache_news_list_video.
        CacheManager.INSTANCE.saveLong(key + "_time", System.currentTimeMillis());
    }

    private static <T> List<T> getToday(String key, Class<T> type) {
        // A key that was never saved reads as 0, which is not today, so it returns null like stale
        // data. A list from today that can't be read returns an empty list instead.
        if (!TimeUtils.isToday(CacheManager.INSTANCE.getLong(key + "_time"))) return null;
        return CacheManager.INSTANCE.getList(key, type);
    }

    public static List<String> getNewsTitle() {
        return getToday(KEY_TITLE, String.class);
    }

    public static void saveNewsTile(List<String> titles) {
        saveToday(KEY_TITLE, titles);
    }

    public static List<NewsListData> getNewsList(String channel) {
        return getToday(KEY_LIST + channel, NewsListData.class);
    }

    public static void saveNewList(String channel, List<NewsListData> list) {
        saveToday(KEY_LIST + channel, list);
    }

    public static String getNewsPreferenceList() {
        return CacheManager.INSTANCE.getString(KEY_PREFERENCE);
    }

    public static void savePreference(String json) {
        CacheManager.INSTANCE.saveString(KEY_PREFERENCE, json);
    }

    public static boolean getPreferenceToggle() {
        return CacheManager.INSTANCE.getBoolean(KEY_TOGGLE);
    }

    public static void savePreferenceToggle(boolean on) {
        CacheManager.INSTANCE.saveBoolean(KEY_TOGGLE, on);
    }
}
