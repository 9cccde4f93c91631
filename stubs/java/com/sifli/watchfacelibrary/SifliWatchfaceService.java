// Stand-in for the SiFli watch-face SDK (vendor SDK, not served): it cannot reach the watch and reports failure.
package com.sifli.watchfacelibrary;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Watch-face push for SiFli watches; answers every push with one failed state broadcast. */
public class SifliWatchfaceService {
    public static final String BROADCAST_WATCHFACE_STATE = "com.sifli.watchfacelibrary.broadcast.BROADCAST_WATCHFACE_STATE";
    public static final String EXTRA_WATCHFACE_STATE = "Sifli.watchfacelibrary.broadcast.EXTRA_WATCHFACE_STATE";

    public static void startActionWatchface(Context context, String zipPath, String deviceMac, int type) {
        Intent intent = new Intent(BROADCAST_WATCHFACE_STATE).putExtra(EXTRA_WATCHFACE_STATE, -1);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
