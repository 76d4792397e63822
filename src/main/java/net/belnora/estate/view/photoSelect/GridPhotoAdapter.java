/*
 * Adapter for a photo grid backed by a list of image paths. getItemCount adds one extra position
 * past the photos while fewer than selectMax are held, and getItemViewType marks exactly that
 * position as the add cell. Both kinds of cell use the same item layout, and onBindViewHolder
 * switches the icon, the delete button and the click handlers per kind. Clicks read the holder's
 * adapter position at tap time, so they stay right after rows move or are removed.
 */
package net.belnora.estate.view.photoSelect;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.belnora.estate.R;

/**
 * Grid of picked photos (local paths) followed by an "add" cell while fewer than selectMax photos
 * are picked. The add cell (view type 1) reports onAddPicClick(0, position); a photo's delete
 * button reports onAddPicClick(1, position) and leaves the removal to the listener.
 */
public class GridPhotoAdapter extends RecyclerView.Adapter<GridPhotoAdapter.PhotoHolder> {

    private static final int TYPE_PHOTO = 0;
    /**
     * This is the same view type that DefaultItemTouchHelpCallback returns no movement for, so the
     * add cell cannot be dragged or swiped.
     */
    private static final int TYPE_ADD = 1;

    private final Context context;
    private final onAddPicClickListener addPicClickListener;
    private List<String> list = new ArrayList<>();
    /**
     * Once the list holds this many paths, the add cell disappears.
     */
    private int selectMax = 9;
    private OnItemClickListener itemClickListener;

    public GridPhotoAdapter(Context context, onAddPicClickListener addPicClickListener) {
        this.context = context;
        this.addPicClickListener = addPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Keeps the given list itself, so removals by the caller show up at the next notify.
     */
    public void setList(List<String> list) {
        this.list = list == null ? new ArrayList<String>() : list;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // Example with selectMax 9: 3 photos give 4 positions, with 0 to 2 as photos and 3 as the
        // add cell; 9 photos give 9 positions and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == list.size() ? TYPE_ADD : TYPE_PHOTO;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_grid_photo, parent, false);
        return new PhotoHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhotoHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // A recycled holder may still have a photo load pending; clearing it stops that load
            // from replacing the add icon.
            Glide.with(context).clear(holder.photo);
            holder.photo.setImageResource(R.drawable.ic_add_photo_view);
            // The delete button's visibility is set in both branches because holders are recycled
            // between the two kinds of cell.
            holder.delete.setVisibility(View.GONE);
            holder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (addPicClickListener != null) {
                        addPicClickListener.onAddPicClick(0, holder.getAdapterPosition());
                    }
                }
            });
            return;
        }
        holder.delete.setVisibility(View.VISIBLE);
        Glide.with(context).load(list.get(position)).apply(new RequestOptions().centerCrop()).into(holder.photo);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // NO_POSITION appears when the row was removed but its view is still on screen, so
                // the tap is dropped.
                if (index != RecyclerView.NO_POSITION && addPicClickListener != null) {
                    addPicClickListener.onAddPicClick(1, index);
                }
            }
        });
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final ImageView delete;

        PhotoHolder(View itemView) {
            super(itemView);
            photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            delete = (ImageView) itemView.findViewById(R.id.iv_delete);
        }
    }

    public interface onAddPicClickListener {
        /**
         * type 0: the add cell was tapped; type 1: the photo at position is to be deleted.
         */
        void onAddPicClick(int type, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
}
