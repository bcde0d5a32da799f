/*
 * Drives the booster flow from start to finish on a Robolectric device. setUp installs a user app
 * called Alpha, stores three modes and selects Alpha. Each test then gives Alpha a mode id,
 * launches the main screen, taps Alpha's row, then the booster button, then the app icon. It reads
 * the device settings the mode should have written, the booster dialog's progress text, and
 * whether Alpha was started, both before and after the 500 ms the booster waits. The tests expect
 * mode ids 1, 2 and 3 for the modes in the order setUp adds them, and 0 for no mode.
 */
package com.zenvitix.gamebooster6;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.booster.core.dialog.PolicyAccessDialog;
import app.booster.core.model.AppInfo;
import app.booster.core.model.ModeItem;
import app.booster.core.store.AppInfoStore;
import app.booster.core.store.ModeStore;
import app.booster.core.util.Prefs;
import com.zenvitix.gamebooster6.ui.RoundRectCornerImageView;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BoosterTest {
    private Context app;

    @Before
    public void setUp() {
        app = Screens.app();
        // AsyncTasks run at once on the calling thread, so work started by a tap is finished
        // before the next assertion instead of waiting on a background pool.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Screens.installApp("com.example.alpha", "Alpha", 1000);
        ModeStore modes = new ModeStore(app);
        // The string fields map in order to mobile data, bluetooth, brightness, rotation, auto
        // backup and sound, as the stored fields read in ModesTest show. An empty value leaves
        // that setting as it was, which the mode 3 checks rely on.
        modes.add(new ModeItem("All on", "", 0, "mobidata_on", "bluetooth_on", "50%", "rotation_on", "backup_on", app.getString(R.string.title_on)));
        modes.add(new ModeItem("All off", "", 1, "mobidata_off", "bluetooth_off", "100%", "rotation_off", "backup_off", app.getString(R.string.title_off)));
        modes.add(new ModeItem("Auto", "", 2, "", "", app.getString(R.string.title_auto_brigh), "", "", app.getString(R.string.vibrate)));
        // Alpha's package followed by a semicolon, so the main screen lists Alpha and the helpers
        // can tap it at row 0.
        Prefs.putString(app, "app_selected", "com.example.alpha;");
    }

    private MainActivity mainWithAlphaInMode(int modeId) {
        // Alpha's record must be stored before the main screen starts, because the screen reads
        // the store while it launches; modeId 0 leaves Alpha without a mode.
        AppInfo alpha = new AppInfo();
        alpha.setPackageName("com.example.alpha");
        alpha.setLabel("Alpha");
        alpha.setSize("0 B");
        alpha.setInstallTime("1000");
        alpha.setModeId(modeId);
        new AppInfoStore(app).add(alpha);
        new AppInfoStore(app).update(alpha, "com.example.alpha");
        return Screens.launchMain().get();
    }

    /** Taps alpha's cell, then booster: returns the press dialog. */
    private Dialog pressDialog(MainActivity main) {
        // Each tap opens a new dialog, so after the second tap getLatestDialog returns the press
        // dialog and not the one opened by the first tap.
        Screens.row((RecyclerView) main.findViewById(R.id.recyclerApp), 0).findViewById(R.id.rlClick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlBooster).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Boosts alpha from its press dialog and returns the booster dialog, before the 500 ms. */
    private Dialog boost(MainActivity main) {
        pressDialog(main).findViewById(R.id.imgIconAppPress).performClick();
        // Runs the queued work without moving the clock, so the mode is applied and the booster
        // dialog shows, but the step scheduled 500 ms later has not run yet.
        Screens.idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private int system(String name) throws Settings.SettingNotFoundException {
        // Throws SettingNotFoundException if the value was never written, so a mode that skipped a
        // setting fails here instead of being compared against a default.
        return Settings.System.getInt(app.getContentResolver(), name);
    }

    private boolean bluetooth() {
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }

    private boolean wifi() {
        return ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }

    private int ringer() {
        return ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void boostingAppliesTheModeClearsTheOtherAppsAndLaunchesTheApp() throws Exception {
        Screens.grant(true);
        MainActivity main = mainWithAlphaInMode(1);
        Dialog press = pressDialog(main);
        // Lets the press dialog lay out, so the icon has a non-zero width and height; createBitmap
        // throws on a zero size.
        Screens.idle();
        RoundRectCornerImageView icon = press.findViewById(R.id.imgIconAppPress);
        Bitmap drawn = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));
        // The corner pixel is clear because the view rounds its corners, while the centre shows
        // the blue ColorDrawable that Screens.installApp sets as Alpha's icon.
        assertEquals(Color.TRANSPARENT, drawn.getPixel(0, 0));
        assertEquals(Color.BLUE, drawn.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));
        assertEquals("Alpha", text(press, R.id.txtNameApp));
        assertEquals("Size:0 B", text(press, R.id.txtSize));

        Dialog booster = boost(main);
        assertEquals("Alpha", text(booster, R.id.txtNameBooster));
        assertEquals("Size:0 B", text(booster, R.id.txtSizeBooster));
        CharSequence boosting = ((TextView) booster.findViewById(R.id.txtBoosting)).getText();
        // The text is set as styled HTML, so it is a Spanned and the bold tags do not appear in
        // its plain string.
        assertTrue(boosting instanceof Spanned);
        assertFalse(boosting.toString().contains("<b>"));
        // Before the delay, the percent field holds the number of installed non-system apps
        // followed by " %". The count is taken from the same package manager, so it follows
        // whatever Robolectric has installed.
        int userApps = 0;
        for (ApplicationInfo info : app.getPackageManager().getInstalledApplications(0)) {
            userApps += (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 ? 1 : 0;
        }
        assertEquals(userApps + " %", text(booster, R.id.txtPercentBoosting));
        // Mode 1 is "All on". The test reads mobidata_on from the Wi-Fi state, and expects
        // bluetooth on, manual brightness at 50% of 254 (127), rotation and sync on, and title_on
        // as the normal ringer.
        assertTrue(wifi());
        assertTrue(bluetooth());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(127, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(1, system(Settings.System.ACCELEROMETER_ROTATION));
        assertTrue(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ringer());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Moving the main looper clock 500 ms runs the delayed step: progress reads 100%, the
        // dialog closes and Alpha's launch intent is started.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("100%", text(booster, R.id.txtPercentBoosting));
        assertFalse(booster.isShowing());
        assertEquals("com.example.alpha", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void eachModeValueReachesTheDevice() throws Exception {
        Screens.grant(true);
        boost(mainWithAlphaInMode(2));
        // Mode 2 ("All off") turns every switch off, writes 100% as 254 and maps title_off to the
        // silent ringer.
        assertFalse(wifi());
        assertFalse(bluetooth());
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(254, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, system(Settings.System.ACCELEROMETER_ROTATION));
        assertFalse(ContentResolver.getMasterSyncAutomatically());
        assertEquals(AudioManager.RINGER_MODE_SILENT, ringer());

        boost(mainWithAlphaInMode(3));
        // Mode 3 sets only the brightness mode and the sound. Wi-Fi, bluetooth and the 254
        // brightness value keep what mode 2 left, and vibrate sets the vibrate ringer.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, system(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(254, system(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, ringer());
        assertFalse(wifi());
        assertFalse(bluetooth());
    }

    @Test
    public void withoutPolicyAccessThePolicyDialogOpensItsSettings() {
        // Without policy access the boost shows a PolicyAccessDialog, added under an empty tag,
        // instead of changing settings.
        Screens.grant(false);
        MainActivity main = mainWithAlphaInMode(1);
        // Drops any intents recorded during launch, so the next started activity read below comes
        // from the dialog's OK button.
        shadowOf(main).clearNextStartedActivities();
        boolean wifiBefore = wifi();
        boost(main);
        PolicyAccessDialog dialog = (PolicyAccessDialog) main.getSupportFragmentManager().findFragmentByTag("");
        dialog.getView().findViewById(R.id.txt_OkDialogNotification_access).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // Even after the delay nothing is launched and Wi-Fi is unchanged, so no part of the mode
        // was applied.
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(wifiBefore, wifi());
    }

    @Test
    public void anAppWithNoModeIsLaunchedWithNothingChanged() {
        Screens.grant(true);
        int ringerBefore = ringer();
        boolean wifiBefore = wifi(), bluetoothBefore = bluetooth(), syncBefore = ContentResolver.getMasterSyncAutomatically();
        // Mode id 0 leaves the ringer, Wi-Fi, bluetooth and sync as they were, but Alpha is still
        // launched after the delay.
        MainActivity main = mainWithAlphaInMode(0);
        boost(main);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(ringerBefore, ringer());
        assertEquals(wifiBefore, wifi());
        assertEquals(bluetoothBefore, bluetooth());
        assertEquals(syncBefore, ContentResolver.getMasterSyncAutomatically());
        assertEquals("com.example.alpha", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void anAppThatIsNoLongerInstalledIsNotLaunched() {
        Screens.grant(true);
        MainActivity main = mainWithAlphaInMode(1);
        // Removed after the main screen has listed it, so the press and booster dialogs still
        // open. The progress still reaches 100%, but no activity is started.
        shadowOf(app.getPackageManager()).removePackage("com.example.alpha");
        Dialog booster = boost(main);
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("100%", text(booster, R.id.txtPercentBoosting));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
