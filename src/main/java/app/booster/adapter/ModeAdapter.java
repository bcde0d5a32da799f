/*
 * Lists saved modes, each with its icon, name and title, and offers two actions per row. A long
 * press stores the row's name and index in shared fields and opens a ModeDialogFragment, whose
 * delete action calls back into deleteSelectedMode to remove the mode from ModeStore and from the
 * list. A tap goes through AppUtils.showAd, and when the callback fires, the row's fields are
 * packed into an Intent that opens AddAndUpdateModeActivity for a result. The context passed in
 * must be an Activity, and an AppCompatActivity for the long press, because both paths cast it.
 */
package app.booster.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenvitix.gamebooster6.AddAndUpdateModeActivity;
import com.zenvitix.gamebooster6.R;

import app.booster.core.util.AppUtils;
import app.booster.core.util.ClickCallback;
import app.booster.core.store.ModeStore;
import app.booster.core.dialog.ModeDialogFragment;
import app.booster.core.model.ModeItem;

import java.util.ArrayList;

/**
 * Display list of modes
 */
public class ModeAdapter extends RecyclerView.Adapter<ModeAdapter.ModeViewHolder> implements View.OnClickListener, ModeDialogFragment.ModeDeleteListener {
    private Context context;
    private ArrayList<ModeItem> modes;
    /**
     * Name and index of the row last long-pressed; deleteSelectedMode uses both, so they must
     * describe the same row.
     */
    private String modeName;
    private int selectedIndex;
    /**
     * Drawable ids looked up by each ModeItem's position field, not by its row index.
     */
    private int[] imageIds;
    /**
     * Overwritten on every bind, so it holds whichever row was bound last.
     */
    private ModeItem mode;

    public ModeAdapter(Context context, ArrayList<ModeItem> modes, int[] imageIds) {
        this.context = context;
        this.modes = modes;
        this.imageIds = imageIds;
    }

    @Override
    public ModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.item_mode, parent, false);
        return new ModeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ModeViewHolder holder, final int position) {
        mode = modes.get(position);
        // The mode's position must be a valid index into imageIds.
        Glide.with(context).asBitmap().load(imageIds[mode.position]).into(holder.imageView);

        holder.nameText.setText(mode.name);
        holder.titleText.setText(mode.title);
        // The listener captures the row index at bind time; the full refresh after a deletion
        // rebinds rows so each listener gets the current index.
        holder.itemLayout.setOnClickListener(new ModeItemClickListener(this, position));
        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                modeName = modes.get(position).name;
                selectedIndex = position;
                ModeDialogFragment modeDialogFragment = new ModeDialogFragment();
                modeDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "");
                // The adapter registers itself, so confirming deletion in the dialog runs
                // deleteSelectedMode with the name and index stored just above.
                modeDialogFragment.setDeleteListener(ModeAdapter.this);
                // Returning true consumes the long press, so lifting the finger does not also open
                // the editor.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void deleteSelectedMode() {
            // Removes the stored mode by the saved name, then the list row at the saved index, and
            // refreshes every row so the indices held by the click listeners match the shorter
            // list.
            ModeStore modeStore = new ModeStore(context);
            modeStore.deleteMode(modeName);
            modes.remove(selectedIndex);
            notifyDataSetChanged();
    }

    public class ModeViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleText;
        private TextView nameText;
        private RelativeLayout itemLayout;

        public ModeViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.imgModeSelect);
            this.nameText = itemView.findViewById(R.id.txtNameMode);
            this.titleText = itemView.findViewById(R.id.txtTitleItemMode);
            this.itemLayout = itemView.findViewById(R.id.rlClickModeItem);
        }
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    /**
     * An {@link android.view.View.OnClickListener} that shows the update mode item.
     */
    private class ModeItemClickListener implements View.OnClickListener {
        /**
         * Adapter and row index this tap refers to; the update callback reads the list through
         * them when it fires.
         */
        private final ModeAdapter adapter;
        private final int position;

        ModeItemClickListener(ModeAdapter adapter, int position) {
            this.adapter = adapter;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The editor opens only when showAd invokes the callback's onResult, not directly from
            // the tap.
            AppUtils.showAd(new ModeUpdateCallback(this));
        }

        /**
         * A {@link ClickCallback} that shows the update mode view.
         */
        private class ModeUpdateCallback implements ClickCallback {
            private final ModeItemClickListener itemClickListener;

            ModeUpdateCallback(ModeItemClickListener itemClickListener) {
                this.itemClickListener = itemClickListener;
            }

            @Override
            public void onResult(Object result, int indexOfMode) {
                Intent intent = new Intent(itemClickListener.adapter.context, AddAndUpdateModeActivity.class);
                // The launch is marked with send_view set to update, and the whole ModeItem is
                // sent under the id key alongside its individual fields.
                intent.putExtra("send_view","update");
                intent.putExtra("id",itemClickListener.adapter.modes.get(itemClickListener.position));
                intent.putExtra("name_mode",itemClickListener.adapter.modes.get(itemClickListener.position).name);
                intent.putExtra("title",itemClickListener.adapter.modes.get(itemClickListener.position).title);
                // The icon index is converted to a String by concatenation, unlike the other
                // fields, which are passed as they are.
                intent.putExtra("positon",itemClickListener.adapter.modes.get(itemClickListener.position).position+"");
                intent.putExtra("mobidata",itemClickListener.adapter.modes.get(itemClickListener.position).mobileData);
                intent.putExtra("bluetooth",itemClickListener.adapter.modes.get(itemClickListener.position).bluetooth);
                intent.putExtra("brighy",itemClickListener.adapter.modes.get(itemClickListener.position).brightness);
                intent.putExtra("rotation",itemClickListener.adapter.modes.get(itemClickListener.position).rotation);
                intent.putExtra("auto_back_up",itemClickListener.adapter.modes.get(itemClickListener.position).autoBackup);
                intent.putExtra("sound",itemClickListener.adapter.modes.get(itemClickListener.position).sound);

                ((Activity)itemClickListener.adapter.context).startActivityForResult(intent, 200);
            }
        }
    }
}
