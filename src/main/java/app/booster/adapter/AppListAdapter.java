/*
 * Binds each AppInfo from a list it shares with its caller to one row, writing the check box tap
 * straight into the model. The sort order held here does not reorder the list; it only picks which
 * detail the row shows, and changing it rebinds every row.
 */
package app.booster.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvitix.gamebooster6.R;

import app.booster.core.model.AppInfo;
import app.booster.listener.SortController;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of the add screen: icon, label, a detail line and a check box that flips the app's
 * selected flag. The detail line shows the install date when sorted by "install", else the size.
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> implements SortController {
    /**
     * Held by reference, so changes the caller makes to the list appear after the next notify.
     */
    private List<AppInfo> apps;
    /**
     * Starts as "name"; any value other than "install" shows the size.
     */
    private String sortOrder = "name";

    public AppListAdapter(List<AppInfo> apps) {
        this.apps = apps;
    }

    /**
     * The adapter is its own SortController, so callers that set the order change this adapter's
     * rows directly.
     */
    public SortController getSortController() {
        return this;
    }

    @Override
    public void setSortOrder(String sortOrder) {
        // notifyDataSetChanged makes every visible row rebind and pick its detail text from the
        // new order.
        this.sortOrder = sortOrder;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {
        final AppInfo appInfo = apps.get(position);
        holder.iconImage.setImageDrawable(appInfo.getIcon());
        holder.labelText.setText(appInfo.getLabel());
        if (sortOrder.equals("install")) {
            // The install time is a string of epoch milliseconds; a non-numeric value makes
            // parseLong throw NumberFormatException.
            holder.detailText.setText(DateFormat.getDateInstance().format(new Date(Long.parseLong(appInfo.getInstallTime()))));
        } else {
            holder.detailText.setText(appInfo.getSize());
        }
        // The box is set from the model on each bind, so a recycled row never keeps another app's
        // tick.
        holder.selectBox.setChecked(appInfo.isSelected());
        // A click listener rather than a checked-change listener, so the setChecked call during
        // binding does not flip the model.
        holder.selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box has already toggled itself, and the model is flipped to match, so both
                // stay in step.
                appInfo.setSelected(!appInfo.isSelected());
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class AppViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconImage;
        private TextView labelText, detailText;
        private CheckBox selectBox;

        public AppViewHolder(View view) {
            super(view);
            iconImage = view.findViewById(R.id.imgIconApp);
            labelText = view.findViewById(R.id.txtLabelApp);
            detailText = view.findViewById(R.id.txtDetailApp);
            selectBox = view.findViewById(R.id.cbSelectApp);
        }
    }
}
