/*
 * Process-wide singleton that holds one ModeApplyListener. register replaces any earlier listener,
 * and getListener returns null until the first register.
 */
package app.booster.core.model;

import app.booster.core.listener.ModeApplyListener;

/**
 * Holds the screen that the more menu (PopupActivity) talks to.
 */
public class AppMonitor {
    private static final AppMonitor INSTANCE = new AppMonitor();
    private ModeApplyListener listener;

    public static AppMonitor getInstance() {
        return INSTANCE;
    }

    public void register(ModeApplyListener listener) {
        this.listener = listener;
    }

    public ModeApplyListener getListener() {
        return listener;
    }
}
