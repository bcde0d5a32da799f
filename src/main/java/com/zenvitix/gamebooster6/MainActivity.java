/*
 * Shows a two-column grid of launcher apps the user has picked and lets them sort, multi-select,
 * delete, and assign a mode to each. The saved "app_selected" preference decides which apps are
 * kept. loadInstalledApps scans launcher activities, adds the matching ones to appInfoStore, and
 * rebuilds apps from the store. The refresh paths then hand that list to a newly built
 * AppGridAdapter. selectMode, applyView and addButton switch together between the normal layout
 * and the selection layout. Mode choices come back through onModeSelected and onModeChanged, which
 * write mode ids into appInfoStore and redraw the grid.
 */
package com.zenvitix.gamebooster6;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.zenvitix.gamebooster6.ads.MyBaseActivityWithAds;
import com.zenvitix.gamebooster6.services.NotificationReceiver;
import com.zenvitix.gamebooster6.ui.PopupActivity;

import app.booster.adapter.AppGridAdapter;
import app.booster.core.dialog.ApplyModeDialog;
import app.booster.core.listener.ModeApplyListener;
import app.booster.core.model.AppInfo;
import app.booster.core.model.AppMonitor;
import app.booster.core.model.AppSorter;
import app.booster.core.model.FileSizeFormatter;
import app.booster.core.model.ModeItem;
import app.booster.core.model.ModeTypes;
import app.booster.core.util.Prefs;
import app.booster.core.store.AppInfoStore;
import app.booster.core.store.ModeStore;
import app.booster.core.util.AppUtils;
import app.booster.core.util.ClickCallback;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for the drawer, view clicks, the sort radio group, ApplyModeDialog and
 * the grid adapter, so all user actions funnel into methods that share the apps list and the store
 * objects below.
 */
public class MainActivity extends MyBaseActivityWithAds implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ModeApplyListener, RadioGroup.OnCheckedChangeListener, ApplyModeDialog.ModeSelectListener, AppGridAdapter.ModeChangeListener {

    /**
     * Backing list for the grid; it is emptied and refilled with clear/addAll rather than
     * reassigned, so the field always refers to one list object.
     */
    public List<AppInfo> apps = new ArrayList<>();
    /**
     * Semicolon-terminated package names read from the "app_selected" preference by
     * loadInstalledApps; deleteSelectedApps edits it and writes it back.
     */
    public String selectedPackages;

    public RecyclerView recyclerView;
    public AppGridAdapter adapter;
    /**
     * Sort key given to AppSorter.sort and saved under "load_text_sort"; this class sets "name" or
     * "install", and "name" is the default when nothing is saved.
     */
    public String sortOrder;
    public Dialog infoDialog, sortDialog;
    public TextView okText, emailText, privacyText, authorText, emptyText, okSortText, cancelSortText;
    public NotificationManager notificationManager;
    public boolean notificationEnabled;


    public List<String> unusedNames = new ArrayList<>();
    public List<String> unusedLabels = new ArrayList<>();
    /**
     * Holds the install time read in loadInstalledApps; being a field, its value carries over from
     * one loop iteration to the next.
     */
    public long firstInstallTime;
    public RadioButton installRadio, nameRadio, recentRadio;

    public RadioGroup sortGroup;

    /**
     * Filled by deleteSelectedApps; each entry is the running concatenation of selected names so
     * far, e.g. "x;" then "x;y;".
     */
    public List<String> selectedPackageList = new ArrayList<>();
    public UsageStatsManager usageStatsManager;
    public DateFormat dateFormat = new SimpleDateFormat();
    public ImageButton addButton;

    /**
     * True while the grid is in multi-select layout; it is passed to the AppGridAdapter instances
     * built from it.
     */
    public boolean selectMode = false;
    /**
     * Loop index used by deleteSelectedApps; kept as a field so the loop writes it directly.
     */
    public int currentIndex = 0;
    public String selectedPackageString = "";


    /**
     * applyView holds the apply/delete actions and is visible only in selection mode, while
     * addButton is hidden then; the code always flips the two together.
     */
    public LinearLayout applyView, applyButton, deleteButton;

    public AppInfoStore appInfoStore;
    public List<ModeItem> modes = new ArrayList<>();
    /**
     * Last mode picked in ApplyModeDialog, recorded by onModeSelected.
     */
    public ModeItem selectedMode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MobileAds.initialize(this, AppUtils.getAdsId(getApplicationContext()));
        AppUtils.initAds(getApplicationContext());
        AppUtils.loadAds(this);
        AppUtils.prepareBanner(this);

        // Ad setup above runs before the layout is inflated; prepareBanner receives the activity
        // itself.
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        appInfoStore = new AppInfoStore(this);
        // modeStore has to exist before the seeding check below and before any adapter is given
        // modes.
        modeStore = new ModeStore(this);

        // Seeds three default modes only when the store is empty, so later launches do not add
        // copies; ModeActivity.loadModes seeds the same three values.
        if (modeStore.count() == 0) {
            modeStore.add(new ModeItem(getResources().getString(R.string.title_name_long_play), getResources().getString(R.string.title_long_play), 2, "mobidata_on", "bluetooth_off", "50%", "rotation_on", "backup_off", getResources().getString(R.string.title_off)));
            modeStore.add(new ModeItem(getResources().getString(R.string.title_name_power_play), getResources().getString(R.string.title_power_play), 3, "mobidata_on", "bluetooth_off", "100%", "rotation_on", "backup_on", getResources().getString(R.string.title_on)));
            modeStore.add(new ModeItem(getResources().getString(R.string.title_name_offline_play), getResources().getString(R.string.title_offline_play), 6, "mobidata_off", "bluetooth_off", "100%", "rotation_on", "backup_off", getResources().getString(R.string.title_on)));
        }

        // Read after seeding so the first adapter built in setupApps already sees the default
        // modes.
        modes = modeStore.getAll();

        // Order matters: bindViews assigns recyclerView and emptyText, which setupApps and
        // updateEmptyState dereference.
        bindViews();
        setupApps();
        cancelNotification();
        updateEmptyState();

        final NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // On API 23 and above both do-not-disturb policy access and the write-settings permission
        // are required; if either is missing, a dialog that cannot be cancelled or dismissed by
        // tapping outside is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (!(notificationManager.isNotificationPolicyAccessGranted() && Settings.System.canWrite(this))) {
                final Dialog dialogNotification = new Dialog(this);
                dialogNotification.setContentView(R.layout.dialog_notification_access);
                dialogNotification.setCancelable(false);
                dialogNotification.setCanceledOnTouchOutside(false);

                TextView txtOk = dialogNotification.findViewById(R.id.txt_OkDialogNotification_access);

                dialogNotification.show();

                txtOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogNotification.cancel();
                        Intent intentNotification = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivity(intentNotification);
                        // One tap requests both permissions: the policy access screen is started,
                        // then openWriteSettings starts the write-settings screen for this
                        // package.
                        openWriteSettings();
                    }
                });
            }


        }
    }

    /**
     * Returns true only on API 23+ when writing settings is allowed; without the permission it
     * opens the settings screen and returns false, and below API 23 it returns false without doing
     * anything.
     */
    private boolean checkWriteSettings() {
        boolean check = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                check = true;
            } else {
                openWriteSettings();
            }
        }
        return check;
    }

    /**
     * The chosen mode comes back through onModeSelected, since this activity is set as the
     * dialog's ModeSelectListener.
     */
    private void showApplyDialog() {
        ApplyModeDialog dialog = new ApplyModeDialog();
        dialog.show(getSupportFragmentManager(), "");
        dialog.setModeSelectListener(this);
    }

    /**
     * A new dialog is built on every open; radio changes update sortOrder through
     * onCheckedChanged, and the OK and Cancel texts are handled in onClick.
     */
    private void showSortDialog() {
        sortDialog = new Dialog(this);
        sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(R.layout.dialog_sort);
        sortDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        okSortText = sortDialog.findViewById(R.id.txtOkSort);
        cancelSortText = sortDialog.findViewById(R.id.txtCancel);
        sortGroup = sortDialog.findViewById(R.id.rdGroup);
        nameRadio = sortDialog.findViewById(R.id.rdName);
        installRadio = sortDialog.findViewById(R.id.rdTimeInstallation);

        okSortText.setOnClickListener(this);
        cancelSortText.setOnClickListener(this);
        sortGroup.setOnCheckedChangeListener(this);

        // Pre-checks the radio that matches the current sortOrder so the dialog opens showing the
        // active sort.
        if (sortOrder.equals("recent")) {
            recentRadio.setChecked(true);
        } else if (sortOrder.equals("name")) {
            nameRadio.setChecked(true);
        } else if (sortOrder.equals("install")) {
            installRadio.setChecked(true);
        }
        sortDialog.show();
    }

    private void dismissSortDialog() {
        // Guarded so dismiss runs only while the dialog is on screen.
        if (sortDialog.isShowing()) {
            sortDialog.dismiss();
        }
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.recyclerApp);
        emptyText = findViewById(R.id.txtStrOne);
        applyView = findViewById(R.id.llApplyView);
        applyButton = findViewById(R.id.llApply);
        deleteButton = findViewById(R.id.llDelete);
        addButton = findViewById(R.id.imgBtnAdd);
        applyButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        AppMonitor.getInstance().register(this);
    }

    /**
     * Used once from onCreate: it reads the saved sort, loads and sorts apps, builds the adapter
     * the first time, and otherwise passes the list through updateApps.
     */
    private void setupApps() {
        sortOrder = Prefs.getString(this, "load_text_sort", "name");
        loadInstalledApps();
        AppSorter.sort(sortOrder, apps);
        if (adapter == null) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // Grid and empty text are made visible and hidden here without checking apps;
            // updateEmptyState in onCreate corrects this when the list is empty.
            adapter = new AppGridAdapter(this, apps, selectMode, modes, ModeTypes.DEFAULT);
            adapter.setModeListener(this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.updateApps(apps);
        }


    }

    /**
     * Full rebuild used by onResume and after an app is added; it also reloads modes, so changes
     * made in ModeActivity show up on return.
     */
    private void refreshApps() {
        apps.clear();

        loadInstalledApps();
        modes.clear();
        // The modes field now points to a fresh list from the store; the new adapter below is
        // given that list.
        modes = modeStore.getAll();
        // With no apps, the grid is hidden and the empty text is shown, and no adapter is built.
        if (apps.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            adapter = new AppGridAdapter(this, apps, selectMode, modes, ModeTypes.DEFAULT);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            adapter.setModeListener(this);
            // Sorting happens after the adapter is constructed but before it is attached to the
            // RecyclerView.
            AppSorter.sort(sortOrder, apps);
            recyclerView.setAdapter(adapter);
        }
    }


    /**
     * Only switches to the empty state; it never shows the grid again, so callers set grid
     * visibility themselves before calling it.
     */
    private void updateEmptyState() {
        if (apps.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a fresh about dialog each time, with links for the privacy page and feedback email,
     * and an OK text that cancels it.
     */
    private void showAboutDialog() {
        infoDialog = new Dialog(this);
        infoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        infoDialog.setContentView(R.layout.dialog_info_app);
        authorText = infoDialog.findViewById(R.id.txtAuthor);
        privacyText = infoDialog.findViewById(R.id.txtPrivacy);
        emailText = infoDialog.findViewById(R.id.txtEmail);
        okText = infoDialog.findViewById(R.id.btnOK);
        infoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoDialog.cancel();
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy"));
                startActivity(i);

            }
        });

        emailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email composed through a chooser: the recipient comes from the title_link_email
                // resource and the subject is the feedback title followed by the app name.
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL,
                        new String[]{MainActivity.this.getString(R.string.title_link_email)});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                        MainActivity.this.getString(R.string.title_feedback) + " "
                                + getString(R.string.app_name));
                emailIntent.setType("text/html");
                MainActivity.this.startActivity(Intent.createChooser(emailIntent,
                        MainActivity.this.getString(R.string.title_choser_email)));

            }
        });


        infoDialog.show();
    }

    /**
     * The "package:" data URI opens the write-settings screen for this app only; request code 1
     * gets no handling in onActivityResult, which reacts only to 200.
     */
    private void openWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent setIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            setIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(setIntent, 1);
        }
    }

    /**
     * The "app_selected" preference holds package names, each followed by ";". For example,
     * removing "a.b;" from "a.b;c.d;" leaves "c.d;". Selected apps are taken out of that string
     * and out of appInfoStore.
     */
    private void deleteSelectedApps() {
        selectedPackageString = "";
        selectedPackageList.clear();
        // First pass removes each selected name from selectedPackages; the leading ";" lets the
        // first entry match, and substring(1) drops it again, e.g. "a.b;c.d;" minus c.d gives
        // ";a.b;" then "a.b;".
        for (currentIndex = 0; currentIndex < apps.size(); currentIndex++) {
            if (apps.get(currentIndex).isSelected()) {
                selectedPackages = (";" + selectedPackages).replace(";" + apps.get(currentIndex).getPackageName() + ";", ";").substring(1);
            }

            if (apps.get(currentIndex).isSelected()) {
                selectedPackageString = selectedPackageString + apps.get(currentIndex).getPackageName() + ";";
                selectedPackageList.add(selectedPackageString);

            }
        }
        // Saved before the store is cleaned up, so the next loadInstalledApps does not add the
        // removed apps back.
        Prefs.putString(this, "app_selected", selectedPackages);

        // Second pass drops each app whose ";name;" occurs in an accumulated selection string,
        // both from appInfoStore and from apps.
        for (int s = 0; s < selectedPackageList.size(); s++) {
            for (int a = 0; a < apps.size(); a++) {
                if ((";" + selectedPackageList.get(s)).contains(";" + apps.get(a).getPackageName() + ";")) {
                    appInfoStore.remove(apps.get(a).getPackageName());
                    apps.remove(a);
                }
            }
        }
        applyView.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
        // The list is then rebuilt from the store; the new adapter is built with false, so the
        // grid leaves selection layout and the apply bar is hidden.
        apps.clear();
        loadInstalledApps();
        recyclerView.setVisibility(View.VISIBLE);
        emptyText.setVisibility(View.GONE);
        adapter = new AppGridAdapter(this, apps, false, modes, ModeTypes.DEFAULT);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        AppSorter.sort(sortOrder, apps);
        adapter.setModeListener(this);
        recyclerView.setAdapter(adapter);


        updateEmptyState();
    }

    /**
     * Shares a plain-text message made of the download title followed by the store link built from
     * this app's package name.
     */
    private void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.title_dowload) + "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendIntent,
                getString(R.string.share_with)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the AddApplicationActivity launch, request 200, finishing with RESULT_OK triggers a
        // reload.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            refreshApps();
        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it broadcasts to NotificationReceiver when
        // the "notification" preference is true, releases ads, and then leaves.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            notificationEnabled = Prefs.getBoolean(this, "notification", false);
            if (notificationEnabled) {
                sendBroadcast(new Intent(this, NotificationReceiver.class));
            }
            AppUtils.releaseAds();
            super.onBackPressed();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();


        // The mode and settings screens open only from inside the ad callback, while rate, share
        // and about act at once; the drawer is closed for every item.
        if (id == R.id.nav_mode) {
            AppUtils.showAd(new ClickCallback() {
                @Override
                public void onResult(Object target, int which) {
                    startActivity(new Intent(getApplicationContext(), ModeActivity.class));
                }
            });
        } else if (id == R.id.nav_settings) {
            AppUtils.showAd(new ClickCallback() {
                @Override
                public void onResult(Object target, int which) {
                    startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
                }
            });
        } else if (id == R.id.nav_rate) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));

        } else if (id == R.id.nav_share) {
            shareApp();

        } else if (id == R.id.nav_about) {
            showAboutDialog();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Reads the group's checked id rather than checkedId; ids other than name and install
        // leave sortOrder unchanged. Nothing is saved until OK is pressed.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.rdName:
                sortOrder = "name";
                break;
            case R.id.rdTimeInstallation:
                sortOrder = "install";
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // OK re-sorts in memory, redraws, and saves the choice under "load_text_sort"; after
            // Cancel, a radio change remains in sortOrder until onResume reads the saved value
            // again.
            case R.id.txtOkSort:
                AppSorter.sort(sortOrder, apps);
                adapter.notifyDataSetChanged();
                dismissSortDialog();
                Prefs.putString(MainActivity.this, "load_text_sort", sortOrder);

                break;
            case R.id.txtCancel:
                dismissSortDialog();
                break;
            case R.id.llDelete:
                deleteSelectedApps();
                break;
            case R.id.llApply:
                // Leaves selection layout before ApplyModeDialog appears; the app selection is
                // still read later in onModeSelected.
                applyView.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
                showApplyDialog();
                break;
            case R.id.imgBtnAdd:
                AppUtils.showAd(new ClickCallback() {
                    @Override
                    public void onResult(Object o, int r) {
                        // Request code 200 matches the check in onActivityResult that reloads the
                        // list.
                        startActivityForResult(new Intent(getApplicationContext(), AddApplicationActivity.class), 200);
                    }
                });

                break;
            case R.id.imgMore:
                // Leaves selection mode, rebuilding a normal grid, before the popup opens with the
                // slide-in animation.
                if (selectMode) {
                    selectMode = false;
                    adapter = new AppGridAdapter(this, apps, selectMode, modes, ModeTypes.DEFAULT);
                    recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
                    recyclerView.setAdapter(adapter);
                    adapter.setModeListener(this);
                    applyView.setVisibility(View.GONE);
                    addButton.setVisibility(View.VISIBLE);
                }
                startActivity(new Intent(this, PopupActivity.class));
                overridePendingTransition(R.anim.righttoleft, R.anim.stable);
                break;
            case R.id.navHeard:
                DrawerLayout drawer = findViewById(R.id.drawer_layout);
                drawer.openDrawer(GravityCompat.START);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs right after onCreate, so the first launch loads the apps twice: once in
        // setupApps and once here.
        sortOrder = Prefs.getString(this, "load_text_sort", "name");
        refreshApps();

    }


    /**
     * Assigned in onCreate before the seeding check; ModeActivity builds its own ModeStore.
     */
    public ModeStore modeStore;

    /**
     * Lists launcher activities. Those with a non-empty package name and label, and whose package
     * name appears in the saved "app_selected" string, are added to appInfoStore. apps is then
     * rebuilt from appInfoStore's full contents.
     */
    private void loadInstalledApps() {
        // Re-read on each call so edits written by deleteSelectedApps or elsewhere take effect.
        selectedPackages = Prefs.getString(this, "app_selected", "");
        PackageManager pm = getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Launcher-category MAIN activities only, so apps without a launcher entry never appear.
        List<ResolveInfo> infoList = pm.queryIntentActivities(mainIntent, 0);
        for (ResolveInfo info : infoList) {
            final String packageName = info.activityInfo.packageName;
            final String appLabel = (String) info.loadLabel(pm);

            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(appLabel)) {
                // The size shown is the length of the APK at publicSourceDir, formatted by
                // FileSizeFormatter.
                File file = new File(info.activityInfo.applicationInfo.publicSourceDir);
                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(packageName);
                appInfo.setLabel(appLabel);
                appInfo.setSelected(true);
                appInfo.setSize(FileSizeFormatter.format((int) file.length()));

                try {
                    PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                    // The install time is read through reflection on PackageInfo; any of the three
                    // exceptions is only logged, and the loop continues.
                    firstInstallTime = PackageInfo.class.getField("firstInstallTime").getLong(packageInfo);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                // Stored as the decimal string of the millisecond value, e.g. 1500000000000
                // becomes "1500000000000".
                appInfo.setInstallTime(firstInstallTime + "");


                // Only launcher apps in the saved selection go into the store
                if ((";" + selectedPackages).contains(";" + packageName + ";")) {
                    appInfoStore.add(appInfo);
                }
            }


        }
        // The displayed list is exactly what appInfoStore holds, and every entry is marked selected.
        apps.clear();
        apps.addAll(appInfoStore.getAll());
        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).setSelected(true);
        }


    }


    /**
     * Clears the notification with id 999 each time the screen is created.
     */
    public void cancelNotification() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(999);
    }

    @Override
    public void onApplyToggled(boolean show) {
        // true switches to selection layout with a new adapter; false opens the sort dialog
        // instead.
        if (show) {
            applyView.setVisibility(View.VISIBLE);
            addButton.setVisibility(View.GONE);
            selectMode = true;
            adapter = new AppGridAdapter(this, apps, selectMode, modes, ModeTypes.DEFAULT);
            adapter.setModeListener(this);
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.setAdapter(adapter);
        } else {
            showSortDialog();
        }
    }

    @Override
    public void onModeSelected(ModeItem mode) {
        selectMode = false;
        selectedMode = mode;
        // Each selected row is stored as a new AppInfo that copies its fields and adds mode.id,
        // and appInfoStore.update is matched by package name.
        for (int i = 0; i < apps.size(); i++) {
            if (apps.get(i).isSelected()) {
                AppInfo appInfo = new AppInfo();
                appInfo.setPackageName(apps.get(i).getPackageName());
                appInfo.setLabel(apps.get(i).getLabel());
                appInfo.setSize(apps.get(i).getSize());
                appInfo.setInstallTime(apps.get(i).getInstallTime());
                appInfo.setModeId(mode.id);

                appInfoStore.update(appInfo, apps.get(i).getPackageName());

            }
        }

        // Reloaded from the store and all rows are marked selected again; selectMode was cleared
        // above, so the new adapter uses normal layout.
        apps.clear();
        apps.addAll(appInfoStore.getAll());
        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).setSelected(true);
        }
        adapter = new AppGridAdapter(this, apps, selectMode, modes, ModeTypes.DEFAULT);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        adapter.setModeListener(this);
        applyView.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);

    }

    @Override
    public void onModeChanged(AppInfo appInfo, ModeItem selectedMode) {
        // Same store write as onModeSelected, but for a single app tapped in the grid; the grid is
        // then rebuilt from the store.
        AppInfo newAppInfo = new AppInfo();
        newAppInfo.setPackageName(appInfo.getPackageName());
        newAppInfo.setLabel(appInfo.getLabel());
        newAppInfo.setSize(appInfo.getSize());
        newAppInfo.setInstallTime(appInfo.getInstallTime());
        newAppInfo.setModeId(selectedMode.id);

        appInfoStore.update(newAppInfo, appInfo.getPackageName());
        apps.clear();
        apps.addAll(appInfoStore.getAll());
        for (int i = 0; i < apps.size(); i++) {
            apps.get(i).setSelected(true);
        }
        adapter = new AppGridAdapter(this, apps, selectMode, modes, ModeTypes.DEFAULT);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        adapter.setModeListener(this);
        applyView.setVisibility(View.GONE);
        addButton.setVisibility(View.VISIBLE);
    }
}
