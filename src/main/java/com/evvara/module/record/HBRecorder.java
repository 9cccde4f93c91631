package com.evvara.module.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import java.io.File;

/** Screen recorder front end: runs ScreenRecordService with the capture grant and reports its start, end and errors. */
public class HBRecorder {
    static final int ON_START = 1, ON_COMPLETE = 2, ON_ERROR = 3;
    private final Context context;
    private final HBRecorderListener listener;
    private int audioBitrate = 128000, audioSamplingRate = 44100;
    private boolean hd, audio = true;
    private String outputPath, filePath;

    public HBRecorder(Context context, HBRecorderListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void setAudioBitrate(int audioBitrate) { this.audioBitrate = audioBitrate; }

    public void setAudioSamplingRate(int audioSamplingRate) { this.audioSamplingRate = audioSamplingRate; }

    public void recordHDVideo(boolean hd) { this.hd = hd; }

    public void isAudioEnabled(boolean audio) { this.audio = audio; }

    public void setOutputPath(String outputPath) { this.outputPath = outputPath; }

    /** The file of the current or last recording. */
    public String getFilePath() { return filePath; }

    public void startScreenRecording(Intent data, int resultCode) {
        filePath = new File(outputPath == null ? context.getCacheDir().getPath() : outputPath, "record_" + System.currentTimeMillis() + ".mp4").getPath();
        ResultReceiver receiver = new ResultReceiver(new Handler(Looper.getMainLooper())) {
            @Override
            protected void onReceiveResult(int code, Bundle b) {
                if (code == ON_START) listener.HBRecorderOnStart();
                else if (code == ON_COMPLETE) listener.HBRecorderOnComplete();
                else listener.HBRecorderOnError(b.getInt("code"), b.getString("reason"));
            }
        };
        Intent intent = service().putExtra("code", resultCode).putExtra("data", data).putExtra("path", filePath)
                .putExtra("hd", hd).putExtra("audio", audio).putExtra("audioBitrate", audioBitrate)
                .putExtra("audioSamplingRate", audioSamplingRate).putExtra("receiver", receiver);
        if (android.os.Build.VERSION.SDK_INT >= 26) context.startForegroundService(intent);
        else context.startService(intent);
    }

    public void pauseScreenRecording() { context.startService(service().setAction(ScreenRecordService.PAUSE)); }

    public void resumeScreenRecording() { context.startService(service().setAction(ScreenRecordService.RESUME)); }

    /** Stopping the service ends the recording; it then reports completion. */
    public void stopScreenRecording() { context.stopService(service()); }

    private Intent service() { return new Intent(context, ScreenRecordService.class); }
}
