/*
 * Plain data with public fields. ModeStore.getAll builds it from a row, and ModeStore's values
 * method writes it back field by field.
 */
package app.booster.core.model;

import java.io.Serializable;

/**
 * One mode: the settings applied before an app is launched. position is the index of the mode's
 * image in ModeTypes.DEFAULT, and id is the key under which ModeStore keeps it.
 */
public class ModeItem implements Serializable {
    /**
     * The constructors leave this at 0. Only getAll sets it, and ModeStore.add ignores it.
     */
    public int id;
    public String name, title;
    public int position;
    /**
     * Each setting is kept as text, exactly as it is stored.
     */
    public String mobileData, bluetooth, brightness, rotation, autoBackup, sound;

    public ModeItem() {
    }

    public ModeItem(String name, String title, int position, String mobileData, String bluetooth, String brightness, String rotation, String autoBackup, String sound) {
        this.name = name;
        this.title = title;
        this.position = position;
        this.mobileData = mobileData;
        this.bluetooth = bluetooth;
        this.brightness = brightness;
        this.rotation = rotation;
        this.autoBackup = autoBackup;
        this.sound = sound;
    }
}
