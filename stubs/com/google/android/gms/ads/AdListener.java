package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK (not the real one): told when a shown ad is closed.
 */
public abstract class AdListener {
    public void onAdClosed() {
    }
}
