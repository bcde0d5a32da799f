/*
 * Sorts in place with Collections.sort, which is stable, so apps with equal labels or equal times
 * keep their relative order.
 */
package app.booster.core.model;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts apps in place: "name" by label ignoring case, "install" by install time, newest first.
 * Any other order leaves the list as it is.
 */
public class AppSorter {
    public static void sort(String order, List<AppInfo> apps) {
        if (order.equals("name")) {
            Collections.sort(apps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo a, AppInfo b) {
                    // Ignoring case puts "beta" between "Alpha" and "Gamma", where a plain compare
                    // would put it last.
                    return a.getLabel().compareToIgnoreCase(b.getLabel());
                }
            });
        } else if (order.equals("install")) {
            Collections.sort(apps, new Comparator<AppInfo>() {
                @Override
                public int compare(AppInfo a, AppInfo b) {
                    // Comparing b before a gives newest first, and every install time must be a
                    // decimal long.
                    return Long.compare(Long.parseLong(b.getInstallTime()), Long.parseLong(a.getInstallTime()));
                }
            });
        }
    }
}
