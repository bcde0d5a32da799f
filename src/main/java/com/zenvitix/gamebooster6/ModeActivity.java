/*
 * Lists the stored modes vertically and opens AddAndUpdateModeActivity to create one. When the
 * list is empty, it first seeds the same three defaults as MainActivity. Results for request 200
 * either overwrite an existing ModeItem that comes back in the "id" extra, or build a new one. The
 * store is then updated and the list rebuilt through loadModes.
 */
package com.zenvitix.gamebooster6;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenvitix.gamebooster6.ads.MyBaseActivityWithAds;

import app.booster.adapter.ModeAdapter;
import app.booster.core.model.ModeItem;
import app.booster.core.model.ModeTypes;
import app.booster.core.store.ModeStore;
import app.booster.core.util.AppUtils;
import app.booster.core.util.ClickCallback;

import java.util.ArrayList;

public class ModeActivity extends MyBaseActivityWithAds implements View.OnClickListener {

    public RecyclerView recyclerView;
    public ModeAdapter adapter;
    public RelativeLayout addModeLayout;
    public ArrayList<ModeItem> modes = new ArrayList<>();
    public ModeItem mode;
    /**
     * Holders for mode fields; onActivityResult reuses sendView, while the others are not assigned
     * in this class.
     */
    public String sendView, title, brightnessValue, mobileDataState, bluetoothState, rotationState, autoBackupState, soundState;
    public ModeStore modeStore;
    public int modeCount;
    public int position;
    public String name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mode);
        bindViews();
        loadModes();
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerMode);
        addModeLayout = findViewById(R.id.rlAddMode);
        modeStore = new ModeStore(this);
        addModeLayout.setOnClickListener(this);
    }

    /**
     * Called at start and after each add or update; it reads the store again and builds a new
     * adapter each time.
     */
    private void loadModes() {
        modeCount = modeStore.count();
        if (modeCount == 0) {
            modeStore.add(new ModeItem(getResources().getString(R.string.title_name_long_play), getResources().getString(R.string.title_long_play), 2, "mobidata_on", "bluetooth_off", "50%", "rotation_on", "backup_off", getResources().getString(R.string.title_off)));
            modeStore.add(new ModeItem(getResources().getString(R.string.title_name_power_play), getResources().getString(R.string.title_power_play), 3, "mobidata_on", "bluetooth_off", "100%", "rotation_on", "backup_on", getResources().getString(R.string.title_on)));
            modeStore.add(new ModeItem(getResources().getString(R.string.title_name_offline_play), getResources().getString(R.string.title_offline_play), 6, "mobidata_off", "bluetooth_off", "100%", "rotation_on", "backup_off", getResources().getString(R.string.title_on)));
        }
        modes = modeStore.getAll();
        adapter = new ModeAdapter(this, modes, ModeTypes.DEFAULT);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBackMode:
                onBackPressed();
                break;
            case R.id.rlAddMode:
                openAddMode();
                break;


        }
    }


    /**
     * Opens the editor only after the ad callback; the extras are the defaults for a new mode, and
     * their key spellings ("positon", "brighy") must match the keys read back in onActivityResult.
     */
    private void openAddMode() {
        AppUtils.showAd(new ClickCallback() {
            @Override
            public void onResult(Object o, int r) {
                Intent intent = new Intent(getApplicationContext(), AddAndUpdateModeActivity.class);
                intent.putExtra("send_view", "add");
                intent.putExtra("title", getResources().getString(R.string.title_custom_model));
                // Position travels as the string "0" and is turned back into an int with
                // Integer.parseInt on return.
                intent.putExtra("positon", "0");
                intent.putExtra("mobidata", "mobidata_off");
                intent.putExtra("bluetooth", "bluetooth_off");
                intent.putExtra("brighy", "50%");
                intent.putExtra("rotation", "rotation_off");
                intent.putExtra("auto_back_up", "backup_off");
                intent.putExtra("sound", getResources().getString(R.string.title_off));
                startActivityForResult(intent, 200);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                // "send_view" selects the path: "update" edits the ModeItem deserialized from the
                // "id" extra, and any other value creates a new mode.
                sendView = data.getStringExtra("send_view");
                if (sendView.equals("update")) {
                    mode = (ModeItem) data.getSerializableExtra("id");
                    mode.name = data.getStringExtra("name_mode");
                    mode.title = data.getStringExtra("title");
                    // parseInt throws NumberFormatException if "positon" is missing or not
                    // numeric, so the editor must return it as digits.
                    mode.position = Integer.parseInt(data.getStringExtra("positon"));
                    mode.mobileData = data.getStringExtra("mobidata");
                    mode.bluetooth = data.getStringExtra("bluetooth");
                    mode.brightness = data.getStringExtra("brighy");
                    mode.rotation = data.getStringExtra("rotation");
                    mode.autoBackup = data.getStringExtra("auto_back_up");
                    mode.sound = data.getStringExtra("sound");
                    modeStore.update(mode);
                    loadModes();
                } else {
                    // New modes get their fields from the same extras as updates, then go through
                    // modeStore.add.
                    mode = new ModeItem();
                    mode.name = data.getStringExtra("name_mode");
                    mode.title = data.getStringExtra("title");
                    mode.position = Integer.parseInt(data.getStringExtra("positon"));
                    mode.mobileData = data.getStringExtra("mobidata");
                    mode.bluetooth = data.getStringExtra("bluetooth");
                    mode.brightness = data.getStringExtra("brighy");
                    mode.rotation = data.getStringExtra("rotation");
                    mode.autoBackup = data.getStringExtra("auto_back_up");
                    mode.sound = data.getStringExtra("sound");
                    modeStore.add(mode);
                    loadModes();
                }

            }

        }
    }


}
