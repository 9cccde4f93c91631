package com.evvara.common.event;

import android.content.Intent;

/**
 * A request to the main screen: eventType 1 selects a tab page, 2 starts an intent, 0 is routed by classify.
 */
public class MainNavigationEvent {
    private int eventType;
    private int page;
    private Intent intent;
    private int classify;

    public static MainNavigationEvent createSelectTab(int page) {
        MainNavigationEvent event = new MainNavigationEvent();
        event.eventType = 1;
        event.page = page;
        return event;
    }

    public static MainNavigationEvent createEvent(int classify) {
        MainNavigationEvent event = new MainNavigationEvent();
        event.classify = classify;
        return event;
    }

    public int getEventType() {
        return eventType;
    }

    public int getPage() {
        return page;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getClassify() {
        return classify;
    }
}
