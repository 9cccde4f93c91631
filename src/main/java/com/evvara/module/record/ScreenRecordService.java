/*
 * Records the screen into an MP4 file from a foreground service. A start intent arriving while no
 * recorder exists shows the notification, builds the recorder and a mirroring virtual display from
 * the intent's extras, and reports start or error through the ResultReceiver extra. Pause and
 * resume intents act on the running recorder. The recorder, display and projection fields are
 * shared between start and onDestroy, which stops and releases them in that order and then reports
 * completion.
 */
package com.evvara.module.record;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;
import android.util.DisplayMetrics;

import com.hh.hre.she.R;

/** Foreground service that records the screen of a MediaProjection grant into an MP4 with MediaRecorder. */
public class ScreenRecordService extends Service {
    /**
     * Intent actions that pause or resume the running recorder; an intent with any other action
     * starts a recording when none exists.
     */
    static final String PAUSE = "pause", RESUME = "resume";
    /**
     * Non-null from setup until teardown; onStartCommand uses it to ignore a second start, and
     * onDestroy uses it to decide whether completion is reported.
     */
    private MediaRecorder recorder;
    private MediaProjection projection;
    private VirtualDisplay display;
    /**
     * Read from the start intent's "receiver" extra; when it is absent, send drops every callback.
     */
    private ResultReceiver receiver;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the service is not restarted with a null intent after being
        // killed, so a null intent is simply ignored.
        if (intent == null) return START_NOT_STICKY;
        if (PAUSE.equals(intent.getAction())) {
            if (recorder != null) recorder.pause();
        } else if (RESUME.equals(intent.getAction())) {
            if (recorder != null) recorder.resume();
        } else if (recorder == null) {
            receiver = intent.getParcelableExtra("receiver");
            // The service goes to the foreground before start() because start() obtains the media
            // projection, which recent Android versions only allow from a running media-projection
            // foreground service.
            foreground();
            try {
                start(intent);
                send(HBRecorder.ON_START, null);
            } catch (Exception e) {
                // The error bundle carries code 100 and the exception message; String.valueOf
                // turns a null message into the text "null".
                Bundle b = new Bundle();
                b.putInt("code", 100);
                b.putString("reason", String.valueOf(e.getMessage()));
                send(HBRecorder.ON_ERROR, b);
                // A recorder left half built is released and nulled so that onDestroy neither
                // stops it nor reports completion; stopSelf then leads to onDestroy, which
                // releases the display and projection.
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
                stopSelf();
            }
        }
        return START_NOT_STICKY;
    }

    private void start(Intent intent) throws Exception {
        DisplayMetrics m = getResources().getDisplayMetrics();
        // Video sizes must be even; non-HD records at half size.
        int scale = intent.getBooleanExtra("hd", false) ? 1 : 2, w = m.widthPixels / scale / 2 * 2, h = m.heightPixels / scale / 2 * 2;
        boolean audio = intent.getBooleanExtra("audio", false);
        // "code" and "data" are the result of the screen capture prompt; a null projection becomes
        // an error through the catch in onStartCommand.
        MediaProjection p = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE))
                .getMediaProjection(intent.getIntExtra("code", 0), intent.getParcelableExtra("data"));
        if (p == null) throw new IllegalStateException("no screen capture grant");
        projection = p;
        // MediaRecorder needs this order: sources, then output format, then file, size and
        // encoders, then prepare.
        recorder = new MediaRecorder();
        if (audio) recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(intent.getStringExtra("path"));
        recorder.setVideoSize(w, h);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        // The bit rate is five bits per pixel per second, so 540 x 1200 gives 3,240,000.
        recorder.setVideoEncodingBitRate(w * h * 5);
        recorder.setVideoFrameRate(30);
        if (audio) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioEncodingBitRate(intent.getIntExtra("audioBitrate", 128000));
            recorder.setAudioSamplingRate(intent.getIntExtra("audioSamplingRate", 44100));
        }
        recorder.prepare();
        // The recorder's surface is only valid after prepare, and the display must feed it before
        // start so that the first frames are captured.
        display = projection.createVirtualDisplay("record", w, h, m.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
        recorder.start();
    }

    /** Shows the recording notification, whose action stops this service through NotificationReceiver. */
    private void foreground() {
        NotificationManager nm = getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel("record", getString(R.string.record_screen), NotificationManager.IMPORTANCE_LOW));
        PendingIntent stop = PendingIntent.getBroadcast(this, 0, new Intent(this, NotificationReceiver.class), PendingIntent.FLAG_IMMUTABLE);
        Notification n = new Notification.Builder(this, "record").setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.record_screen)).setOngoing(true)
                .addAction(new Notification.Action.Builder(null, getString(R.string.record_stop), stop).build()).build();
        // The three-argument startForeground and the media-projection service type exist from API
        // 29; older versions use the two-argument form.
        if (android.os.Build.VERSION.SDK_INT >= 29) startForeground(1001, n, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        else startForeground(1001, n);
    }

    @Override
    public void onDestroy() {
        // Captured before release so that completion is still reported after the recorder is torn
        // down.
        boolean recorded = recorder != null;
        if (recorded) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // stop() right after start() leaves no valid file
            }
            recorder.release();
        }
        if (display != null) display.release();
        if (projection != null) projection.stop();
        // Completion is sent after every resource is released, so the file is finalized before the
        // listener reads it.
        if (recorded) send(HBRecorder.ON_COMPLETE, null);
        super.onDestroy();
    }

    private void send(int code, Bundle b) {
        if (receiver != null) receiver.send(code, b);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }
}
