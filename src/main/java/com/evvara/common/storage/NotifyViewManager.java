/*
 * Keeps the on/off state and last-shown time of three tip popups (keep-alive, device, sport) as
 * one JSON object stored under a single cache key. Every public method does a full
 * read-modify-write: getModel loads or creates the model, fields are changed, and saveModel writes
 * the whole object back. The keep-alive and device checks compare DateUtil's day-start time with
 * the stored time against 60*60*24*3 = 259200, the number of seconds in three days. The sport
 * check instead needs a gap of at least two whole days.
 */
package com.evvara.common.storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.evvara.common.utils.DateUtil;

/**
 * Tip类弹窗管理
 */
public class NotifyViewManager {

    /**
     * One shared Gson instance handles both directions of the NotifyViewModel conversion.
     */
    private static final Gson GSON = new Gson();

    /**
     * All tip state lives under this one key, so every setter rewrites all the fields together.
     */
    private static final String NOTIFY_VIEW_KEY = "NOTIFY_VIEW_KEY";

    public static void setKeepAliveTip(Boolean isOpen) {
        NotifyViewModel notifyViewModel = getModel();
        notifyViewModel.isOpenKeepAliveTip = isOpen;
        saveModel(notifyViewModel);
    }

    public static void closeDeviceTip() {
        NotifyViewModel notifyViewModel = getModel();
        notifyViewModel.isOpenDeviceTip = false;
        saveModel(notifyViewModel);
    }

    public static boolean canShowKeepAliveTip() {
        NotifyViewModel notifyViewModel = getModel();
        // The keep-alive tip starts disabled in NotifyViewModel, so this returns false until
        // setKeepAliveTip(true) has been saved.
        if (!notifyViewModel.isOpenKeepAliveTip) return false;
        long keepAliveTipLastTime = notifyViewModel.keepAliveTipLastTime;
        // A never-set last time of 0 makes the difference as large as the day-start value, so the
        // first check after enabling passes.
        return (DateUtil.getDayStartTime() - keepAliveTipLastTime) >= 60 * 60 * 24 * 3;
    }

    public static boolean canShowDeiceTip() {
        if (!isOpenDeviceTip()) return false;
        long deviceTipLastTime = getModel().deviceTipLastTime;
        return (DateUtil.getDayStartTime() - deviceTipLastTime) >= 60 * 60 * 24 * 3;
    }

    public static void refreshDeviceTipLastTime() {
        NotifyViewModel notifyViewModel = getModel();
        notifyViewModel.deviceTipLastTime = DateUtil.getDayStartTime();
        saveModel(notifyViewModel);
    }

    public static void resetDeviceTip() {
        NotifyViewModel notifyViewModel = getModel();
        // Zeroing the time and re-enabling makes the next canShowDeiceTip return true at once.
        notifyViewModel.deviceTipLastTime = 0;
        notifyViewModel.isOpenDeviceTip = true;
        saveModel(notifyViewModel);
    }

    public static void refreshKeepAliveTipLastTime() {
        NotifyViewModel notifyViewModel = getModel();
        notifyViewModel.keepAliveTipLastTime = DateUtil.getDayStartTime();
        saveModel(notifyViewModel);
    }

    private static boolean isOpenDeviceTip() {
        NotifyViewModel notifyViewModel = getModel();
        return notifyViewModel.isOpenDeviceTip;
    }

    public static boolean isOpenSportTip(){
        NotifyViewModel notifyViewModel = getModel();
        if (!notifyViewModel.isOpenSportTip) {
            return false;
        }
        // Both times are cut to their day start before counting days, so closing at 23:00 on day 1
        // gives a gap of 2 at 00:10 on day 3. This is the earliest point at which the tip shows
        // again.
        return DateUtil.getTimeDifferenceDays(DateUtil.getDayStartTime(notifyViewModel.sportTipLastTime),
                DateUtil.getDayStartTime(System.currentTimeMillis()/1000)
        )>=2;
    }

    public static void closeSportTip(){
        NotifyViewModel notifyViewModel = getModel();
        notifyViewModel.isOpenSportTip = false;
        saveModel(notifyViewModel);
    }

    public static void closeTodaySportTip(){
        NotifyViewModel notifyViewModel = getModel();
        // The time is stored in seconds (currentTimeMillis / 1000), matching the seconds passed to
        // getDayStartTime in isOpenSportTip.
        notifyViewModel.sportTipLastTime = System.currentTimeMillis()/1000;
        saveModel(notifyViewModel);
    }

    private static NotifyViewModel getModel() {
        String cacheData = CacheManager.INSTANCE.getString(NOTIFY_VIEW_KEY);

        if (TextUtils.isEmpty(cacheData)) {
            NotifyViewModel notifyViewModel = new NotifyViewModel();
            // An empty cache writes the defaults straight away, so later reads parse them instead
            // of rebuilding them.
            saveModel(notifyViewModel);
            return notifyViewModel;
        }

        return GSON.fromJson(cacheData, NotifyViewModel.class);
    }

    private static void saveModel(NotifyViewModel notifyViewModel) {
        String toSaveData = GSON.toJson(notifyViewModel);
        CacheManager.INSTANCE.saveString(NOTIFY_VIEW_KEY, toSaveData);
    }

    /**
     * Gson uses the field names as JSON keys, so renaming a field stops older stored values from
     * being read into it.
     */
    private static class NotifyViewModel {
        public boolean isOpenDeviceTip = true;
        public long deviceTipLastTime = 0;
        public boolean isOpenKeepAliveTip = false;
        public long keepAliveTipLastTime = 0;

        public boolean isOpenSportTip = true;
        public long sportTipLastTime = 0;
    }
}
