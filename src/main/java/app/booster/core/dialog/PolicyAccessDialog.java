/*
 * Inflates a custom layout whose OK text view is the only wired action. Tapping it asks the
 * listener to open the policy settings and then dismisses the dialog. Closing the dialog any other
 * way calls nothing.
 */
package app.booster.core.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvitix.gamebooster6.R;

/**
 * Says that notification policy access is needed; OK asks the listener to open its settings.
 */
public class PolicyAccessDialog extends DialogFragment {
    /**
     * Set this before the dialog shows, because the OK click uses it without a null check.
     */
    private PolicyAccessListener policyAccessListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_notification_access, container, false);
        view.findViewById(R.id.txt_OkDialogNotification_access).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs first and the fragment is dismissed afterwards.
                policyAccessListener.openPolicySettings();
                dismiss();
            }
        });
        return view;
    }

    public void setPolicyAccessListener(PolicyAccessListener policyAccessListener) {
        this.policyAccessListener = policyAccessListener;
    }

    public interface PolicyAccessListener {
        void openPolicySettings();
    }
}
