/*
 * Lists the groups of similar photos. Each row holds a four-column grid of the group's photos and
 * two labels: the number of selected photos and their total size. Binding a row creates a new
 * PhotoListAdapter over that group's own photo list. When a photo is ticked in a grid, the row
 * labels are recounted from the flags and the signed size delta is forwarded to the
 * OnSelectSizeListener, which the activity adds to its total. Most size helpers recount from the
 * selected flags on the shared PhotoGroup objects.
 */
package com.belnofen.cleaner.vip.similarphoto;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnofen.cleaner.R;
import com.belnofen.cleaner.vip.similarphoto.bean.PhotoGroup;
import com.belnofen.cleaner.vip.similarphoto.bean.SimilarPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc： 相似照片
 */
public class SimilarAdapter extends RecyclerView.Adapter<SimilarAdapter.SimilarHolder> {

    /**
     * The same list object the activity holds, so flag changes are visible on both sides.
     */
    private List<PhotoGroup> photoGroupList = new ArrayList<>();
    /**
     * Holds the photos of the most recently bound row.
     */
    private List<SimilarPhoto> photoList = new ArrayList<>();
    private List<String> filePath = new ArrayList<>();
    private OnSelectSizeListener photoSelectListener;
    private Context mContext;

    public SimilarAdapter(Context context, List<PhotoGroup> photoList) {
        mContext = context;
        photoGroupList = photoList;
    }

    @Override
    public int getItemCount() {
        return photoGroupList.size() > 0 ? photoGroupList.size() : 0;
    }

    /**
     * Sums the sizes of selected photos across all groups; the result is 0 when nothing is
     * selected or the list is empty.
     */
    public long getSelectAllSize() {
        long mCleanSize = 0;
        for (int i = 0; i < photoGroupList.size(); i++) {
            List<SimilarPhoto> mList = photoGroupList.get(i).getPhotos();
            for (int j = 0; j < mList.size(); j++) {
                if (mList.get(j).isSelected()) {
                    mCleanSize += mList.get(j).getSize();
                }
            }
        }
        return mCleanSize;
    }

    /**
     * The same sum for a single group; for example, selected photos of 2 MB and 1 MB give 3 MB.
     */
    public long getSelectPhotoSize(int position) {
        List<SimilarPhoto> mList = photoGroupList.get(position).getPhotos();
        long mCleanSize = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelected()) {
                mCleanSize += mList.get(i).getSize();
            }
        }
        return mCleanSize;
    }

    /**
     * Ignores the selected flags. A group of 3 MB, 2 MB and 5 MB gives 5 MB. A group with one
     * photo or none gives 0, because the loop bound is the size minus one.
     */
    public long getSelectPhotoSizeTemp(int position) {
        List<SimilarPhoto> mList = photoGroupList.get(position).getPhotos();
        long mCleanSize = 0;
        for (int i = 0; i < mList.size()-1; i++) {
            //最后一张不计入
            mCleanSize += mList.get(i).getSize();
        }
        return mCleanSize;
    }

    /**
     * Counts the selected photos in the group for the header label.
     */
    public int getSelectSize(int position) {
        List<SimilarPhoto> mList = photoGroupList.get(position).getPhotos();
        int selectSize = 0;
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).isSelected()) {
                selectSize += 1;
            }
        }
        return selectSize;
    }

    public void setPhotoSelectListener(OnSelectSizeListener photoSelectListener) {
        this.photoSelectListener = photoSelectListener;
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onBindViewHolder(@NonNull SimilarHolder holder, @SuppressLint("RecyclerView") int position) {
        PhotoGroup photoGroup = photoGroupList.get(position);
        photoList = photoGroup.getPhotos();
        //初始化
        PhotoListAdapter photoAdapter = new PhotoListAdapter(mContext, photoList);
        // Four thumbnails per grid row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        holder.recyclerView.setLayoutManager(gridLayoutManager);
        holder.recyclerView.setAdapter(photoAdapter);
        // The labels are recounted from the flags rather than adjusted, so they match the grid
        // after each tap. The delta goes on to the activity, which keeps the running total.
        photoAdapter.setOnSelectListener((view, position1, mPhotoSize) -> {
            holder.tvSimilarSize.setText(mContext.getResources().getString(R.string.select_total_size, getSelectSize(position)));
            holder.tvImgSize.setText(FileHelper.formatSize(getSelectPhotoSize(position)));
            if (photoSelectListener != null) {
                photoSelectListener.onSelectSize(mPhotoSize);
            }
        });
        // Sets the label values for a fresh bind, before any tap.
        int mHasSize = getSelectSize(position);
        holder.tvSimilarSize.setText(mContext.getResources().getString(R.string.select_total_size, mHasSize));
        holder.tvImgSize.setText(FileHelper.formatSize(getSelectPhotoSize(position)));
    }

    @NonNull
    @Override
    public SimilarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.similar_item_layout, parent, false);
        return new SimilarHolder(view);
    }

    public interface OnSelectSizeListener {
        void onSelectSize(long selectedSize);
    }

    /**
     * Holds the row's inner grid and its two labels, looked up once per inflated row.
     */
    public static class SimilarHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;
        TextView tvImgSize;
        TextView tvSimilarSize;

        public SimilarHolder(@NonNull View itemView) {
            super(itemView);
            tvImgSize = itemView.findViewById(R.id.tv_img_size);
            tvSimilarSize = itemView.findViewById(R.id.tv_similar_photo_size);
            recyclerView = itemView.findViewById(R.id.recylerView_item_similar);
        }
    }

}
