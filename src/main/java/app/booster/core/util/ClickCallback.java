/*
 * Gets a null target when showAd skips the ad, and the activity otherwise.
 */
package app.booster.core.util;

/**
 * Runs once the ad step is over.
 */
public interface ClickCallback {
    void onResult(Object target, int which);
}
