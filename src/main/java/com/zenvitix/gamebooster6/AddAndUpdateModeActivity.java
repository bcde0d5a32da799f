/*
 * Edits one mode's settings (name, image, mobile data, bluetooth, brightness, rotation, auto
 * backup and sound) and returns them to the calling screen through the same intent that started
 * it. onCreate binds the views, builds the image list, and then fills the controls from the intent
 * extras. While the screen is open, the switch listeners keep the state string fields in step with
 * the switches, the sound row cycles a text label, and the brightness dialog writes its value into
 * a text view. saveMode reads the name, sound and brightness back from the views, writes every
 * value into the extras under the keys it read them from, and returns RESULT_OK.
 */
package com.zenvitix.gamebooster6;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.booster.adapter.ImageAdapter;
import app.booster.dialog.BrightnessDialogFragment;
import app.booster.listener.BrightnessTextListener;
import app.booster.core.listener.ItemClickListener;
import app.booster.core.listener.ItemSelectable;
import app.booster.core.model.ModeItem;
import app.booster.core.model.ModeTypes;

public class AddAndUpdateModeActivity extends AppCompatActivity implements View.OnClickListener, BrightnessTextListener, CompoundButton.OnCheckedChangeListener, ItemClickListener {

    public RecyclerView recyclerImage;
    public RelativeLayout brightnessLayout, soundLayout, saveLayout;
    public TextView brightnessPercent, soundStatus;
    public SwitchCompat mobileDataSwitch, bluetoothSwitch, rotationSwitch, autoBackupSwitch;
    public EditText modeNameEdit;
    /**
     * Only the update path assigns this, from the serialized "id" extra; in add mode it stays
     * null.
     */
    public ModeItem mode;
    /**
     * Index of the chosen image. It arrives as a decimal string, onItemClick changes it, and
     * saveMode sends it back as a string.
     */
    public int position;
    /**
     * The four switch states hold tokens such as "mobidata_on" or "mobidata_off", which
     * onCheckedChanged rewrites. sendView decides between the update and add paths.
     */
    public String sendView, title, mobileDataState, bluetoothState, rotationState, autoBackupState, soundState, modeName, brightnessValue;
    public ItemSelectable imageSelector;
    /**
     * Mirrors the sound label and drives the cycle in onClick. It is expected to equal one of the
     * title_off, title_on or vibrate resource strings.
     */
    public String soundMode = "";

    //Khởi tạo views
    private void initViews() {
        recyclerImage = findViewById(R.id.recycImage);
        brightnessLayout = findViewById(R.id.rlBrigymess);
        soundLayout = findViewById(R.id.rlSound);
        brightnessPercent = findViewById(R.id.txtPercentBrigymess);
        soundStatus = findViewById(R.id.txtOnandOff);
        mobileDataSwitch = findViewById(R.id.stMobiData);
        bluetoothSwitch = findViewById(R.id.stBluetooth);
        rotationSwitch = findViewById(R.id.stRotation);
        autoBackupSwitch = findViewById(R.id.stAuto);
        modeNameEdit = findViewById(R.id.edtName);
        saveLayout = findViewById(R.id.rlSave);
        //Đăng ký sự kiện
        brightnessLayout.setOnClickListener(this);
        soundLayout.setOnClickListener(this);
        saveLayout.setOnClickListener(this);
        mobileDataSwitch.setOnCheckedChangeListener(this);
        bluetoothSwitch.setOnCheckedChangeListener(this);
        rotationSwitch.setOnCheckedChangeListener(this);
        autoBackupSwitch.setOnCheckedChangeListener(this);
        //Trạng thái mặc định của âm thanh là tắt
        soundMode = getResources().getString(R.string.title_off);
        soundStatus.setText(getResources().getString(R.string.title_off));
    }

    // Load dữ liệu từ intent
    private void loadIntentData() {
        sendView = getIntent().getStringExtra("send_view");
        title = getIntent().getStringExtra("title");
        // parseInt throws NumberFormatException if this extra is missing or not numeric. The key
        // must match the caller's spelling exactly, as saveMode also uses it.
        position = Integer.parseInt(getIntent().getStringExtra("positon"));
        mobileDataState = getIntent().getStringExtra("mobidata");
        bluetoothState = getIntent().getStringExtra("bluetooth");
        brightnessValue = getIntent().getStringExtra("brighy");
        rotationState = getIntent().getStringExtra("rotation");
        autoBackupState = getIntent().getStringExtra("auto_back_up");
        soundState = getIntent().getStringExtra("sound");
        // Seeding soundMode with the incoming text lets the onClick cycle continue from it. Text
        // that matches none of the three resource strings leaves the cycle stuck.
        soundMode = soundState;
        //Update or Add Mode
        if (sendView.equals("update")) {
            mode = (ModeItem) getIntent().getSerializableExtra("id");
            modeName = getIntent().getStringExtra("name_mode");
            // The posted Runnable runs after the setText below has applied the name, so the caret
            // lands at its end. Calling setSelection with an index past the current text length
            // would throw.
            modeNameEdit.post(new Runnable() {
                @Override
                public void run() {
                    modeNameEdit.setSelection(modeName.length());
                }
            });
            modeNameEdit.setText(modeName);
            // imageSelector is assigned in setupRecycler, so onCreate must run
            // setupRecycler before this method.
            imageSelector.selectPosition(position);
            // The switch listeners are already registered in initViews, so setChecked calls
            // onCheckedChanged whenever the state actually changes, and that callback rewrites
            // mobileDataState. Any token other than "mobidata_on" counts as off.
            if (mobileDataState.equals("mobidata_on")) {
                mobileDataSwitch.setChecked(true);
            } else {
                mobileDataSwitch.setChecked(false);
            }
            if (bluetoothState.equals("bluetooth_on")) {
                bluetoothSwitch.setChecked(true);
            } else {
                bluetoothSwitch.setChecked(false);
            }
            brightnessPercent.setText(brightnessValue);
            if (rotationState.equals("rotation_on")) {
                rotationSwitch.setChecked(true);
            } else {
                rotationSwitch.setChecked(false);
            }
            if (autoBackupState.equals("backup_on")) {
                autoBackupSwitch.setChecked(true);
            } else {
                autoBackupSwitch.setChecked(false);
            }
            soundStatus.setText(soundState);
        } else {
            imageSelector.selectPosition(position);
            if (mobileDataState.equals("mobidata_on")) {
                mobileDataSwitch.setChecked(true);
            } else {
                mobileDataSwitch.setChecked(false);
            }
            if (bluetoothState.equals("bluetooth_on")) {
                bluetoothSwitch.setChecked(true);
            } else {
                bluetoothSwitch.setChecked(false);
            }
            brightnessPercent.setText(brightnessValue);
            if (rotationState.equals("rotation_on")) {
                rotationSwitch.setChecked(true);
            } else {
                rotationSwitch.setChecked(false);
            }
            if (autoBackupState.equals("backup_on")) {
                autoBackupSwitch.setChecked(true);
            } else {
                autoBackupSwitch.setChecked(false);
            }
            soundStatus.setText(soundState);
        }

    }

    //Cài đặt cho recycleview, Adapter,...
    private void setupRecycler() {
        // A horizontal list shows the selectable mode images in a single row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ImageAdapter imageAdapter = new ImageAdapter(this, ModeTypes.DEFAULT);
        imageAdapter.setClickListener(this);
        // The selection handle must exist before loadIntentData calls selectPosition, which is why
        // onCreate runs this method first.
        imageSelector = imageAdapter.asSelectable();

        recyclerImage.setLayoutManager(layoutManager);
        recyclerImage.setAdapter(imageAdapter);
        recyclerImage.setItemAnimator(new DefaultItemAnimator());
    }

    //Lần lượt lấy các đối tượng không vói các giá trị đã được lưu sang update
    // hoặc add, Sau đó gán vào trong intent.
    private void saveMode() {
        // Reusing the launching intent means the result still carries every incoming extra,
        // including the serialized "id" in update mode, with the values below overwriting the
        // rest.
        Intent returnIntent = getIntent();
        modeName = modeNameEdit.getText().toString();
        soundState = soundStatus.getText().toString();
        brightnessValue = brightnessPercent.getText().toString();
        // Only an empty name is rejected, so a name made of spaces passes. On rejection a warning
        // toast is shown and the screen stays open.
        if (modeName.length() == 0) {
            Toast.makeText(AddAndUpdateModeActivity.this, getResources().getString(R.string.title_warning), Toast.LENGTH_SHORT).show();
        } else {
            returnIntent.putExtra("send_view", sendView);
            returnIntent.putExtra("name_mode", modeName);
            returnIntent.putExtra("title", title);
            // The position goes back as a string, for example 3 becomes "3", matching the parseInt
            // in loadIntentData.
            returnIntent.putExtra("positon", position + "");
            returnIntent.putExtra("mobidata", mobileDataState);
            returnIntent.putExtra("bluetooth", bluetoothState);
            returnIntent.putExtra("brighy", brightnessValue);
            returnIntent.putExtra("rotation", rotationState);
            returnIntent.putExtra("auto_back_up", autoBackupState);
            returnIntent.putExtra("sound", soundState);
            //Trả dữ liệu về cho màn hình đã gọi
            setResult(Activity.RESULT_OK, returnIntent);
            // Once setResult has run, onBackPressed finishes the activity and the caller receives
            // RESULT_OK with returnIntent.
            onBackPressed();
        }
    }

    //Hiển thị fragment chỉnh độ sáng
    private void showBrightnessDialog() {
        BrightnessDialogFragment dialogFragment = new BrightnessDialogFragment();
        dialogFragment.show(getSupportFragmentManager(), "dialog_fragment_bottom");
        // The dialog reports the chosen value through setBrightnessText, which only updates the
        // percent label.
        dialogFragment.setTextListener(this);
    }

    //Lấy position
    @Override
    public void onItemClick(int position) {
        // Only the index is recorded here; the visual highlight is left to the adapter.
        this.position = position;
    }

    //Lấy giá trị độ sáng được chọn
    @Override
    public void setBrightnessText(String text) {
        // The value is stored only in the view, and saveMode reads it back from there.
        brightnessPercent.setText(text);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_mode);
        // Views and listeners must exist before setupRecycler and loadIntentData touch them.
        // setupRecycler must also come before loadIntentData, which uses imageSelector.
        initViews();
        setupRecycler();
        loadIntentData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Khi người dùng click bacl-> stop activity
            case R.id.imgBackAdd:
                onBackPressed();
                break;
            //Click set brigthness -> thay đổi độ sáng
            case R.id.rlBrigymess:
                showBrightnessDialog();
                break;
            //Chuyển đổi trạng thái của âm thanh
            case R.id.rlSound:
                // The sound setting cycles off, then on, then vibrate, then back to off. Because
                // the comparison is against resource strings, a soundMode that matches none of
                // them leaves the label unchanged.
                if (soundMode.equals(getResources().getString(R.string.title_off))) {
                    soundMode = getResources().getString(R.string.title_on);
                    soundStatus.setText(getResources().getString(R.string.title_on));
                } else if (soundMode.equals(getResources().getString(R.string.title_on))) {
                    soundMode = getResources().getString(R.string.vibrate);
                    soundStatus.setText(getResources().getString(R.string.vibrate));
                } else if (soundMode.equals(getResources().getString(R.string.vibrate))) {
                    soundMode = getResources().getString(R.string.title_off);
                    soundStatus.setText(getResources().getString(R.string.title_off));
                }
                break;
            //Click save mode
            case R.id.rlSave:
                saveMode();
                break;
        }

    }

    //Lấy dữ liệu các trạng thái của switch cho các cài đặt
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (compoundButton.getId()) {
            case R.id.stMobiData:
                // Re-setting the switch to the state it already has does not fire another
                // callback, so this does not recurse. The switch's state is turned into the token
                // that saveMode returns.
                if (b) {
                    mobileDataState = "mobidata_on";
                    mobileDataSwitch.setChecked(true);
                } else {
                    mobileDataState = "mobidata_off";
                    mobileDataSwitch.setChecked(false);
                }
                break;
            case R.id.stBluetooth:
                if (b) {
                    bluetoothState = "bluetooth_on";
                    bluetoothSwitch.setChecked(true);
                } else {
                    bluetoothState = "bluetooth_off";
                    bluetoothSwitch.setChecked(false);
                }
                break;
            case R.id.stRotation:
                if (b) {
                    rotationState = "rotation_on";
                    rotationSwitch.setChecked(true);
                } else {
                    rotationState = "rotation_off";
                    rotationSwitch.setChecked(false);
                }
                break;
            case R.id.stAuto:
                if (b) {
                    autoBackupState = "backup_on";
                    autoBackupSwitch.setChecked(true);
                } else {
                    autoBackupState = "backup_off";
                    autoBackupSwitch.setChecked(false);
                }
                break;
        }
    }
}
