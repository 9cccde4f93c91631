/*
 * Static-only helpers (the constructor is private) for ads and the discover screen: reloadAd
 * reopens SplashActivity through Navigator with isFirstAd false, getDiscoverFragment returns null,
 * and the banner and interstitial calls leave their arguments untouched.
 */
package com.evvara.health;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.evvara.commponent.Navigator;

import g.SplashActivity;

public class FlavorAdapter {

    private FlavorAdapter(){

    }

    public static void reloadAd(Activity activity){
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFirstAd", false);
        Navigator.start(activity, SplashActivity.class, bundle);
    }

    public static Fragment getDiscoverFragment() {
        // Callers get no fragment here and must handle null.
        return null;
    }

    public static void showHomeBanner(Activity activity, FrameLayout flTop) {

    }

    public static void showInterstitial(Activity activity) {

    }
}
