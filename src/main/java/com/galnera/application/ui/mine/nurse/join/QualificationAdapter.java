/*
 * Shows a grid of chosen media in a RecyclerView, with an extra add tile at the end while fewer
 * than selectMax items are held. The adapter keeps its own copy of the given list, and that copy
 * is what getData returns and what the delete paths shrink. Picking new media is left to the
 * OnItemClickListener: the add tile calls openPicture, and media tiles report taps through
 * onItemClick and long presses through OnItemLongClickListener. Media tiles attach those tap
 * handlers only if a listener was set when they were bound.
 */
package com.galnera.application.ui.mine.nurse.join;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galnera.hykn.R;
import com.galnera.mylibrary.widget.pictureselector.OnItemLongClickListener;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器
 */
public class QualificationAdapter extends RecyclerView.Adapter<QualificationAdapter.ViewHolder> {
    public static final String TAG = "PictureSelector";
    /**
     * View-type values: TYPE_CAMERA marks the trailing add tile, TYPE_PICTURE a media tile.
     */
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    private final LayoutInflater mInflater;

    /**
     * The adapter's own list; the constructor copies into it, so later changes to the caller's
     * list don't reach the grid, but getData hands out this list itself.
     */
    private final ArrayList<LocalMedia> list = new ArrayList<>();
    /**
     * Upper bound on items shown; once the list reaches it the add tile disappears. Defaults to 9.
     */
    private int selectMax = 9;

    /**
     * 点击添加图片跳转
     */
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener mItemLongClickListener;


    /**
     * openPicture is called from the add tile; onItemClick from a media tile with its position
     * read at tap time.
     */
    public interface OnItemClickListener {
        void openPicture();

        void onItemClick(View v, int position);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }


    /**
     * Copies the given items into the adapter's own list; passing null makes addAll throw.
     */
    public QualificationAdapter(Context context, List<LocalMedia> list) {
        mInflater = LayoutInflater.from(context);
        this.list.addAll(list);
    }

    /**
     * Holds the image, the delete badge and the duration label from gv_filter_image; the same
     * layout serves both view types.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImg, mIvDel;
        TextView tvDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mIvDel = view.findViewById(R.id.iv_del);
            tvDuration = view.findViewById(R.id.tv_duration);
        }
    }

    /**
     * Removes one item and tells the RecyclerView twice: first so the row animates out, then so
     * the rows from position onward rebind with their new positions. Out-of-range or NO_POSITION
     * values are ignored. Example: with 3 items, delete(1) leaves 2 and marks rows 1 and 2
     * changed.
     */
    public void delete(int position) {
        try {
            if (position != RecyclerView.NO_POSITION && list.size() > position) {
                list.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, list.size());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * No notify call follows, so the grid must be refreshed by the caller before the new cap shows
     * in the row count.
     */
    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public ArrayList<LocalMedia> getData() {
        return list;
    }


    /**
     * Removes from the list only, with no notification, so the caller must notify the
     * RecyclerView; a negative position makes list.remove throw.
     */
    public void remove(int position) {
        if (position < list.size()) {
            list.remove(position);
        }
    }


    @Override
    public int getItemCount() {
        // Counts one extra row for the add tile while below the cap. Example: selectMax 9 with 4
        // items gives 5 rows; with 9 items, 9 rows and no add tile.
        if (list.size() < selectMax) {
            return list.size() + 1;
        } else {
            return list.size();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // The add tile is the row just past the last item, which exists only when getItemCount
        // added it.
        if (isShowAddItem(position)) {
            return TYPE_CAMERA;
        } else {
            return TYPE_PICTURE;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both view types inflate the same layout; binding alone decides how a row looks.
        View view = mInflater.inflate(R.layout.gv_filter_image, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 创建一个取图片按钮的方法！其实就是一个if判断而已
     */
    private boolean isShowAddItem(int position) {
        // A position equal to the item count is the slot after the last item; with 4 items that is
        // position 4.
        int size = list.size();
        return position == size;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        //未达到最大数量，显示继续添加的图标
        if (getItemViewType(position) == TYPE_CAMERA) {
            // 这里是用一张“+”的图片作为一个自定义的相册图标，表示你还可以继续添加图片
            holder.mImg.setImageResource(com.galnera.application.R.mipmap.my_zhu_pic3);
            // The listener is read at click time, so one set after binding still gets the call.
            holder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.openPicture();
                    }
                }
            });
            // Hides the delete badge on the add tile; since holders are reused, the media branch
            // sets it back to VISIBLE.
            holder.mIvDel.setVisibility(View.INVISIBLE);
        } else {
            holder.mIvDel.setVisibility(View.VISIBLE);
            holder.mIvDel.setOnClickListener(v -> {
                // Reads the holder's position at click time instead of the bound position, since
                // earlier removals shift rows; the checks mirror delete().
                int index = holder.getAbsoluteAdapterPosition();
                if (index != RecyclerView.NO_POSITION && list.size() > index) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    notifyItemRangeChanged(index, list.size());
                }
            });
            LocalMedia media = list.get(position);
            // getChooseModel decides the audio branches below, while getMimeType decides whether
            // the duration label shows.
            int mimeType = media.getChooseModel();
            String availablePath = media.getAvailablePath();
            Object path;
            // A content URI is passed to Glide as a Uri unless the file was cropped or compressed,
            // in which case the available path is used as a plain string.
            if (PictureMimeType.isContent(availablePath) && !media.isCut() && !media.isCompressed()) {
                path = Uri.parse(availablePath);
            } else {
                path = availablePath;
            }
            long duration = media.getDuration();
            // Shows the duration label only for video MIME types; audio turns it back on just
            // below.
            holder.tvDuration.setVisibility(PictureMimeType.isHasVideo(media.getMimeType())
                    ? View.VISIBLE : View.GONE);
            if (mimeType == SelectMimeType.ofAudio()) {
                // 音频
                holder.tvDuration.setVisibility(View.VISIBLE);
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.mipmap.ps_ic_audio, 0, 0, 0);
            } else {
                // 视频
                holder.tvDuration.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.mipmap.ps_ic_video, 0, 0, 0);
            }
            // The duration is formatted and set even when the label is hidden.
            holder.tvDuration.setText(DateUtils.formatDurationTime(duration));
            // Audio gets a fixed placeholder image instead of loading its path through Glide.
            if (mimeType == SelectMimeType.ofAudio()) {
                holder.mImg.setImageResource(R.drawable.ps_audio_placeholder);
            } else {
                // Loads from path with a colour placeholder and caches both the source and the
                // transformed image on disk.
                Glide.with(holder.itemView.getContext())
                        .load(path)
                        .centerCrop()
                        .placeholder(R.color.app_color_f6)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(holder.mImg);
            }
            //itemView 的点击事件
            if (mItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    // The position is read when tapped, so it stays right after earlier rows were
                    // removed.
                    int adapterPosition = holder.getAbsoluteAdapterPosition();
                    mItemClickListener.onItemClick(v, adapterPosition);
                });
            }
            if (mItemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(v -> {
                    int adapterPosition = holder.getAbsoluteAdapterPosition();
                    mItemLongClickListener.onItemLongClick(holder, adapterPosition, v);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                });
            }
        }
    }
}
