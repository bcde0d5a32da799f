/*
 * Turns a byte count into text with one decimal in B, KB, MB or GB.
 */
package app.booster.core.model;

import java.util.Locale;

/**
 * Formats a byte count for reading, for example 2516582 as "2.4 MB".
 */
public class FileSizeFormatter {
    public static String format(int bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // For 1536 the unit is 1, so the result is 1.5 with K.
        int unit = (int) (Math.log(bytes) / Math.log(1024));
        return String.format(Locale.US, "%.1f %cB", bytes / Math.pow(1024, unit), "KMG".charAt(unit - 1));
    }
}
