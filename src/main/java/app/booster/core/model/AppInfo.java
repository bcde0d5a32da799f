/*
 * Plain mutable holder whose setters do no checks. AppInfoStore saves only the package name,
 * label, size, install time and mode id, so selected and icon live only in memory.
 */
package app.booster.core.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the lists show it. installTime is the epoch in milliseconds as text, size
 * is already formatted, and modeId is the id of the ModeItem chosen for the app.
 */
public class AppInfo {
    /**
     * packageName is the AppInfoStore key. installTime must parse as a long for AppSorter's
     * install order.
     */
    private String packageName, label, size, installTime;
    /**
     * Marks the app as checked in a list and is never stored.
     */
    private boolean selected;
    /**
     * Stays 0 when no mode was chosen, and ModeStore's add never issues the id 0.
     */
    private int modeId;
    private Drawable icon;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getInstallTime() {
        return installTime;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public int getModeId() {
        return modeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }
}
