package com.evvara.common.temp.event;

/**
 * EventBus event of a custom screensaver install: status 1 started, 2 progress (0-100), 3 failed, 4 done.
 */
public class ScreensaverPushEvent {
    private final int status;
    private final int progress;

    public ScreensaverPushEvent(int status) {
        this(status, 0);
    }

    public ScreensaverPushEvent(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }
}
