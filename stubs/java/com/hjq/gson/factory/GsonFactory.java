// Stand-in for the GsonFactory library (no registry serves it), written for this build with only the members the app calls.
package com.hjq.gson.factory;

import com.google.gson.Gson;

/** Hands out one shared Gson and keeps the app's type-mismatch callback. */
public final class GsonFactory {
    private static final Gson GSON = new Gson();
    private static JsonCallback sJsonCallback;

    public static Gson getSingletonGson() {
        return GSON;
    }

    public static void setJsonCallback(JsonCallback callback) {
        sJsonCallback = callback;
    }
}
