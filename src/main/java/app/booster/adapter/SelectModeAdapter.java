/*
 * Shows modes as a single-choice list in which each row has the mode's icon, its name and a check
 * mark. selectedPosition holds the chosen row, with -1 for none. A tap stores the row, rebinds
 * every row so only that one shows the check icon, and passes the ModeItem to the
 * OnModeSelectedListener, which must be set through setListener before any tap.
 */
package app.booster.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvitix.gamebooster6.R;

import app.booster.core.model.ModeItem;

import java.util.List;

public class SelectModeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Context context;
    private LayoutInflater inflater;
    private int[] imageIds;
    private List<ModeItem> modes;
    private OnModeSelectedListener listener;

    public SelectModeAdapter(Context context, List<ModeItem> modes, int[] imageIds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.modes = modes;
        this.imageIds = imageIds;
    }
    /**
     * Starts at -1, so no row is checked until the user taps one.
     */
    private int selectedPosition = -1;
    public void setListener(OnModeSelectedListener listener) {
        this.listener = listener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = this.inflater.inflate(R.layout.item_select_mode, viewGroup, false);
        // Always creates this holder type, which is why onBindViewHolder can cast without
        // checking.
        return new SelectModeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final ModeItem modeItem = modes.get(position);
        // The icon is chosen by the mode's position field, which must be a valid index into
        // imageIds.
        Glide.with(context).asBitmap().load(imageIds[modeItem.position]).into(((SelectModeViewHolder) holder).imageView);
        ((SelectModeViewHolder) holder).nameText.setText(modeItem.name);
        if (selectedPosition == position) {
            Glide.with(context).load(R.drawable.ic_check).into(((SelectModeViewHolder) holder).checkIcon);
        } else {
            Glide.with(context).load(R.drawable.ic_uncheck).into(((SelectModeViewHolder) holder).checkIcon);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // A full refresh is used because the previously checked row is not stored
                // separately and must be redrawn with the unchecked icon.
                notifyDataSetChanged();
                listener.onModeSelected(modeItem);
            }
        });
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    public class SelectModeViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameText;
        ImageView checkIcon;

        public SelectModeViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imv_itemSelectMode);
            nameText = itemView.findViewById(R.id.txt_item_select_mode);
            checkIcon = itemView.findViewById(R.id.imv_CheckitemSelectMode);
        }
    }
    public interface OnModeSelectedListener {
        void onModeSelected(ModeItem item);
    }
}
