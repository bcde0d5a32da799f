/*
 * Robolectric tests that drive MainActivity, AddApplicationActivity, PopupActivity and the mode
 * dialogs by clicking views. They then check the grid text, the AppInfoStore rows and the
 * "app_selected" preference. Robolectric records started activities without running them, so each
 * screen is built from its captured intent and results are handed back with receiveResult. Most
 * tests reach screens and dialogs through the helpers, the way a user would.
 */
package com.zenvitix.gamebooster6;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.booster.core.dialog.ApplyModeDialog;
import app.booster.core.model.AppInfo;
import app.booster.core.store.AppInfoStore;
import app.booster.core.util.Prefs;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppGridTest {

    @Before
    public void setUp() {
        Screens.grant(true);
        // AsyncTask work then runs inline on the calling thread, so background loading is finished
        // before the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The last numbers act as install times. The assertions expect newest-first order to be
        // beta, Gamma, Alpha, and name order ignoring case to be Alpha, beta, Gamma.
        Screens.installApp("com.example.alpha", "Alpha", 1000);
        Screens.installApp("com.example.beta", "beta", 3000);
        Screens.installApp("com.example.gamma", "Gamma", 2000);
    }

    /**
     * Joins one text view from every row with spaces, giving strings such as "Alpha beta Gamma" to
     * compare.
     */
    private static String labels(RecyclerView list, int id) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            text.append(((TextView) Screens.row(list, i).findViewById(id)).getText()).append(' ');
        }
        return text.toString().trim();
    }

    /**
     * Taps the add button and checks that it was started for a result with request code 200. Then
     * builds the add screen from the captured intent.
     */
    private AddApplicationActivity openAddScreen(MainActivity main) {
        main.findViewById(R.id.imgBtnAdd).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(200, started.requestCode);
        AddApplicationActivity add = Robolectric.buildActivity(AddApplicationActivity.class, started.intent).setup().get();
        Screens.idle();
        return add;
    }

    /**
     * Preselects all three packages in the same ';'-terminated format that the first test expects
     * the add screen to save.
     */
    private MainActivity mainWithApps() {
        Prefs.putString(Screens.app(), "app_selected", "com.example.alpha;com.example.beta;com.example.gamma;");
        return Screens.launchMain().get();
    }

    /**
     * Uses the latest dialog, so the caller must have just opened the sort dialog. OK applies the
     * radio that was clicked.
     */
    private void sortBy(int radio) {
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(radio).performClick();
        sort.findViewById(R.id.txtOkSort).performClick();
    }

    /**
     * Also checks that main opened the popup with the righttoleft enter animation, and that a tap
     * finishes the popup.
     */
    private void openMoreMenuAndTap(MainActivity main, int item) {
        main.findViewById(R.id.imgMore).performClick();
        Intent popupIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(R.anim.righttoleft, shadowOf(main).getPendingTransitionEnterAnimationResourceId());
        Activity popup = Robolectric.buildActivity(com.zenvitix.gamebooster6.ui.PopupActivity.class, popupIntent).setup().get();
        popup.findViewById(item).performClick();
        assertTrue(popup.isFinishing());
        Screens.idle();
    }

    /**
     * The cast needs the root of ApplyModeDialog's view to be the list itself.
     */
    private void chooseMode(MainActivity main, int position) {
        Screens.idle();
        ApplyModeDialog dialog = (ApplyModeDialog) main.getSupportFragmentManager().findFragmentByTag("");
        Screens.row((RecyclerView) dialog.getView(), position).performClick();
        Screens.idle();
    }

    /**
     * Returns -1 when the package has no row, and 0 for a row that was never given a mode.
     */
    private static int modeOf(List<AppInfo> apps, String packageName) {
        for (AppInfo app : apps) {
            if (app.getPackageName().equals(packageName)) {
                return app.getModeId();
            }
        }
        return -1;
    }

    @Test
    public void addingTwoAppsPutsThemInTheGrid() throws InterruptedException {
        MainActivity main = Screens.launchMain().get();
        AddApplicationActivity add = openAddScreen(main);
        // The loading dialog must have been shown and already closed by the time the list is
        // checked.
        assertTrue(ShadowDialog.getShownDialogs().contains(add.loadingDialog));
        assertFalse(add.loadingDialog.isShowing());
        assertNotNull(Screens.image(add.loadingImage));
        RecyclerView list = add.findViewById(R.id.recycApps);
        assertEquals("Alpha beta Gamma", labels(list, R.id.txtLabelApp));

        // Saving with nothing checked must show a toast and keep the screen open.
        add.findViewById(R.id.rlSave).performClick();
        assertEquals(add.getString(R.string.toast_defauletselect), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // Checking rows 0 and 2 picks Alpha and Gamma, and the preference lists them in list
        // order.
        Screens.row(list, 0).findViewById(R.id.cbSelectApp).performClick();
        Screens.row(list, 2).findViewById(R.id.cbSelectApp).performClick();
        add.findViewById(R.id.rlSave).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("com.example.alpha;com.example.gamma;", Prefs.getString(add, "app_selected", ""));

        // Main gets RESULT_OK by hand before the grid is checked.
        shadowOf(main).receiveResult(new Intent(main, AddApplicationActivity.class), Activity.RESULT_OK, null);
        RecyclerView grid = main.findViewById(R.id.recyclerApp);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("Alpha Gamma", labels(grid, R.id.txtNameGameMain));
        assertEquals(2, new AppInfoStore(main).getAll().size());
    }

    @Test
    public void theAddListLeavesOutChosenAppsAndSortsByInstallTime() {
        // beta is already chosen, so the add list shows only Alpha and Gamma, in name order.
        Prefs.putString(Screens.app(), "app_selected", "com.example.beta;");
        AddApplicationActivity add = openAddScreen(Screens.launchMain().get());
        RecyclerView list = add.findViewById(R.id.recycApps);
        assertEquals("Alpha Gamma", labels(list, R.id.txtLabelApp));
        // Under name order the detail reads "0 B", which is FileSizeFormatter's text for zero
        // bytes. After the switch to install order it becomes a date.
        assertEquals("0 B", ((TextView) Screens.row(list, 1).findViewById(R.id.txtDetailApp)).getText().toString());

        add.findViewById(R.id.rlSortApp).performClick();
        sortBy(R.id.rdTimeInstallation);
        assertEquals("Gamma Alpha", labels(list, R.id.txtLabelApp));
        // Gamma's install time of 2000 ms appears as a date in the default locale.
        assertEquals(DateFormat.getDateInstance().format(new Date(2000)), ((TextView) Screens.row(list, 0).findViewById(R.id.txtDetailApp)).getText().toString());
        assertEquals(add.getString(R.string.title_time), ((TextView) add.findViewById(R.id.txtNameSort)).getText().toString());
        assertEquals("install", Prefs.getString(add, "load_text_sort", ""));

        // Cancelling after picking another radio must change neither the order nor the saved key.
        add.findViewById(R.id.rlSortApp).performClick();
        Dialog sort = ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.rdName).performClick();
        sort.findViewById(R.id.txtCancel).performClick();
        assertFalse(sort.isShowing());
        assertEquals("Gamma Alpha", labels(list, R.id.txtLabelApp));
        assertEquals("install", Prefs.getString(add, "load_text_sort", ""));
    }

    @Test
    public void moreMenuSortsTheGridAndTheOrderSurvivesARestart() {
        MainActivity main = mainWithApps();
        assertEquals("Alpha beta Gamma", labels((RecyclerView) main.findViewById(R.id.recyclerApp), R.id.txtNameGameMain));
        openMoreMenuAndTap(main, R.id.txtSort);
        sortBy(R.id.rdTimeInstallation);
        assertEquals("beta Gamma Alpha", labels((RecyclerView) main.findViewById(R.id.recyclerApp), R.id.txtNameGameMain));

        // A fresh MainActivity must come up in install order, so the choice was saved.
        MainActivity restarted = Screens.launchMain().get();
        assertEquals("beta Gamma Alpha", labels((RecyclerView) restarted.findViewById(R.id.recyclerApp), R.id.txtNameGameMain));
    }

    @Test
    public void selectModeAppliesAModeToTheCheckedAppsAndDeletesThem() throws InterruptedException {
        MainActivity main = mainWithApps();
        openMoreMenuAndTap(main, R.id.txtSelect);
        RecyclerView grid = main.findViewById(R.id.recyclerApp);
        // Selection mode shows the apply bar and the row checkboxes and hides the add button.
        assertEquals(View.VISIBLE, main.findViewById(R.id.llApplyView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.imgBtnAdd).getVisibility());
        assertEquals(View.VISIBLE, Screens.row(grid, 0).findViewById(R.id.cbMain).getVisibility());

        // The assertions below expect alpha and gamma to get the mode, and the clicked beta to
        // keep 0.
        Screens.row(grid, 1).findViewById(R.id.cbMain).performClick();
        main.findViewById(R.id.llApply).performClick();
        chooseMode(main, 1);
        List<AppInfo> stored = new AppInfoStore(main).getAll();
        assertEquals(main.modes.get(1).id, modeOf(stored, "com.example.alpha"));
        assertEquals(0, modeOf(stored, "com.example.beta"));
        assertEquals(main.modes.get(1).id, modeOf(stored, "com.example.gamma"));
        RecyclerView applied = main.findViewById(R.id.recyclerApp);
        // Only rows that have a mode show a mode image.
        assertNotNull(Screens.image((ImageView) Screens.row(applied, 0).findViewById(R.id.imgModeMain)));
        assertNull(((ImageView) Screens.row(applied, 1).findViewById(R.id.imgModeMain)).getDrawable());

        openMoreMenuAndTap(main, R.id.txtSelect);
        Screens.row((RecyclerView) main.findViewById(R.id.recyclerApp), 0).findViewById(R.id.cbMain).performClick();
        // As with apply, the clicked alpha row stays, and the other two leave the grid, the store
        // and the preference.
        main.findViewById(R.id.llDelete).performClick();
        assertEquals("Alpha", labels((RecyclerView) main.findViewById(R.id.recyclerApp), R.id.txtNameGameMain));
        assertEquals(1, new AppInfoStore(main).getAll().size());
        assertEquals("com.example.alpha;", Prefs.getString(main, "app_selected", ""));

        // A fresh MainActivity reading the same store must still find alpha's mode.
        MainActivity restarted = Screens.launchMain().get();
        assertEquals(main.modes.get(1).id, modeOf(new AppInfoStore(restarted).getAll(), "com.example.alpha"));

        // The add list now holds beta and Gamma in name order, so row 1 is Gamma.
        AddApplicationActivity add = openAddScreen(main);
        Screens.row((RecyclerView) add.findViewById(R.id.recycApps), 1).findViewById(R.id.cbSelectApp).performClick();
        add.findViewById(R.id.rlSave).performClick();
        shadowOf(main).receiveResult(new Intent(main, AddApplicationActivity.class), Activity.RESULT_OK, null);
        // Gamma's options dialog applies the mode in row 2 to Gamma alone.
        Screens.row((RecyclerView) main.findViewById(R.id.recyclerApp), 1).findViewById(R.id.rlClick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlApplyMode).performClick();
        chooseMode(main, 2);
        openMoreMenuAndTap(main, R.id.txtSelect);
        // Only Gamma is left after this delete, and it keeps its mode.
        Screens.row((RecyclerView) main.findViewById(R.id.recyclerApp), 1).findViewById(R.id.cbMain).performClick();
        main.findViewById(R.id.llDelete).performClick();
        assertEquals("Gamma", labels((RecyclerView) main.findViewById(R.id.recyclerApp), R.id.txtNameGameMain));
        assertEquals(main.modes.get(2).id, modeOf(new AppInfoStore(main).getAll(), "com.example.gamma"));
    }

    @Test
    public void aCellsOptionsApplyAModeToThatAppAndDeleteIt() {
        MainActivity main = mainWithApps();
        // The cell's options apply a mode to that one app (beta), while alpha keeps 0.
        Screens.row((RecyclerView) main.findViewById(R.id.recyclerApp), 1).findViewById(R.id.rlClick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlApplyMode).performClick();
        chooseMode(main, 2);
        List<AppInfo> stored = new AppInfoStore(main).getAll();
        assertEquals(main.modes.get(2).id, modeOf(stored, "com.example.beta"));
        assertEquals(0, modeOf(stored, "com.example.alpha"));

        // Delete from a cell's options removes alpha from the grid, the store and the preference,
        // with no further confirmation tap.
        Screens.row((RecyclerView) main.findViewById(R.id.recyclerApp), 0).findViewById(R.id.rlClick).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlDelete).performClick();
        assertEquals("beta Gamma", labels((RecyclerView) main.findViewById(R.id.recyclerApp), R.id.txtNameGameMain));
        assertEquals(2, new AppInfoStore(main).getAll().size());
        assertEquals("com.example.beta;com.example.gamma;", Prefs.getString(main, "app_selected", ""));
    }
}
