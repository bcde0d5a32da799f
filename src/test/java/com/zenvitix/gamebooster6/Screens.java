/*
 * Puts the Robolectric device into known states for the tests and drives its main looper. grant
 * sets both permissions the app checks, and installApp adds a launchable user app. launchMain, row
 * and image each end by running the main looper's pending tasks, because posted work otherwise
 * waits until the looper is idled.
 */
package com.zenvitix.gamebooster6;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts screens as the device does, for the tests.
 */
class Screens {

    static Application app() {
        // The application Robolectric creates for the current test.
        return RuntimeEnvironment.getApplication();
    }

    /** Grants or withholds notification policy access and the write-settings permission. */
    static void grant(boolean granted) {
        shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationPolicyAccessGranted(granted);
        // Write settings is an app op: MODE_ALLOWED grants it and MODE_ERRORED refuses it, so both
        // permissions always give the same answer.
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), app().getPackageName(), granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    static ActivityController<MainActivity> launchMain() {
        // The package manager's launch intent is what a launcher sends, so MainActivity starts
        // with the same action and category.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // setup runs create, start, post-create and resume and makes the window visible; idle then
        // runs whatever those steps posted.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    /** Installs a user app with a launcher activity, as the device lists it. */
    static void installApp(String packageName, String label, long installTime) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.firstInstallTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/data/app/" + packageName + ".apk";
        ShadowPackageManager packageManager = shadowOf(app().getPackageManager());
        packageManager.installPackage(info);
        // The blue icon is what BoosterTest's pixel checks expect at the icon's centre.
        packageManager.setApplicationIcon(packageName, new ColorDrawable(Color.BLUE));
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        // getLaunchIntentForPackage finds an app through an activity with a MAIN and LAUNCHER
        // filter; without it the booster would have nothing to start.
        packageManager.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(main, filter);
    }

    /** The view of the row at position, once the list is laid out. */
    static View row(RecyclerView list, int position) {
        // Idling first runs the list's layout. Before that, the holder can be null and reading
        // itemView throws.
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The picture that Glide loads into view on its own threads, once it is there. */
    static Drawable image(ImageView view) throws InterruptedException {
        // Polls up to 500 times, 20 ms apart (about 10 seconds), idling each time so Glide's
        // result posted to the main thread is applied; returns null if no picture arrives.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        return view.getDrawable();
    }

    static void idle() {
        // Runs every task queued on the main looper that is due now, without moving the clock, so
        // delayed tasks keep waiting.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
