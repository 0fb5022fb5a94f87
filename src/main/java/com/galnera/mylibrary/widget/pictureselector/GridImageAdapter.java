/*
 * Backs the picked-picture grid with the caller's own LocalMedia list. While the list holds fewer
 * than selectMax items, one add cell follows it at position list.size(). getItemCount and
 * getItemViewType work out that layout from the list on every call, so onBindViewHolder turns each
 * position into either the add cell or a picture cell. Deleting removes from the list directly and
 * notifies the RecyclerView; adding is left to the listener's openPicture and to whoever then
 * fills the list and notifies the adapter.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnera.mylibrary.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;

import java.util.ArrayList;

/**
 * The grid of picked pictures: one cell per picture with a delete badge (and the length for
 * videos and audio), followed by an "add" cell while fewer than selectMax are picked. Tapping a
 * picture or the add cell goes to the OnItemClickListener.
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;
    private final ArrayList<LocalMedia> list;
    /**
     * A default limit of 9 pictures; once the list reaches the limit, the add cell disappears.
     */
    private int selectMax = 9;
    private OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        /** The add cell was tapped. */
        void openPicture();

        /** The picture at position was tapped. */
        void onItemClick(View v, int position);
    }

    /**
     * The adapter shows and changes the given list itself (getData returns it).
     */
    public GridImageAdapter(Context context, ArrayList<LocalMedia> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public ArrayList<LocalMedia> getData() {
        return list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg;
        ImageView mIvDel;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mIvDel = view.findViewById(R.id.iv_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }

    @Override
    public int getItemCount() {
        // Example: with selectMax 9, three pictures give four cells, the last being the add cell,
        // and nine pictures give exactly nine cells.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last picture is the add cell; when the list is full,
        // getItemCount never reaches that position.
        return position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.mipmap.ic_add_image);
            holder.mImg.setOnClickListener(v -> {
                if (mItemClickListener != null) {
                    mItemClickListener.openPicture();
                }
            });
            // The add cell reuses the picture cell's views. The badge and duration are hidden and
            // the item click is cleared, because a recycled holder may still carry a picture's
            // settings.
            holder.mIvDel.setVisibility(View.INVISIBLE);
            holder.tvDuration.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Undoes the add cell's image click on a recycled holder, so taps on a picture reach the
        // item click set below.
        holder.mImg.setOnClickListener(null);
        holder.mImg.setClickable(false);
        holder.mIvDel.setVisibility(View.VISIBLE);
        holder.mIvDel.setImageResource(R.mipmap.ic_item_delete);
        holder.mIvDel.setOnClickListener(v -> {
            // The position is read at tap time, not kept from bind time, because earlier deletions
            // shift the items that remain.
            int index = holder.getAbsoluteAdapterPosition();
            if (index != RecyclerView.NO_POSITION && list.size() > index) {
                list.remove(index);
                notifyItemRemoved(index);
                // Rebinds the items from index on, so their views and click positions match their
                // new places.
                notifyItemRangeChanged(index, list.size());
            }
        });
        LocalMedia media = list.get(position);
        int chooseModel = media.getChooseModel();
        String availablePath = media.getAvailablePath();
        // A content uri that was neither cropped nor compressed goes to Glide as a Uri; any other
        // available path goes as a plain string.
        Object path = PictureMimeType.isContent(availablePath) && !media.isCut() && !media.isCompressed()
                ? Uri.parse(availablePath) : availablePath;
        boolean isAudio = chooseModel == SelectMimeType.ofAudio();
        // The duration label shows only for audio or video, with the matching icon; its text is
        // set even when it is hidden.
        holder.tvDuration.setVisibility(isAudio || PictureMimeType.isHasVideo(media.getMimeType())
                ? View.VISIBLE : View.GONE);
        holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                isAudio ? R.mipmap.ps_ic_audio : R.mipmap.ps_ic_video, 0, 0, 0);
        holder.tvDuration.setText(DateUtils.formatDurationTime(media.getDuration()));
        if (isAudio) {
            // Audio has no picture to load, so a fixed placeholder is shown instead.
            holder.mImg.setImageResource(R.drawable.ps_audio_placeholder);
        } else {
            Glide.with(holder.itemView.getContext())
                    .load(path)
                    .centerCrop()
                    .placeholder(R.color.app_color_f6)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(holder.mImg);
        }
        holder.itemView.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, holder.getAbsoluteAdapterPosition());
            }
        });
    }
}
