/*
 * PopupActivity calls it with true for Select and false for Sort.
 */
package app.booster.core.listener;

/**
 * true enters selection mode, false opens the sort dialog.
 */
public interface ModeApplyListener {
    void onApplyToggled(boolean show);
}
