/*
 * Shows a list of LocalMedia as a grid and lets the user remove items in place. The list is the
 * one source of truth: getItemCount and getItemViewType derive the extra add cell from its size
 * against selectMax, and onBindViewHolder binds either that cell or a picture. The delete handler
 * edits the list and sends the matching RecyclerView notifications. Item taps and the add cell go
 * to the single OnItemClickListener, if one is set.
 */
package com.galnera.mylibrary.widget.pictureselector;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnera.mylibrary.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picked pictures/videos with a delete button on each and, while fewer than
 * {@link #getSelectMax()} are picked, an "add" cell at the end that calls
 * {@link OnItemClickListener#openPicture()}.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private final LayoutInflater inflater;
    private final ArrayList<LocalMedia> data;
    /**
     * setSelectMax sends no notification, so the grid shows a new limit only after the next notify
     * call.
     */
    private int selectMax = 9;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);

        void openPicture();
    }

    public GridImageAdapter(Context context, List<LocalMedia> data) {
        this.inflater = LayoutInflater.from(context);
        // A list that is not an ArrayList is copied, so later changes to the caller's list are not
        // seen by the adapter.
        this.data = data instanceof ArrayList ? (ArrayList<LocalMedia>) data : new ArrayList<>(data);
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public int getSelectMax() {
        return selectMax;
    }

    /** The adapter's own list (the one passed in when it is an ArrayList); change it, then notify. */
    public ArrayList<LocalMedia> getData() {
        return data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, three items give four cells, the fourth being the add cell; nine items
        // give nine cells and no add cell.
        return data.size() < selectMax ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position data.size() exists only while the add cell is shown, so every other position is
        // a picture.
        return position == data.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            // Cancels any load still bound to this recycled image view, so it cannot replace the
            // add icon when it finishes.
            Glide.with(holder.image).clear(holder.image);
            holder.image.setImageResource(R.mipmap.ic_add_image);
            holder.delete.setVisibility(View.GONE);
            holder.duration.setVisibility(View.GONE);
            // Listeners are set on every bind because the holder may have been used for the other
            // cell type before.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.openPicture();
                }
            });
            return;
        }
        LocalMedia media = data.get(position);
        String path = media.getAvailablePath();
        Glide.with(holder.image)
                .load(path != null && PictureMimeType.isContent(path) ? Uri.parse(path) : path)
                .centerCrop()
                .placeholder(com.luck.picture.lib.R.drawable.ps_image_placeholder)
                .into(holder.image);
        if (PictureMimeType.isHasVideo(media.getMimeType())) {
            holder.duration.setVisibility(View.VISIBLE);
            holder.duration.setText(DateUtils.formatDurationTime(media.getDuration()));
        } else {
            holder.duration.setVisibility(View.GONE);
        }
        holder.delete.setVisibility(View.VISIBLE);
        holder.delete.setOnClickListener(v -> {
            // The position is read at click time because earlier removals shift cells after this
            // holder was bound; the size check keeps out the add cell and stale positions.
            int index = holder.getAbsoluteAdapterPosition();
            if (index == RecyclerView.NO_POSITION || index >= data.size()) {
                return;
            }
            boolean wasFull = data.size() >= selectMax;
            data.remove(index);
            notifyItemRemoved(index);
            // With selectMax 9 and nine items, removing index 2 leaves eight, so the add cell
            // comes back at position 8 and getItemCount is 9 again.
            if (wasFull && data.size() < selectMax) {
                notifyItemInserted(data.size()); // the add cell comes back
            }
            // Rebinds every cell from index to the end: seven cells in the example above (9 − 2).
            notifyItemRangeChanged(index, getItemCount() - index);
        });
        holder.itemView.setOnClickListener(v -> {
            int index = holder.getAbsoluteAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION && index < data.size()) {
                listener.onItemClick(v, index);
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView delete;
        final TextView duration;

        public ViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.fiv);
            delete = view.findViewById(R.id.iv_del);
            duration = view.findViewById(R.id.tv_duration);
        }
    }
}
