// Stand-in for the SiFli watch-face transfer service (vendor SDK, not on a public registry).
package com.sifli.watchfacelibrary;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Watch-face transfer to SiFli watches; this build has no SiFli link, so it reports a failed transfer (state 1). */
public class SifliWatchfaceService {
    public static void startActionWatchface(Context context, String zipPath, String deviceMac, int type) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.sifli.watchfacelibrary.broadcast.BROADCAST_WATCHFACE_STATE")
                .putExtra("Sifli.watchfacelibrary.broadcast.EXTRA_WATCHFACE_STATE", 1));
    }
}
