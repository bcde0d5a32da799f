/*
 * Shows one switch backed by the "notification" preference. The switch is set before its listener
 * is attached, so loading the saved state does not write it back, while every later toggle is
 * saved at once.
 */
package com.zenvitix.gamebooster6;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.zenvitix.gamebooster6.ads.MyBaseActivityWithAds;

import app.booster.core.util.Prefs;

/**
 * One switch: whether leaving the main screen posts the reminder notification.
 */
public class SettingsActivity extends MyBaseActivityWithAds implements CompoundButton.OnCheckedChangeListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        SwitchCompat notificationSwitch = findViewById(R.id.stNotification);
        // Stays off until the user turns it on.
        notificationSwitch.setChecked(Prefs.getBoolean(this, "notification", false));
        notificationSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        Prefs.putBoolean(this, "notification", b);
    }
}
