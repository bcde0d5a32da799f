/*
 * Shows the chosen apps in a grid and drives a tap flow from each cell: a row tap records the row
 * index, the package and that app's mode settings, then opens an options dialog. Booster leads
 * through a press dialog to a booster dialog that starts BoosterTask, which applies the mode's
 * Bluetooth, Wi-Fi, brightness, rotation, sync and ringer settings on a worker thread. The task
 * then kills background processes of non-system apps, reports progress to the dialog and finally
 * launches the tapped package. Apply mode hands the choice to a ModeChangeListener, and delete
 * drops the app from the list, the store and the saved preference.
 */
package app.booster.adapter;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvitix.gamebooster6.R;
import com.zenvitix.gamebooster6.ui.RoundRectCornerImageView;

import app.booster.core.dialog.ApplyModeDialog;
import app.booster.core.dialog.PolicyAccessDialog;
import app.booster.core.store.AppInfoStore;
import app.booster.core.model.AppInfo;
import app.booster.core.model.ModeItem;
import app.booster.core.util.Prefs;

import java.util.List;

/**
 * Grid adapter for the chosen apps. It also acts as the click handler for its own dialogs and as
 * the listener for mode selection and policy access.
 */
public class AppGridAdapter extends RecyclerView.Adapter<AppGridAdapter.AppViewHolder> implements View.OnClickListener, ApplyModeDialog.ModeSelectListener, PolicyAccessDialog.PolicyAccessListener {

    /**
     * Held by reference; removeSelectedApp removes from it and updateApps clears and refills it,
     * so the caller must pass a mutable list.
     */
    private List<AppInfo> apps;
    /**
     * Each mode's id is matched against AppInfo.getModeId, and its position indexes modeIcons.
     */
    private List<ModeItem> modes;
    private int[] modeIcons;
    private boolean showCheckboxes;
    private Context context;
    /**
     * Each field holds the latest instance; the build methods replace it, and onClick and
     * removeSelectedApp dismiss through these fields.
     */
    private Dialog optionsDialog, boosterDialog, pressDialog;
    /**
     * Index of the last tapped row. It is shared by all option, press, booster and remove actions.
     */
    private int position;
    /**
     * selectedApps is a scratch copy of the saved preference, used only in removeSelectedApp;
     * selectedPackage is the package launched after a boost.
     */
    private String selectedApps = "", selectedPackage;
    private Boolean pendingFlag;
    /**
     * Option rows of the current options dialog, reassigned on every buildOptionsDialog call.
     */
    private RelativeLayout boosterOptionLayout,applyModeLayout,deleteLayout;
    /**
     * Null until setModeListener is called; onModeSelected dereferences it.
     */
    private ModeChangeListener modeListener;
    /**
     * Both managers are looked up again on each setWifiEnabled or applyRingerMode call rather than
     * once in the constructor.
     */
    private WifiManager wifiManager;
    private AudioManager audioManager;
    /**
     * Settings copied from the tapped app's mode on row click. BoosterTask reads them and then
     * clears them.
     */
    String mobileDataState = "",bluetoothState = "",brightnessState = "",rotationState = "",autoBackupState = "",ringerModeState = "";
    /**
     * Views of the latest booster dialog; BoosterTask writes to boostPercentText and rockerImage,
     * so showBoosterDialog finds them before it starts the task.
     */
    private TextView boostPercentText, boosterNameText, boosterSizeText, boostingText,  pressAppNameText, pressAppSizeText;
    private ImageView rockerImage;
    /**
     * Number of packages passed to killBackgroundProcesses in the latest run; it also serves as
     * the progress value.
     */
    public int killedCount = 0;

    private RoundRectCornerImageView boosterIconImage, pressIconImage;
    /**
     * Only stores the references; nothing is loaded until RecyclerView binds rows.
     */
    public AppGridAdapter(Context context, List<AppInfo> apps, boolean showCheckboxes, List<ModeItem> modes, int[] modeIcons) {
        this.context = context;
        this.apps = apps;
        this.showCheckboxes = showCheckboxes;
        this.modes = modes;
        this.modeIcons = modeIcons;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview, parent, false);
        return new AppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AppViewHolder holder, final int position) {
        // Declared final so the click listeners below can capture this row's model.
        final AppInfo appInfo = apps.get(position);

        // INVISIBLE rather than GONE keeps the check image's space, so cells keep the same layout
        // whether or not check boxes are shown.
        if (showCheckboxes) {
            holder.checkImage.setVisibility(View.VISIBLE);
        } else {
            holder.checkImage.setVisibility(View.INVISIBLE);
        }


        // The mode icon loads asynchronously into modeImage. Clearing first cancels a recycled
        // holder's pending load and empties the image, so an app with no matching mode shows none.
        Glide.with(context).clear(holder.modeImage);
        // Every mode whose id matches starts a load into the same view, so with duplicate ids the
        // last request replaces the earlier ones.
        for (int i = 0; i < modes.size(); i++) {
            if (appInfo.getModeId() == modes.get(i).id) {
                // The mode's position must be a valid index into modeIcons.
                Glide.with(context).asBitmap().load(modeIcons[modes.get(i).position]).into(holder.modeImage);
            }
        }

        // The label is set on every bind, overwriting text left from the recycled row.
        holder.nameText.setText(appInfo.getLabel());
        // If the package is no longer installed, getApplicationIcon throws, the trace is printed
        // and no new icon load starts.
        try {
            Glide.with(context).load(context.getPackageManager().getApplicationIcon(appInfo.getPackageName())).into(holder.iconImage);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The separator is shown on even positions only: 0, 2, 4 and so on.
        if (position % 2 == 0) {
            holder.separator.setVisibility(View.VISIBLE);
        } else {
            holder.separator.setVisibility(View.INVISIBLE);
        }


        // A tap flips the model's checked flag, so the state survives recycling.
        holder.checkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appInfo.isSelected()) {
                    appInfo.setSelected(false);
                    Glide.with(context).load(R.drawable.un_check_circle).into(holder.checkImage);
                } else {
                    appInfo.setSelected(true);
                    Glide.with(context).load(R.drawable.icon_check_2).into(holder.checkImage);
                }
            }
        });

        // The image is set from the model on every bind, so a recycled holder never shows another
        // row's state.
        if (appInfo.isSelected()) {
            holder.checkImage.setImageResource(R.drawable.icon_check_2);
        } else {
            holder.checkImage.setImageResource(R.drawable.un_check_circle);
        }

        // This listener captures the bind-time position and appInfo; notifyDataSetChanged in
        // removeSelectedApp rebinds rows so later taps see current indexes.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured at bind time and stored in the field. Every dialog
                // action later reads apps.get(position), so this must be set before any dialog
                // opens.
                AppGridAdapter.this.position = position;
                selectedPackage = appInfo.getPackageName();
                // The dialog is shown before the mode settings are copied. Its click handlers run
                // later on the main thread, so the settings are always copied before any handler
                // reads them.
                buildOptionsDialog();
                // If several modes share the id, the last match wins. If none match, the six state
                // fields keep their previous values.
                for (int i = 0; i < modes.size(); i++) {
                    if (appInfo.getModeId() == modes.get(i).id) {
                        mobileDataState = modes.get(i).mobileData;
                        bluetoothState = modes.get(i).bluetooth;
                        brightnessState = modes.get(i).brightness;
                        rotationState = modes.get(i).rotation;
                        autoBackupState = modes.get(i).autoBackup;
                        ringerModeState = modes.get(i).sound;
                    }
                }
            }
        });
    }

    //Hàm Boost
    public class BoosterTask extends AsyncTask<String, Integer, Integer> {

        @Override
        public void onPreExecute() {}

        /**
         * Runs on a worker thread; it reads the six state strings copied on the last row tap,
         * applies each, clears them, then kills processes.
         */
        @Override
        public Integer doInBackground(String... strings) {
            // Any value other than the two literals, including the cleared empty string, leaves
            // Bluetooth untouched.
            if (bluetoothState.equals("bluetooth_off")) {
                setBluetoothEnabled(false);
            } else if (bluetoothState.equals("bluetooth_on")) {
                setBluetoothEnabled(true);
            }

            // The mobile data state is applied through setWifiEnabled, so these two values switch
            // Wi-Fi on or off.
            if (mobileDataState.equals("mobidata_off")) {
                setWifiEnabled(false);
            } else if (mobileDataState.equals("mobidata_on")) {
                setWifiEnabled(true);
            }

            // Brightness mode is set to manual first so the fixed value takes effect. 127 and 254
            // fall in the 0..255 range that setScreenBrightness accepts. "Auto" only switches the
            // mode and leaves the value unchanged.
            if (brightnessState.equals("50%")) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                setScreenBrightness(127);
            } else if (brightnessState.equals("100%")) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
                setScreenBrightness(254);
            } else if (brightnessState.equals(context.getResources().getString(R.string.title_auto_brigh))) {
                Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            }

            // The rotation state writes ACCELEROMETER_ROTATION as 0 or 1 through setAutoRotation.
            if (rotationState.equals("rotation_off")) {
                setAutoRotation(context, false);

            } else if (rotationState.equals("rotation_on")) {
                setAutoRotation(context, true);

            }

            // The backup state is applied as the master sync switch through setAutoSync.
            if (autoBackupState.equals("backup_off")) {
                setAutoSync(false);

            } else if (autoBackupState.equals("backup_on")) {
                setAutoSync(true);

            }

            // The ringer strings are compared with resource strings, not literals. Stored mode
            // values must therefore use the same localized text.
            if (ringerModeState.equals(context.getString(R.string.title_off))) {
                applyRingerMode(context.getString(R.string.title_off));
            } else if (ringerModeState.equals(context.getString(R.string.title_on))) {
                applyRingerMode(context.getString(R.string.title_on));
            } else if (ringerModeState.equals(context.getString(R.string.vibrate))) {
                applyRingerMode(context.getString(R.string.vibrate));
            }


            // The count is reset on every run so progress starts from zero.
            killedCount = 0;

            // The states are cleared after being applied. An empty string matches no branch above,
            // so a second run without a new row tap changes no settings.
            mobileDataState = "";
            bluetoothState = "";
            brightnessState = "";
            rotationState = "";
            autoBackupState = "";
            ringerModeState = "";


            // Flags 0 returns basic ApplicationInfo for every installed package, system apps
            // included; those are filtered in the loop.
            List<ApplicationInfo> packages =
                    context.getPackageManager().getInstalledApplications(0);
            // The application context is used so the system service lookup does not depend on the
            // activity.
            ActivityManager activityManager =
                    (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);

            for (ApplicationInfo packageInfo : packages) {
                // FLAG_SYSTEM is bit 1, so this skips system apps and only user apps are counted
                // and passed to killBackgroundProcesses.
                if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) continue;

                // Packages whose name equals this literal are skipped and not counted.
                if (packageInfo.packageName.equals("mypackage")) continue;

                // Only background processes of the package are affected; each call counts once in
                // killedCount, whatever the outcome.
                activityManager.killBackgroundProcesses(packageInfo.packageName);

                killedCount++;
                // The count is published as the percentage. The second value, 100, is never read
                // by onProgressUpdate.
                publishProgress(killedCount,100);
            }
            // The result is unused; onPostExecute receives null and does not read it.
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // Runs on the main thread, so touching the dialog views here is allowed.
            super.onProgressUpdate(values);
            // Example: a count of 150 fails the check and leaves the text and padding at their
            // last values.
            int percent = 0;
            // Counts above 100 are ignored, so the text stops at the last value up to 100 until
            // onPostExecute sets "100%".
            if (values[0] <= 100) {
                percent = values[0];
                boostPercentText.setText(values[0] + " %");

                // The bottom padding grows by 10 px per percent. For example, 30 % gives 300 px.
                rockerImage.setPadding(0, 0, 0, percent * 10);
            }



        }

        @Override
        public void onPostExecute(Integer i) {
            // Runs on the main thread after doInBackground returns, whatever the number of
            // packages processed.
            super.onPostExecute(i);
                // The Handler binds to the thread running onPostExecute, the main thread. After
                // 500 ms it shows 100%, launches the chosen package and closes the booster dialog.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The 100% text is set even when fewer than 100 packages were counted.
                        boostPercentText.setText("100%");
                        // selectedPackage is the package from the last row tap; if it is
                        // uninstalled or disabled, launchApp does nothing.
                        launchApp(context,selectedPackage);
                        // Any failure while dismissing is ignored, so the app launch above still
                        // counts as done.
                        try {
                            if (boosterDialog.isShowing()) {
                                boosterDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                    }
                }, 500);
        }
    }

    @Override
    public int getItemCount() {
        // Removal and updateApps change this list directly, so the count always follows them.
        return apps.size();
    }

    /**
     * A new options dialog is built on each row tap. This adapter handles its three option rows.
     */
    private void buildOptionsDialog() {
        // Built from scratch on each row tap, so the views in the fields always belong to the
        // dialog just created.
        optionsDialog = new Dialog(context);
        optionsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        optionsDialog.setContentView(R.layout.dialog_options);
        optionsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This second call replaces the transparent drawable set on the previous line with the
        // rounded background.
        optionsDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        optionsDialog.getWindow().setLayout(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // findViewById on the dialog works only after setContentView, which is why the lookups
        // follow it.
        boosterOptionLayout = optionsDialog.findViewById(R.id.rlBooster);
        applyModeLayout = optionsDialog.findViewById(R.id.rlApplyMode);
        deleteLayout = optionsDialog.findViewById(R.id.rlDelete);

        // All three rows share this adapter's onClick, which dispatches on the view id.
        boosterOptionLayout.setOnClickListener(this);
        applyModeLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);

        optionsDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Ids from the options dialog and the press dialog arrive here, since both register this
        // adapter as their listener.
        switch (view.getId()){
            case R.id.rlBooster:
                // The next dialog is shown before this one is dismissed. The flow is options, then
                // press, then booster.
                showPressDialog();
                if(optionsDialog.isShowing()){
                    optionsDialog.dismiss();
                }
                break;

            // This is the icon inside the press dialog, registered in showPressDialog. Tapping it
            // starts the boost.
            case R.id.imgIconAppPress:
                showBoosterDialog();
                if (pressDialog.isShowing()){
                    pressDialog.dismiss();
                }
                break;

            // The options dialog is closed before the mode dialog opens, unlike the booster path.
            case R.id.rlApplyMode:
                if(optionsDialog.isShowing()){
                    optionsDialog.dismiss();
                }
                ApplyModeDialog dialog = new ApplyModeDialog();
                // The context must be an AppCompatActivity, or this cast throws.
                dialog.show(((AppCompatActivity)context).getSupportFragmentManager(),"");
                // The listener is attached after show(). The selection arrives later through
                // onModeSelected.
                dialog.setModeSelectListener(this);
                break;

            // removeSelectedApp also closes the options dialog once the row is gone.
            case R.id.rlDelete:
                removeSelectedApp();
                break;
        }
    }

    private void showPressDialog(){
        // Reads apps.get(position), so the row tap that set position must come first; a stale
        // position after removal can point to another app.
        pressDialog = new Dialog(context);
        pressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pressDialog.setContentView(R.layout.dialog_press_icon_app);
        pressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pressDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        pressDialog.getWindow().setLayout(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        //Ánh xạ
        pressAppNameText = pressDialog.findViewById(R.id.txtNameApp);
        pressAppSizeText = pressDialog.findViewById(R.id.txtSize);
        pressIconImage = pressDialog.findViewById(R.id.imgIconAppPress);

        //Gán text
        pressAppNameText.setText(apps.get(position).getLabel());
        // The label has no space after the colon, so a size "12 MB" shows as "Size:12 MB".
        pressAppSizeText.setText("Size:"+apps.get(position).getSize());
        //Gán icon
        try {
            pressIconImage.setImageDrawable(context.getPackageManager().getApplicationIcon(apps.get(position).getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Tapping the icon routes through onClick to open the booster dialog.
        pressIconImage.setOnClickListener(this);

        pressDialog.show();
    }

    //Hàm hiển thị Dialog tính toán và xử lý
    private void showBoosterDialog() {
        // A new booster dialog each time; BoosterTask later writes to the views found here and
        // dismisses this instance.
        boosterDialog = new Dialog(context);

        //ẩn title Dialog
        boosterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        boosterDialog.setContentView(R.layout.dialog_booster);

        //làm tròn góc Dialog
        boosterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        boosterDialog.getWindow().setBackgroundDrawableResource(R.drawable.rounds_dialog);
        boosterDialog.getWindow().setLayout(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        //Ánh xạ
        boosterNameText = boosterDialog.findViewById(R.id.txtNameBooster);
        boosterSizeText = boosterDialog.findViewById(R.id.txtSizeBooster);
        boostPercentText = boosterDialog.findViewById(R.id.txtPercentBoosting);
        rockerImage = boosterDialog.findViewById(R.id.imv_Rocker);
        boosterIconImage = boosterDialog.findViewById(R.id.imgIconAppBooster);
        boostingText = boosterDialog.findViewById(R.id.txtBoosting);

        //Gán text
        boosterNameText.setText(apps.get(position).getLabel());
        boosterSizeText.setText("Size:"+apps.get(position).getSize());
        // fromHtml renders markup in the string resource, so the resource may carry formatting
        // tags.
        boostingText.setText(Html.fromHtml(context.getResources().getString(R.string.title_boosting)));
        //Gán icon
        try {
            boosterIconImage.setImageDrawable(context.getPackageManager().getApplicationIcon(apps.get(position).getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The dialog is shown before the task starts, so the views exist when the first progress
        // update arrives.
        boosterDialog.show();
        // On API 23 and later, the task runs only when notification policy access is granted.
        // Otherwise the policy dialog is shown and the booster dialog stays open without a task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if Android Marshmallow has granted "Do Not Interrupt ACCESS"
            NotificationManager notificationManager =
                    (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager.isNotificationPolicyAccessGranted()) {
                // Boost your phone here
                new BoosterTask().execute("", null, null);
            } else {
                // Show policy access alert dialog
                PolicyAccessDialog dialog = new PolicyAccessDialog();
                dialog.show(((AppCompatActivity)context).getSupportFragmentManager(),"");
                // The listener is set after show; tapping through only opens the system settings
                // screen via openPolicySettings.
                dialog.setPolicyAccessListener(this);
            }
        }else {
            new BoosterTask().execute("", null, null);
        }
    }

    //Hàm đặt RingerMode
    public void applyRingerMode( String ringerStatus) {
        // The audio service comes from the given context, not the application context as for Wi-Fi
        // and notifications.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        // Changing the ringer mode on API 23 and later needs notification policy access. Without
        // it, a dialog is shown and the mode is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if Android Marshmallow has granted "Do Not Interrupt ACCESS"
            NotificationManager notificationManager =
                    (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);

            // Example: a status equal to title_on sets RINGER_MODE_NORMAL, title_off sets SILENT,
            // and anything else sets VIBRATE.
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                // Any status other than on or off sets vibrate.
                if(ringerStatus.equals(context.getResources().getString(R.string.title_on))){
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                }else if (ringerStatus.equals(context.getResources().getString(R.string.title_off))){
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                }else {
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                }
            } else {
                // Show policy access alert dialog
                PolicyAccessDialog dialog = new PolicyAccessDialog();
                dialog.show(((AppCompatActivity)context).getSupportFragmentManager(),"");
                dialog.setPolicyAccessListener(this);
            }
        }else {
            // Before API 23 no access check is made and the same mapping applies directly.
            if(ringerStatus.equals(context.getResources().getString(R.string.title_on))){
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            }else if (ringerStatus.equals(context.getResources().getString(R.string.title_off))){
                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            }else {
                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            }
        }
    }

    //Hàm đặt Brightness
    public void setScreenBrightness(int brightnessValue) {
        // Apply brightness
         if (brightnessValue >= 0 && brightnessValue <= 255) {
            // Values outside 0..255 are dropped without an error; 300, for example, writes nothing
            // and leaves brightness unchanged.
            Settings.System.putInt(
                    context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    brightnessValue);
        }

    }

    //Hàm đặt trạng thái Autosync
    public void setAutoSync(Boolean autoSyncStatus) {
        // The parameter is a Boolean, so passing null throws NullPointerException on unboxing.
        if (autoSyncStatus)
            ContentResolver.setMasterSyncAutomatically(true);
        else
            ContentResolver.setMasterSyncAutomatically(false);
    }

    //Hàm set trạng thái autorotation
    public void setAutoRotation(Context context, boolean enabled) {
        // 1 enables rotation by the accelerometer and 0 disables it; the write goes to the given
        // context's resolver, not the field.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, enabled ? 1 : 0);

    }

    // Hàm đặt trạng thái kết nối Wifi
    public void setWifiEnabled(boolean wifiStatus) {
        // The Wi-Fi manager is taken from the application context.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiState = wifiManager.isWifiEnabled();

        // The setter is called only when the current state differs.
        if (wifiStatus) {
            if (!wifiState) {
                wifiManager.setWifiEnabled(true);
            }
        } else {
            if (wifiState) {
                wifiManager.setWifiEnabled(false);
            }
        }
    }

    //hàm đặt trạng thái kết nối bluetooth
    public boolean setBluetoothEnabled(boolean blueToothStatus) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The current state is read first, so only a real change calls enable or disable.
        boolean bluetoothState = bluetoothAdapter.isEnabled();

        // Returns the result of enable() or disable() when a change is needed, and true when
        // Bluetooth is already in the requested state.
        if (blueToothStatus) {
            if (!bluetoothState) {
                return bluetoothAdapter.enable();
            }
        } else {
            if (bluetoothState) {
                return bluetoothAdapter.disable();
            }
        }
        return true;
        // Returns true if transition is initiated successfully
        // else false
    }

    // Hàm mở 1 application
    public void launchApp(Context context, String packageName) {
        // The launch intent is started only for a package that is both installed and enabled.
        if (isAppInstalled(context, packageName)) {
            if (isAppEnabled(context, packageName)) {
                // The package's own launch intent is started from the adapter's context.
                context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
            }
        }
    }

    // Hàm kiểm tra 1 application đã cài đặt vào máy chưa
    private boolean isAppInstalled(Context context, String packageName) {
        // Existence is all that matters; the returned PackageInfo is discarded, and a missing
        // package gives false.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //Hàm kiểm tra 1 application đã được bật lên chưa
    private boolean isAppEnabled(Context context, String packageName) {
        // An unknown package counts as disabled.
        boolean appStatus = false;
        try {
            // Example: a package that is installed but disabled in settings gives enabled false,
            // so launchApp skips it.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(packageName, 0);
            if (ai != null) {
                appStatus = ai.enabled;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appStatus;
    }

    //Hàm xoá 1 Application
    private void removeSelectedApp() {
        // The preference holds package names, each followed by ";". For example, removing "a;"
        // from "a;b;" leaves "b;".
        selectedApps = Prefs.getString(context, "app_selected", "");
        // Prefixing ";" lets the first entry match and stops partial matches: ";a;b;c;" with "b"
        // removed becomes ";a;c;", then substring(1) gives "a;c;". An absent name leaves the
        // string unchanged.
        selectedApps = (";" + selectedApps).replace(";" + apps.get(position).getPackageName() + ";", ";").substring(1);

        // The package name is read before apps.remove, because after removal position refers to
        // the next item.
        AppInfoStore app = new AppInfoStore(context);
        // AppInfoStore is given the package name of the row at position.
        app.remove(apps.get(position).getPackageName());

        // remove(int) removes by index, so every later row shifts down by one.
        apps.remove(position);
        // A full refresh rebinds every row, which renews the positions captured by the row
        // listeners.
        notifyDataSetChanged();

        // The trimmed list is written back only after the item is gone from the adapter.
        Prefs.putString(context, "app_selected", selectedApps);
        if (optionsDialog.isShowing())
            optionsDialog.dismiss();

    }

    public void updateApps(List<AppInfo> apps) {
        // The list passed to the constructor is cleared and refilled in place, so callers holding
        // that list see the change. A null argument keeps the current items but still refreshes.
        if (apps != null) {
            // Clearing first means duplicates from the old contents never survive a refresh.
            this.apps.clear();
            this.apps.addAll(apps);
        }
        notifyDataSetChanged();
    }

    public void setModeListener(ModeChangeListener modeListener) {
        // Replaces any earlier listener; only one is kept.
        this.modeListener = modeListener;
    }

    @Override
    public void onModeSelected(ModeItem modeItem) {
        // Needs setModeListener to have been called. The mode is applied to the last tapped row.
        modeListener.onModeChanged(apps.get(position), modeItem);
    }

    @Override
    public void openPolicySettings() {
        // Only opens the system access screen. The boost is not started from here.
        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
        // The settings screen is started from the adapter's context.
        context.startActivity(intent);
    }

    /**
     * Receives the last tapped app and the chosen mode; the adapter does not change the model
     * itself.
     */
    public interface ModeChangeListener {
        void onModeChanged(AppInfo appInfo, ModeItem modeItem);
    }



    /**
     * Holds the views of one grid cell, found by id from item_gridview.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder {
        /**
         * All views are looked up once per holder and reused on every bind.
         */
        private RelativeLayout rowLayout;
        private ImageView checkImage, iconImage, modeImage;
        private TextView nameText;
        private View separator;

        public AppViewHolder(View view) {
            super(view);

            rowLayout = view.findViewById(R.id.rlClick);
            iconImage = view.findViewById(R.id.imgIconAppMain);
            modeImage = view.findViewById(R.id.imgModeMain);
            checkImage = view.findViewById(R.id.cbMain);
            nameText = view.findViewById(R.id.txtNameGameMain);
            separator = view.findViewById(R.id.viewSeperate);
        }
    }
}
