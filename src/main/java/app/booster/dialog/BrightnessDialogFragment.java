/*
 * Inflates three views and routes all their clicks to one onClick. The choice is passed on as the
 * view's displayed text, not as an id, so the listener gets whatever the layout shows, and the
 * sheet then closes.
 */
package app.booster.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvitix.gamebooster6.R;

import app.booster.listener.BrightnessTextListener;

/**
 * Bottom sheet with the brightness choices: 50%, 100% and auto. The tapped one's text goes to the
 * listener.
 */
public class BrightnessDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Must be set before a choice is tapped, because onClick uses it without a check.
     */
    private BrightnessTextListener textListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_brightness, container, false);
        view.findViewById(R.id.txtHalf).setOnClickListener(this);
        view.findViewById(R.id.txtFull).setOnClickListener(this);
        view.findViewById(R.id.txtAuto).setOnClickListener(this);
        return view;
    }

    public void setTextListener(BrightnessTextListener textListener) {
        this.textListener = textListener;
    }

    @Override
    public void onClick(View view) {
        // The cast needs each of the three clicked views to be a TextView.
        textListener.setBrightnessText(((TextView) view).getText().toString());
        dismiss();
    }
}
