package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK (not the real one): there is no ad network here. It only keeps the
 * app id that the app starts it with.
 */
public class MobileAds {
    private static String applicationId;

    public static void initialize(Context context, String applicationId) {
        // The real SDK also starts itself with this id.
        MobileAds.applicationId = applicationId;
    }
}
