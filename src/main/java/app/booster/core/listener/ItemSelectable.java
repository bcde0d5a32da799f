/*
 * Asks the implementer to select the item at a position.
 */
package app.booster.core.listener;

public interface ItemSelectable {
    void selectPosition(int position);
}
