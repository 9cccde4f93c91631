package com.evvara.common.event;

/**
 * What a MainNavigationEvent asks the main screen to do when it carries no page or intent.
 */
public class MainNavigationClassify {
    public static final int CLASSIFY_DEVICE_CONNECTED = 1;
    public static final int CLASSIFY_GO_SPORT = 2;
    public static final int CLASSIFY_GO_RUN = 3;
    public static final int CLASSIFY_GO_KEEP = 4;
    public static final int CLASSIFY_GO_OUTDOOR_RUN_FROM_DEVICE = 5;
    public static final int CLASSIFY_GO_INDOOR_RUN_FROM_DEVICE = 6;
    public static final int CLASSIFY_GO_WALKING_FROM_DEVICE = 7;
    public static final int CLASSIFY_GO_RIDE_FROM_DEVICE = 8;
}
