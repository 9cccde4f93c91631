/*
 * Sends the user to a screen where the app can be allowed to run in the background. It matches the
 * lowercased manufacturer against a table of maker settings activities. If none fits, it falls
 * back to the platform battery-optimisation list and then to the app's details page. Each attempt
 * goes through start, which reports failure so that the next fallback is tried.
 */
package com.evvara.commponent.module.h5;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/** Opens the phone maker's page where the app may be allowed to run in the background. */
public class KeepAliveUtils {
    /**
     * Each row holds a maker substring, a package and an activity class. Honor reuses the huawei
     * page. The first row whose substring matches and whose page launches wins.
     */
    private static final String[][] PAGES = {
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"honor", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"samsung", "com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"},
            {"meizu", "com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"},
    };

    /** Tries the maker's page, then the battery-optimisation list, then the app's details page. */
    public static void jumpPage(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String[] page : PAGES) {
            if (maker.contains(page[0]) && start(context, new Intent().setComponent(new ComponentName(page[1], page[2])))) {
                return;
            }
        }
        if (!start(context, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))) {
            start(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
        }
    }

    /**
     * Returns false when no activity resolves the intent or when launching throws
     * SecurityException, as with an unexported maker activity. NEW_TASK lets a context that is not
     * an activity launch it.
     */
    private static boolean start(Context context, Intent intent) {
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return false;
        }
        try {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (SecurityException e) {
            return false;
        }
        return true;
    }
}
