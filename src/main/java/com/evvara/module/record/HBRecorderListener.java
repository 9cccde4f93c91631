package com.evvara.module.record;

/**
 * Recorder lifecycle callbacks: start, completion, and errors carrying an integer code plus a
 * readable reason.
 */
public interface HBRecorderListener {
    /**
     * Called when recording has been started
     */
    void HBRecorderOnStart();

    /**
     * Called when recording has been stopped
     */
    void HBRecorderOnComplete();

    /**
     * Called when error occurs.
     *
     * @param errorCode The error code
     * @param errorReason The string describing the occurred error
     */
    void HBRecorderOnError(int errorCode, String errorReason);
}
