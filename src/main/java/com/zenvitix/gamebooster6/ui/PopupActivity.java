/*
 * Forwards each tap to the listener held by AppMonitor, with true only for the Select item, and
 * then finishes the popup. The screen that opens the popup must already have registered with
 * AppMonitor, because getListener is used with no null check.
 */
package com.zenvitix.gamebooster6.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenvitix.gamebooster6.R;

import app.booster.core.model.AppMonitor;

/**
 * The small menu opened from the main screen: "Select" enters selection mode there, "Sort" opens
 * its sort dialog.
 */
public class PopupActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popup);
        findViewById(R.id.txtSelect).setOnClickListener(this);
        findViewById(R.id.txtSort).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        AppMonitor.getInstance().getListener().onApplyToggled(view.getId() == R.id.txtSelect);
        finish();
    }
}
