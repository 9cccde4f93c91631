/*
 * Plays the default ringtone and a repeating vibration on request and stops both on request. One
 * shared instance keeps the current Ringtone so that stop can end what start began, and both
 * methods are synchronized on that instance.
 */
package com.evvara.common.temp;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.blankj.utilcode.util.Utils;

/**
 * Find my phone, asked for from the watch: rings and vibrates until stopped.
 */
public class CheckPhoneBiz {

    private static final CheckPhoneBiz INSTANCE = new CheckPhoneBiz();
    private Ringtone mRingtone;

    public static CheckPhoneBiz getInstance() {
        return INSTANCE;
    }

    public synchronized void startFindPhone() {
        // A second start while the ringtone is still playing does nothing, so ringing is not
        // stacked.
        if (mRingtone != null && mRingtone.isPlaying()) return;
        Context context = Utils.getApp();
        mRingtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        if (mRingtone != null) mRingtone.play();
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 0 ms, vibrates 800 ms and pauses 600 ms; repeat index 0 loops it until
        // cancel.
        if (vibrator != null) vibrator.vibrate(new long[]{0, 800, 600}, 0);
    }

    public synchronized void stopFindPhone() {
        if (mRingtone != null) mRingtone.stop();
        mRingtone = null;
        Vibrator vibrator = (Vibrator) Utils.getApp().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) vibrator.cancel();
    }
}
