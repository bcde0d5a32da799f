/*
 * Shows a RecyclerView list of drawable images, each inside a circular container, and tracks one
 * selected index in selectedPos. Binding loads each image with Glide and paints the container
 * green when its index equals selectedPos, otherwise plain. A tap updates selectedPos, repaints
 * the tapped item, asks the adapter to rebind the previously selected item, and then reports the
 * tapped index to the ItemClickListener. setClickListener must be called before any tap, because
 * the tap handler calls the listener without a null check.
 */
package app.booster.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zenvitix.gamebooster6.R;

import app.booster.core.listener.ItemClickListener;
import app.booster.core.listener.ItemSelectable;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> implements ItemSelectable {

    private Activity mActivity;

    private ItemClickListener onItemClickListener;

    /**
     * Index of the selected item, or -1 after a deselect; it starts at 0, so the first image shows
     * as selected on the first bind.
     */
    private int selectedPos = 0;

    /**
     * Drawable resource ids, one per item; getItemCount returns this array's length.
     */
    private int[] imageIds;

    public ImageAdapter(Activity context, int[] images) {
        mActivity = context;
        imageIds = images;
    }

    @NonNull
    @Override
    public ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ImageViewHolder holder, @NonNull final int position) {

        Glide.with(mActivity).asBitmap().load(imageIds[position]).into(holder.imageView);
        // tag 1 marks the item as unselected, tag 2 as selected
        holder.container.setTag(1);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int i = (int) holder.container.getTag();
                // Kept so the old selection can be rebound after selectedPos moves. Example:
                // selectedPos is 0 and item 3 is tapped, so item 3 turns green, selectedPos
                // becomes 3, and item 0 is rebound plain.
                int previousPos = selectedPos;
                // Every bind resets the tag to 1, so a freshly bound item always takes this
                // branch, and tapping the item already at selectedPos keeps it selected instead of
                // toggling it off.
                if (i == 1 || selectedPos == position) {
                    selectedPos = holder.getAdapterPosition();
                    holder.container.setBackground(mActivity.getResources().getDrawable(R.drawable.circle_green));
                    holder.container.setTag(2);

                } else {
                    selectedPos = -1;

                    holder.container.setBackground(mActivity.getResources().getDrawable(R.drawable.circle));

                    holder.container.setTag(1);

                }
                // Skipped after a deselect, since -1 is not a valid adapter position to rebind.
                if (previousPos != -1) {
                    notifyItemChanged(previousPos);
                }

                onItemClickListener.onItemClick(position);
            }
        });
        // Runs on every bind, so the rebind requested by notifyItemChanged is what removes the
        // green circle from the previous item.
        if (selectedPos == position) {
            holder.container.setBackground(mActivity.getResources().getDrawable(R.drawable.circle_green));
        } else {
            holder.container.setBackground(mActivity.getResources().getDrawable(R.drawable.circle));

        }
    }


    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public void selectPosition(int position) {
        // Only stores the index; no notify call is made, so the change shows when items are next
        // bound.
        selectedPos = position;
    }

    public ItemSelectable asSelectable() {
        return this;
    }


    public void setClickListener(ItemClickListener clickListener) {
        this.onItemClickListener = clickListener;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;
        private ImageView imageView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.imgImage);
            this.container = itemView.findViewById(R.id.rlView);
        }

    }
}
