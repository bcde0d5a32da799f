/*
 * Shows every stored mode in a vertical list and hands the tapped one back to the caller.
 * onCreateView reads ModeStore and gives the rows to SelectModeAdapter, with this dialog as the
 * adapter's listener. A tap comes back through onModeSelected, which passes the item to the
 * listener set by setModeSelectListener and then closes the dialog.
 */
package app.booster.core.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvitix.gamebooster6.R;

import app.booster.adapter.SelectModeAdapter;
import app.booster.core.model.ModeItem;
import app.booster.core.model.ModeTypes;
import app.booster.core.store.ModeStore;

/**
 * Lists the stored modes; the one tapped goes to the listener and the dialog closes.
 */
public class ApplyModeDialog extends DialogFragment implements SelectModeAdapter.OnModeSelectedListener {
    /**
     * Set this before the dialog is shown, because onModeSelected calls it with no null check.
     */
    private ModeSelectListener modeSelectListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_apply_mode, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerSelectMode);
        // Modes are read again, in id order, each time the view is built. ModeTypes.DEFAULT lets
        // the adapter draw each mode's image from its position.
        SelectModeAdapter adapter = new SelectModeAdapter(getContext(), new ModeStore(getContext()).getAll(), ModeTypes.DEFAULT);
        adapter.setListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    public void setModeSelectListener(ModeSelectListener modeSelectListener) {
        this.modeSelectListener = modeSelectListener;
    }

    @Override
    public void onModeSelected(ModeItem item) {
        modeSelectListener.onModeSelected(item);
        dismiss();
    }

    public interface ModeSelectListener {
        void onModeSelected(ModeItem mode);
    }
}
