/*
 * Lists installed non-system apps, leaving out this app's own package and any package already
 * stored under "app_selected", so the user can pick more and append them to that
 * semicolon-separated preference. onCreate starts LoadAppsTask, which shows a loading dialog,
 * builds the list off the main thread and then creates the adapter. The sort order ("name" or
 * "install") is read from preferences, applied with AppSorter and the adapter's SortController,
 * and saved again when the user confirms it in the sort dialog. Saving returns RESULT_OK only when
 * at least one app is ticked.
 */
package com.zenvitix.gamebooster6;

import android.app.Activity;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.zenvitix.gamebooster6.ads.MyBaseActivityWithAds;

import app.booster.adapter.AppListAdapter;
import app.booster.listener.SortController;
import app.booster.core.model.AppInfo;
import app.booster.core.model.AppSorter;
import app.booster.core.model.FileSizeFormatter;
import app.booster.core.util.Prefs;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AddApplicationActivity extends MyBaseActivityWithAds implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    public UsageStatsManager mUsageStatsManager;
    public RecyclerView appsRecycler;
    /**
     * The adapter wraps this list directly. Sorting it in place and then calling
     * notifyDataSetChanged updates what is shown.
     */
    public List<AppInfo> appList;
    public AppListAdapter appAdapter;
    public TextView sortNameLabel, cancelButton, okButton;
    /**
     * Radio changes write to this field at once, even if the dialog is later cancelled. Only OK
     * sorts the list and saves the order.
     */
    public String sortOrder;
    public RadioGroup sortGroup;
    public RadioButton nameRadio, installRadio;
    public Dialog sortDialog, loadingDialog;
    public DateFormat mDateFormat;
    public List<String> packagesNamelist, appsLabel;
    public List<AppInfo> installedApps;
    public ImageView loadingImage;
    public SortController sortController;
    public int selectedCount = 0;
    public String selectedApps;
    public String savedApps;
    public List<String> selectedsList;


    //Khởi tạo views
    private void bindViews() {
        appsRecycler = findViewById(R.id.recycApps);
        sortNameLabel = findViewById(R.id.txtNameSort);
    }

    //Xử lý click: back, save, sắp xếp
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBackAdd:
                onBackPressed();
                break;
            case R.id.rlSave:
                saveSelectedApps();
                break;
            case R.id.rlSortApp:
                showSortDialog();
                break;
            case R.id.txtCancel:
                dismissSortDialog();
                break;

            case R.id.txtOkSort:
                // Sorts in place, refreshes the rows, then tells the adapter's SortController and
                // stores the order under "load_text_sort" so that loadSortPreference restores it
                // next time.
                AppSorter.sort(sortOrder, appList);
                appAdapter.notifyDataSetChanged();
                dismissSortDialog();

                sortController.setSortOrder(sortOrder);
                updateSortLabel(sortOrder);
                Prefs.putString(AddApplicationActivity.this, "load_text_sort", sortOrder);
                break;
        }
    }
    //Cập nhật nhãn kiểu sắp xếp
    private void updateSortLabel(String sortOrder) {
        // Any other value leaves the label as it was.
        if (sortOrder.equals("name")) {
            sortNameLabel.setText(getResources().getString(R.string.title_name));
        } else if (sortOrder.equals("install")) {
            sortNameLabel.setText(getResources().getString(R.string.title_time));
        }
    }

    //Dismiss loading dialog lúc add item cho các applications
    private void dismissLoadingDialog() {
        // loadingDialog is created in onPreExecute, and this is called only from onPostExecute, so
        // it is never null here.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //Dismiss sort dialog
    private void dismissSortDialog() {
        if (sortDialog.isShowing()) {
            sortDialog.dismiss();
        }
    }

    // Async task dùng để thực hiện 1 tiến trình khác
    public class LoadAppsTask extends AsyncTask {
        /**
         * Runs on the main thread before the background work starts. It shows an animated spinner
         * dialog that cannot be cancelled, so the user cannot act while the list is being built.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();

            loadingDialog = new Dialog(AddApplicationActivity.this, R.style.SpinnerDialogDropdown);
            loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            loadingDialog.setContentView(R.layout.dialog_loadding);
            loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
            loadingDialog.setCancelable(false);
            loadingImage = loadingDialog.findViewById(R.id.imgLoading);
            Glide.with(AddApplicationActivity.this).asGif().load("file:///android_asset/loadingspinner.gif").into(loadingImage);
            loadingDialog.show();
        }

        @Override
        public Object doInBackground(Object[] objects) {
            // This runs on a background thread. The fields assigned here are read on the main
            // thread only after onPostExecute.
            appList = loadInstalledApps(AddApplicationActivity.this);
            savedApps = Prefs.getString(getApplication(), "app_selected", "");
            // split drops trailing empty strings, so "a.b;c.d;" gives two names. An empty stored
            // value gives one empty string, which matches no package.
            for (String s : savedApps.split(";")) {
                selectedsList.add(s);
            }
            // Bỏ các app đã được chọn trước đó khỏi danh sách
            for (int i = 0; i < selectedsList.size(); i++) {
                for (int j = 0; j < appList.size(); j++) {
                    if (selectedsList.get(i).equals(appList.get(j).getPackageName()))
                        appList.remove(j);
                }
            }
            return null;
        }


        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            //Gọi class cha
            dismissLoadingDialog();
            // appAdapter and sortController only exist from this point on.
            setupAdapter();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_application);
        bindViews();
        appList = new ArrayList<>();
        mDateFormat = new SimpleDateFormat();
        packagesNamelist = new ArrayList<String>();
        appsLabel = new ArrayList<String>();
        installedApps = new ArrayList<AppInfo>();
        selectedsList = new ArrayList<String>();
        // The task runs asynchronously, and onPostExecute is queued on the main thread after
        // onCreate returns. So loadSortPreference sets sortOrder before setupAdapter reads it.
        new LoadAppsTask().execute();
        loadSortPreference();
    }

    //load lại setting cho sort dialog lúc trc lưu
    private void loadSortPreference() {
        // With nothing stored, the list is sorted by name.
        sortOrder = Prefs.getString(this, "load_text_sort", "name");
        if (sortOrder.equals("name")) {
            sortNameLabel.setText(getResources().getString(R.string.title_name));
        } else if (sortOrder.equals("install")) {
            sortNameLabel.setText(getResources().getString(R.string.title_time));
        }
    }

    // Khởi tạo adapter
    private void setupAdapter() {
        appAdapter = new AppListAdapter(appList);
        sortController = appAdapter.getSortController();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        appsRecycler.setLayoutManager(layoutManager);
        // Sorting before attaching the adapter means the first draw already shows the saved order.
        AppSorter.sort(sortOrder, appList);
        updateSortLabel(sortOrder);
        appsRecycler.setAdapter(appAdapter);
        sortController.setSortOrder(sortOrder);
    }


    //Lấy dữ liệu ở sort dialog
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The checked id is read from the group, which is the same value as i.
        int id = radioGroup.getCheckedRadioButtonId();
        if (id == R.id.rdName) {
            sortOrder = "name";
        } else if (id == R.id.rdTimeInstallation) {
            sortOrder = "install";
        }

    }

    // Lưu các app được select vào trong setting, phân cách bằng dấu ;
    private void saveSelectedApps() {
        selectedCount = 0;
        // New names are appended after the stored ones, each followed by ";". For example, stored
        // "a.b;" plus a ticked c.d gives "a.b;c.d;".
        selectedApps = Prefs.getString(getApplication(), "app_selected", "");
        for (int i = 0; i < appList.size(); i++) {
            if (appList.get(i).isSelected()) {
                selectedCount++;
                selectedApps = selectedApps + appList.get(i).getPackageName() + ";";
            }
        }
        // The result and the preference write happen only when at least one app is ticked;
        // otherwise a toast is shown and the screen stays open.
        if (selectedCount > 0 && selectedCount <= appList.size() ) {
            setResult(Activity.RESULT_OK);
            finish();
            // finish only schedules the close, so this write still runs.
            Prefs.putString(this, "app_selected", selectedApps);
        } else {
            Toast.makeText(this, getText(R.string.toast_defauletselect), Toast.LENGTH_LONG).show();
        }

    }

    //Hiển thị sort dialog và các sự kiện đi cùng
    private void showSortDialog() {
        // Each opening builds a new dialog and points its buttons and radio group at this
        // activity, so the txtCancel and txtOkSort cases in onClick handle it.
        sortDialog = new Dialog(AddApplicationActivity.this);
        sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        sortDialog.setContentView(R.layout.dialog_sort);
        sortDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        cancelButton = sortDialog.findViewById(R.id.txtCancel);
        okButton = sortDialog.findViewById(R.id.txtOkSort);
        sortGroup = sortDialog.findViewById(R.id.rdGroup);
        nameRadio = sortDialog.findViewById(R.id.rdName);
        installRadio = sortDialog.findViewById(R.id.rdTimeInstallation);
        sortGroup.setOnCheckedChangeListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // The listener is already set, so pre-checking a radio calls onCheckedChanged, which
        // writes back the same sortOrder.
        if (sortOrder.equals("name")) {
            nameRadio.setChecked(true);
        } else if (sortOrder.equals("install")) {
            installRadio.setChecked(true);
        }
        sortDialog.show();
    }


    // Load danh sách các ứng dụng đã cài đặt trong máy
    private List<AppInfo> loadInstalledApps(Context context){
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
        String packageContext = context.getPackageName();
        if (packageInfoList != null && !packageInfoList.isEmpty()){
            for (int i = 0; i < packageInfoList.size(); i++) {
                PackageInfo packageInfo = packageInfoList.get(i);
                try {
                    // This lookup is only for the system flag. If the package disappears between
                    // the two calls, NameNotFoundException is thrown and the package is skipped.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageInfo.packageName, 0);
                    String label = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                    Drawable icon = packageInfo.applicationInfo.loadIcon(packageManager);
                    String packageName = packageInfo.packageName;
                    File file = new File(packageInfo.applicationInfo.publicSourceDir);
                    // The APK's length in bytes is narrowed to int before FileSizeFormatter
                    // formats it.
                    String size = FileSizeFormatter.format((int) file.length());
                    // The first-install time is kept as epoch milliseconds written as a decimal
                    // string.
                    String installationTime = packageInfo.firstInstallTime+"";
                    AppInfo appInfo = new AppInfo();
                    appInfo.setLabel(label);
                    appInfo.setPackageName(packageName);
                    appInfo.setIcon(icon);
                    appInfo.setSize(size);
                    appInfo.setInstallTime(installationTime);
                    // An app is kept only when the FLAG_SYSTEM bit is clear and the package is not
                    // this app's own.
                    if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !packageContext.equals(appInfo.getPackageName())) {
                        installedApps.add(appInfo);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Returns the shared installedApps field, so appList and installedApps end up as the
            // same list object. When the package list is null or empty, the method returns null
            // instead.
            return installedApps;
        }
        return null;
    }

}
