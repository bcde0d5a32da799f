/*
 * Keeps one interstitial ad and one pending callback in static fields. Call initAds first, then
 * prepareBanner and loadAds. showAd then either shows a loaded ad and keeps the callback until
 * onAdClosed runs, or runs the callback at once with a null target. After releaseAds clears both
 * fields, showAd always takes the no-ad branch.
 */
package app.booster.core.util;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.zenvitix.gamebooster6.R;

/**
 * The full-screen ad shown before some screens open. With no ad to show, the screen opens at once.
 */
public class AppUtils {
    private static InterstitialAd interstitialAd;
    private static ClickCallback pendingCallback;

    public static String getAdsId(Context context) {
        return context.getString(R.string.ads_app_id);
    }

    public static void initAds(Context context) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.ads_unit_id));
    }

    /**
     * The activity argument is not used; loading goes through the ad made in initAds.
     */
    public static void loadAds(Activity activity) {
        interstitialAd.loadAd();
    }

    /**
     * When a shown ad closes, the callback that waited for it runs and the next ad is loaded.
     */
    public static void prepareBanner(final Activity activity) {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The callback receives the activity given to prepareBanner, not null.
                pendingCallback.onResult(activity, 0);
                loadAds(activity);
            }
        });
    }

    public static void releaseAds() {
        interstitialAd = null;
        pendingCallback = null;
    }

    public static void showAd(ClickCallback callback) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            pendingCallback = callback;
            interstitialAd.show();
        } else {
            callback.onResult(null, 0);
        }
    }
}
