/*
 * Tests the main screen's first launch, its permission prompt, the navigation drawer and its
 * items, the settings switch and the notification posted on back. Each test launches MainActivity
 * through Screens and reads the intents it starts from Robolectric's record, oldest first, so the
 * order of getNextStartedActivity calls must match the order the screen started them.
 */
package com.zenvitix.gamebooster6;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.booster.core.model.ModeItem;
import app.booster.core.store.ModeStore;
import app.booster.core.util.Prefs;

import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static Intent chosen(Intent chooser) {
        // Share and email go through a chooser; this checks the wrapper and returns the intent
        // inside it.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void tapDrawerItem(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) Screens.app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void launchSeedsTheDefaultModesOnceAndShowsTheEmptyText() {
        Screens.grant(true);
        MainActivity main = Screens.launchMain().get();
        // With no app selected, the empty text replaces the list; with both permissions granted,
        // no prompt dialog appears.
        assertEquals(View.VISIBLE, main.findViewById(R.id.txtStrOne).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.recyclerApp).getVisibility());
        assertNull(ShadowDialog.getLatestDialog());

        // A second launch must not seed the modes again: three remain, the first named
        // title_name_long_play and the third at image position 6.
        Screens.launchMain();
        List<ModeItem> modes = new ModeStore(main).getAll();
        assertEquals(3, modes.size());
        assertEquals(main.getString(R.string.title_name_long_play), modes.get(0).name);
        assertEquals(6, modes.get(2).position);
    }

    @Test
    public void withoutPermissionsThePromptStaysUntilOkThenOpensBothSettings() {
        Screens.grant(false);
        MainActivity main = Screens.launchMain().get();
        Dialog prompt = ShadowDialog.getLatestDialog();
        // Back leaves the prompt open and touches outside do not cancel it, so OK is the only way
        // on.
        prompt.onBackPressed();
        assertTrue(prompt.isShowing());
        assertFalse(shadowOf(prompt).isCancelableOnTouchOutside());

        prompt.findViewById(R.id.txt_OkDialogNotification_access).performClick();
        assertFalse(prompt.isShowing());
        // OK starts two activities in this order: the write-settings screen for this package,
        // addressed by a package: URI, then the policy access screen.
        Intent writeSettings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, writeSettings.getAction());
        assertEquals("package:" + main.getPackageName(), writeSettings.getDataString());
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    /** Lets a second pass, drawing the window each frame as the device does, so animations run. */
    private static void drawFrames(MainActivity main) {
        // A 1×1 canvas is enough, since only the draw calls matter and not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Sixty steps of 16 ms move the clock about 960 ms, with a draw after each, so the
        // drawer's slide animation can finish.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void theDrawerOpensFromTheHeaderAndBackClosesItFirst() {
        Screens.grant(true);
        MainActivity main = Screens.launchMain().get();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The header opens the drawer from the start side; back then closes it without finishing
        // the activity.
        main.findViewById(R.id.navHeard).performClick();
        drawFrames(main);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        main.onBackPressed();
        drawFrames(main);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());
    }

    @Test
    public void drawerItemsOpenSettingsRateShareAndAbout() {
        Screens.grant(true);
        MainActivity main = Screens.launchMain().get();
        // Rate opens this package's store page; share sends the same address prefixed with
        // title_dowload.
        String storePage = "https://play.google.com/store/apps/details?id=" + main.getPackageName();

        tapDrawerItem(main, R.id.nav_settings);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapDrawerItem(main, R.id.nav_rate);
        assertEquals(storePage, shadowOf(main).getNextStartedActivity().getDataString());
        tapDrawerItem(main, R.id.nav_share);
        assertEquals(main.getString(R.string.title_dowload) + storePage, chosen(shadowOf(main).getNextStartedActivity()).getStringExtra(Intent.EXTRA_TEXT));

        tapDrawerItem(main, R.id.nav_about);
        Dialog about = ShadowDialog.getLatestDialog();
        // The privacy link starts a VIEW intent, the email link a chooser addressed to
        // title_link_email, and OK dismisses the dialog.
        about.findViewById(R.id.txtPrivacy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
        about.findViewById(R.id.txtEmail).performClick();
        assertArrayEquals(new String[]{main.getString(R.string.title_link_email)},
                chosen(shadowOf(main).getNextStartedActivity()).getStringArrayExtra(Intent.EXTRA_EMAIL));
        about.findViewById(R.id.btnOK).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void theSettingsSwitchIsKeptAcrossRestarts() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SwitchCompat notification = settings.findViewById(R.id.stNotification);
        // The switch starts off when nothing is stored. One tap stores true under "notification",
        // and a new SettingsActivity shows it checked.
        assertFalse(notification.isChecked());
        notification.performClick();
        assertTrue(Prefs.getBoolean(settings, "notification", false));

        SettingsActivity restarted = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertTrue(((SwitchCompat) restarted.findViewById(R.id.stNotification)).isChecked());
    }

    @Test
    public void backPostsTheNotificationOnlyWhenItIsOnAndStartingCancelsIt() throws Exception {
        Screens.grant(true);
        // With the preference unset, back posts no notification.
        Screens.launchMain().get().onBackPressed();
        Screens.idle();
        assertEquals(0, shadowOf(notifications()).size());

        Prefs.putBoolean(Screens.app(), "notification", true);
        MainActivity main = Screens.launchMain().get();
        main.onBackPressed();
        Screens.idle();
        assertTrue(main.isFinishing());
        // With the preference on, back finishes the screen and posts notification 999, whose
        // content intent reopens MainActivity.
        Notification posted = shadowOf(notifications()).getNotification(999);
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());

        // Starting MainActivity from that intent cancels notification 999.
        Robolectric.buildActivity(MainActivity.class, opens).setup();
        assertNull(shadowOf(notifications()).getNotification(999));
    }
}
