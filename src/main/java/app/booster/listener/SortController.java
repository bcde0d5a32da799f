/*
 * Lets a caller hand an implementer a sort order as a String.
 */
package app.booster.listener;

public interface SortController {
    void setSortOrder(String sortOrder);
}
