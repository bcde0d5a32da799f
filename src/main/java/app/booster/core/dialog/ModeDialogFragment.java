/*
 * Builds a plain AlertDialog on the fragment's activity, so the fragment must be attached when the
 * dialog is created. The listener decides which mode is removed; this class only asks for
 * confirmation.
 */
package app.booster.core.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zenvitix.gamebooster6.R;

/**
 * Asks whether to delete the mode; yes tells the listener, no only closes.
 */
public class ModeDialogFragment extends DialogFragment {
    /**
     * Must be set before yes is tapped, because the click calls it directly.
     */
    private ModeDeleteListener deleteListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.title_delete_mode)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog buttons close the dialog on their own after the click, so no
                        // dismiss is needed here.
                        deleteListener.deleteSelectedMode();
                    }
                })
                .setNegativeButton(android.R.string.no, null)
                .create();
    }

    public void setDeleteListener(ModeDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface ModeDeleteListener {
        void deleteSelectedMode();
    }
}
