package com.evvara.commponent.module.bi;

/**
 * Names of the pages and events that PageEventManager records.
 */
public class PageEventConstants {
    public static final String EVENT_REGISTER_VERIFICATION_CODE = "event_register_verification_code";
}
