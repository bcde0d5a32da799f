/*
 * Reports a tap on the item at the given position.
 */
package app.booster.core.listener;

public interface ItemClickListener {
    void onItemClick(int position);
}
