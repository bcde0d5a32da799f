/*
 * Callback contract through which an implementer receives brightness text as a String.
 */
package app.booster.listener;

public interface BrightnessTextListener {
    void setBrightnessText(String text);
}
