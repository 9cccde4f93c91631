package com.evvara.common.base;

import android.app.Application;
import android.content.Context;

/**
 * Base Application: keeps the application context for code that has none at hand.
 */
public class BaseApplication extends Application {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }
}
