/*
 * Shows one group's photos as a grid of thumbnails, each with a selection box. Binding loads the
 * image with Glide and draws the box from the photo's selected flag. Tapping the thumbnail opens
 * the detail screen with the photo's path. Tapping the box flips the flag on the SimilarPhoto
 * object itself and reports the signed size change to the registered OnItemSelectListener. Because
 * the flag lives on the list items, the parent adapter and the activity read the same objects and
 * see the change.
 */
package com.belnofen.cleaner.vip.similarphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.vip.similarphoto.bean.SimilarPhoto;
import com.safedk.android.utils.Logger;

import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {
    /**
     * Held by reference, so the selected flags changed here are on the objects the caller passed
     * in.
     */
    private List<SimilarPhoto> photoList;
    private Context mContext;
    private boolean iSelectAll = false;
    private OnItemSelectListener onSelectListener;

    public interface OnItemSelectListener {
        void onItemSelect(View view, int position, long size);
    }

    public PhotoListAdapter(Context context, List<SimilarPhoto> photoGroupList) {
        this.photoList = photoGroupList;
        mContext = context;
    }

    /**
     * Flips the photo's selection and the box image, then reports the signed size delta. A 3 MB
     * photo gives +3 MB when selected and -3 MB when cleared, so a caller that adds each delta
     * keeps a correct running total.
     */
    private void imgSelect(ImageView imageView, int position) {
        long cleanSize;
        SimilarPhoto similarPhoto = photoList.get(position);
        long mSize = similarPhoto.getSize();
        if (similarPhoto.isSelected()) {
            imageView.setImageResource(R.drawable.checkbox_offline);
            similarPhoto.setSelected(false);
            cleanSize = -mSize;
        } else {
            imageView.setImageResource(R.drawable.similar_selected_bg);
            cleanSize = mSize;
            similarPhoto.setSelected(true);
        }
        // The listener is optional; without one the flag and image still change.
        if (onSelectListener != null) {
            onSelectListener.onItemSelect(imageView, position, cleanSize);
        }
    }

    @Override
    public int getItemCount() {
        return photoList.size() > 0 ? photoList.size() : 0;
    }

    public void setOnSelectListener(OnItemSelectListener onItemSelectListener){
        this.onSelectListener = onItemSelectListener;
    }

    public void setSelectAll(boolean iSelectAll) {
        this.iSelectAll = iSelectAll;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, @SuppressLint("RecyclerView") int position) {
        SimilarPhoto similarPhoto = photoList.get(position);
        // Glide loads the file path into the thumbnail, and dontAnimate turns off its transition.
        Glide.with(mContext).load(photoList.get(position).getPath()).dontAnimate().into(holder.imgPhoto);
        // The box is redrawn from the flag on every bind because a recycled view may still show
        // another photo's state.
        if (similarPhoto.isSelected()) {
            holder.imgSelectPhoto.setImageResource(R.drawable.similar_selected_bg);
        } else {
            holder.imgSelectPhoto.setImageResource(R.drawable.checkbox_offline);
        }
        holder.imgPhoto.setOnClickListener(v -> {
            Tracker.onClick(v);
            Intent intent = new Intent(mContext, SimilarPhotoDetailActivity.class);
            intent.putExtra(CleanerStringDecoder.decode(""), photoList.get(position).getPath());
            startActivitySafely(mContext, intent);
        });
        holder.imgSelectPhoto.setOnClickListener(v -> {
            Tracker.onClick(v);
            // Uses the holder's current adapter position rather than the bound position, so the
            // toggle reaches the photo the row now shows.
            imgSelect(holder.imgSelectPhoto, holder.getAdapterPosition());
        });
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.similar_item_photo, parent, false);
        return new PhotoViewHolder(view);
    }

    // 记录日志后启动 Activity
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns after the log entry without starting anything.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Caches the thumbnail and selection box views, looked up once when the row is inflated.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgPhoto;
        private ImageView imgSelectPhoto;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            imgPhoto = itemView.findViewById(R.id.img_similar_item_layout_photo);
            imgSelectPhoto = itemView.findViewById(R.id.img_similar_item_layout_select);
        }
    }
}
