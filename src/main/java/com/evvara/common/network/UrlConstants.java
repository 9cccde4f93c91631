package com.evvara.common.network;

/** Web page addresses the app opens, on the backend's host. */
public class UrlConstants {
    public static final String INACCURATE_STEP_URL = Host.getServiceUrl() + "h5/inaccurateStep.html";
}
