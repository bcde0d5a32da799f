/*
 * Tests the mode list screen and its editor. Before each test the main screen opens ModeActivity
 * from the drawer, and the test builds it from the intent the main screen started. Adding or
 * editing a mode starts AddAndUpdateModeActivity for a result. The test builds the editor from
 * that intent, taps save and hands the editor's result back to ModeActivity itself, since
 * separately built activities do not pass results to each other. Stored modes are then read back
 * through ModeStore and through the list rows.
 */
package com.zenvitix.gamebooster6;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.booster.core.dialog.ApplyModeDialog;
import app.booster.core.dialog.ModeDialogFragment;
import app.booster.core.model.ModeItem;
import app.booster.core.store.ModeStore;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModesTest {
    /**
     * Kept so the adding test can check that a new mode reaches the main screen's apply dialog.
     */
    private MainActivity main;
    private ModeActivity modes;

    @Before
    public void openModesFromTheDrawer() {
        Screens.grant(true);
        main = Screens.launchMain().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_mode, 0);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ModeActivity.class.getName(), started.getComponent().getClassName());
        modes = Robolectric.buildActivity(ModeActivity.class, started).setup().get();
    }

    private RecyclerView list() {
        return modes.findViewById(R.id.recyclerMode);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the editor that the mode screen started, and returns it with the request. */
    private AddAndUpdateModeActivity editor(ShadowActivity.IntentForResult started) {
        // Both the add button and a row tap start the editor with request code 200.
        assertEquals(200, started.requestCode);
        return Robolectric.buildActivity(AddAndUpdateModeActivity.class, started.intent).setup().get();
    }

    private void saveInto(AddAndUpdateModeActivity editor) {
        editor.findViewById(R.id.rlSave).performClick();
        // Save finishes the editor only when its input passes its checks.
        assertTrue(editor.isFinishing());
        // The request intent names the editor's class, so Robolectric matches it to the pending
        // request. The editor's own result code and data are passed on as the system would deliver
        // them.
        shadowOf(modes).receiveResult(new Intent(modes, AddAndUpdateModeActivity.class), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void theListShowsTheStoredModes() throws InterruptedException {
        // The three modes seeded on first launch.
        assertEquals(3, list().getAdapter().getItemCount());
        View first = Screens.row(list(), 0);
        assertEquals(modes.getString(R.string.title_name_long_play), text(first, R.id.txtNameMode));
        assertEquals(modes.getString(R.string.title_long_play), text(first, R.id.txtTitleItemMode));
        // The mode picture is loaded through Glide off the main thread, so the helper polls until
        // it arrives.
        assertNotNull(Screens.image((ImageView) first.findViewById(R.id.imgModeSelect)));

        modes.findViewById(R.id.imgBackMode).performClick();
        assertTrue(modes.isFinishing());
    }

    @Test
    public void addingAModeStoresItListsItAndOffersItToTheMainScreen() {
        modes.findViewById(R.id.rlAddMode).performClick();
        AddAndUpdateModeActivity editor = editor(shadowOf(modes).getNextStartedActivityForResult());

        // Saving with an empty name shows the title_warning toast and keeps the editor open.
        editor.findViewById(R.id.rlSave).performClick();
        assertEquals(editor.getString(R.string.title_warning), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());

        ((EditText) editor.findViewById(R.id.edtName)).setText("Racing");
        // Row 4 of the picture list becomes the stored position, 4.
        Screens.row((RecyclerView) editor.findViewById(R.id.recycImage), 4).performClick();
        // A new mode starts with its switches off. Tapping mobile data and auto backup turns those
        // on, while bluetooth and rotation stay off, as the stored values below show.
        editor.findViewById(R.id.stMobiData).performClick();
        editor.findViewById(R.id.stAuto).performClick();
        editor.findViewById(R.id.rlBrigymess).performClick();
        Screens.idle();
        // Brightness is picked in a fragment tagged dialog_fragment_bottom; its txtFull choice
        // sets 100%.
        editor.getSupportFragmentManager().findFragmentByTag("dialog_fragment_bottom").getView().findViewById(R.id.txtFull).performClick();
        assertEquals("100%", text(editor.getWindow().getDecorView(), R.id.txtPercentBrigymess));
        // Each tap moves the sound to its next value; two taps from a new mode's default give
        // vibrate.
        editor.findViewById(R.id.rlSound).performClick();
        editor.findViewById(R.id.rlSound).performClick();
        assertEquals(editor.getString(R.string.vibrate), text(editor.getWindow().getDecorView(), R.id.txtOnandOff));
        saveInto(editor);

        List<ModeItem> stored = new ModeStore(modes).getAll();
        // The new mode is appended after the three seeded ones and gets the custom title.
        ModeItem added = stored.get(3);
        assertEquals("Racing", added.name);
        assertEquals(modes.getString(R.string.title_custom_model), added.title);
        assertEquals(4, added.position);
        assertEquals("mobidata_on", added.mobileData);
        assertEquals("bluetooth_off", added.bluetooth);
        assertEquals("100%", added.brightness);
        assertEquals("rotation_off", added.rotation);
        assertEquals("backup_on", added.autoBackup);
        assertEquals(editor.getString(R.string.vibrate), added.sound);
        assertEquals("Racing", text(Screens.row(list(), 3), R.id.txtNameMode));

        // With apply on, the apply dialog lists four modes, so the main screen reads the same
        // store the editor wrote.
        main.onApplyToggled(true);
        main.findViewById(R.id.llApply).performClick();
        Screens.idle();
        ApplyModeDialog dialog = (ApplyModeDialog) main.getSupportFragmentManager().findFragmentByTag("");
        assertEquals(4, ((RecyclerView) dialog.getView()).getAdapter().getItemCount());
    }

    @Test
    public void editingAModeShowsItsValuesAndUpdatesItUnderTheSameId() {
        // The first mode's id is compared after saving, to show the row was updated in place and
        // not added.
        int id = new ModeStore(modes).getAll().get(0).id;
        Screens.row(list(), 0).performClick();
        AddAndUpdateModeActivity editor = editor(shadowOf(modes).getNextStartedActivityForResult());
        EditText name = editor.findViewById(R.id.edtName);
        // Runs the editor's posted work, including moving the cursor to the end of the name.
        Screens.idle();
        assertEquals(modes.getString(R.string.title_name_long_play), name.getText().toString());
        assertEquals(name.length(), name.getSelectionStart());
        // The editor shows the first mode's seeded values: mobile data and rotation on, bluetooth
        // and auto brightness off, 50% brightness, and its picture at position 2 ringed with
        // circle_green.
        assertTrue(((SwitchCompat) editor.findViewById(R.id.stMobiData)).isChecked());
        assertFalse(((SwitchCompat) editor.findViewById(R.id.stBluetooth)).isChecked());
        assertTrue(((SwitchCompat) editor.findViewById(R.id.stRotation)).isChecked());
        assertFalse(((SwitchCompat) editor.findViewById(R.id.stAuto)).isChecked());
        assertEquals("50%", text(editor.getWindow().getDecorView(), R.id.txtPercentBrigymess));
        View highlighted = Screens.row((RecyclerView) editor.findViewById(R.id.recycImage), 2);
        assertEquals(R.drawable.circle_green, shadowOf(highlighted.getBackground()).getCreatedFromResId());

        name.setText("Marathon");
        // From this mode's stored sound, one tap gives title_on, while on the second mode one tap
        // gives vibrate, so the cycle starts at the mode's current sound.
        editor.findViewById(R.id.rlSound).performClick();
        assertEquals(editor.getString(R.string.title_on), text(editor.getWindow().getDecorView(), R.id.txtOnandOff));
        editor.findViewById(R.id.stBluetooth).performClick();
        saveInto(editor);

        List<ModeItem> stored = new ModeStore(modes).getAll();
        assertEquals(3, stored.size());
        assertEquals(id, stored.get(0).id);
        assertEquals("Marathon", stored.get(0).name);
        assertEquals("bluetooth_on", stored.get(0).bluetooth);
        assertEquals(editor.getString(R.string.title_on), stored.get(0).sound);
        assertEquals("Marathon", text(Screens.row(list(), 0), R.id.txtNameMode));

        // Back finishes the editor without a result being handed on.
        editor.findViewById(R.id.imgBackAdd).performClick();
        assertTrue(editor.isFinishing());

        Screens.row(list(), 1).performClick();
        AddAndUpdateModeActivity second = editor(shadowOf(modes).getNextStartedActivityForResult());
        second.findViewById(R.id.rlSound).performClick();
        assertEquals(second.getString(R.string.vibrate), text(second.getWindow().getDecorView(), R.id.txtOnandOff));
    }

    private AlertDialog longPress(int position) {
        // performLongClick returns true only when a listener consumed it. The long press starts no
        // activity and shows a confirm dialog fragment under an empty tag.
        assertTrue(Screens.row(list(), position).performLongClick());
        Screens.idle();
        assertEquals(null, shadowOf(modes).getNextStartedActivity());
        return (AlertDialog) ((ModeDialogFragment) modes.getSupportFragmentManager().findFragmentByTag("")).getDialog();
    }

    @Test
    public void aLongPressDeletesAModeOnlyWhenConfirmed() {
        // Cancel keeps all three modes.
        longPress(1).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(3, new ModeStore(modes).count());

        // Confirm deletes row 1, and the former third mode, offline play, moves up into row 1.
        longPress(1).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(2, new ModeStore(modes).count());
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals(modes.getString(R.string.title_name_offline_play), text(Screens.row(list(), 1), R.id.txtNameMode));
    }
}
