package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's full-screen ad (not the real one): there is no ad network here, so
 * a request never fills, isLoaded() is always false and show() has nothing to show.
 */
public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd() {
    }

    public boolean isLoaded() {
        // The real SDK returns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
