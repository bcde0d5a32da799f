/*
 * Plain JUnit checks of FileSizeFormatter's units, and of AppSorter leaving the list alone for an
 * unknown order key.
 */
package app.booster.core.model;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class RulesTest {

    private static AppInfo app(String label, String installTime) {
        AppInfo app = new AppInfo();
        app.setLabel(label);
        app.setInstallTime(installTime);
        return app;
    }

    @Test
    public void sizesAreShownInTheLargestWholeUnit() {
        assertEquals("1023 B", FileSizeFormatter.format(1023));
        assertEquals("1.5 KB", FileSizeFormatter.format(1536));
        // 2516582 divided by 1024 squared is about 2.40, which rounds to one decimal as 2.4.
        assertEquals("2.4 MB", FileSizeFormatter.format(2516582));
        assertEquals("1.0 GB", FileSizeFormatter.format(1073741824));
    }

    @Test
    public void anUnknownOrderLeavesTheAppsAsTheyAre() {
        // The list starts in neither name order (a, b, c) nor newest-first order (a, c, b), so any
        // sorting would show up.
        List<AppInfo> apps = new ArrayList<>(Arrays.asList(app("b", "1"), app("a", "3"), app("c", "2")));
        AppSorter.sort("recent", apps);
        assertEquals("b", apps.get(0).getLabel());
        assertEquals("a", apps.get(1).getLabel());
        assertEquals("c", apps.get(2).getLabel());
    }
}
