/*
 * A RecyclerView view holder that looks up child views of its item view by id and caches them, so
 * later binds skip findViewById. Each setter gets its view through get, changes one property and
 * returns the holder. This lets binding code chain calls such as setText(...).setVisible(...). The
 * cache lives as long as the holder, and RecyclerView reuses the holder across positions.
 */
package com.belnofen.cleaner.ui.headeritem;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps each view id to the child found under itemView; get fills it lazily.
     */
    private SparseArray<View> mViews;

    public BaseViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<>();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     *
     * 为ImageView设置图片
     *
     * @param imageId           ImageView的id
     * @param drawable     图片
     */
    public BaseViewHolder setImageDrawable(int imageId, Drawable drawable) {
        ImageView iv = get(imageId);
        iv.setImageDrawable(drawable);
        return this;
    }
    /**
     *
     * 为ImageView设置图片
     *
     * @param imageId           ImageView的id
     * @param drawableId     图片资源id
     */
    public BaseViewHolder setImageResource(int imageId, int drawableId) {
        ImageView iv = get(imageId);
        iv.setImageResource(drawableId);
        return this;
    }

    /**
     *
     * 为ImageView设置图片
     *
     * @param imageId           ImageView的id
     * @param bitmap             bitmap资源
     */
    public BaseViewHolder setImageBitmap(int imageId, Bitmap bitmap) {
        ImageView iv = get(imageId);
        iv.setImageBitmap(bitmap);
        return this;
    }

    /**
     *
     * 为TextView设置字符串
     *
     * @param textViewId  TextView的id
     * @param text                  字符串
     */
    public BaseViewHolder setText(int textViewId, String text) {
        TextView tv = get(textViewId);
        tv.setText(text);
        return this;
    }

    /**
     * TextView treats this int as a string resource id, not a number to display, so passing a
     * count here would make it look up a resource.
     */
    public BaseViewHolder setText(int textViewId, int text) {
        TextView tv = get(textViewId);
        tv.setText(text);
        return this;
    }

    /**
     *
     * 为TextView设置字符串颜色
     *
     * @param textViewId  TextView的id
     * @param color             颜色
     */
    public BaseViewHolder setTextColor(int textViewId, int color) {
        TextView tv = get(textViewId);
        tv.setTextColor(color);
        return this;
    }

    /**
     *
     * 为TextView设置字体大小
     *
     * @param textViewId  TextView的id
     * @param size             字体大小
     */
    public BaseViewHolder setTextSize(int textViewId, int size) {
        // The int is widened to float, and TextView reads it as scaled pixels (sp).
        TextView tv = get(textViewId);
        tv.setTextSize(size);
        return this;
    }


    /**
     *
     * 为某个View设置背景颜色
     *
     * @param viewId  view的id
     * @param color    背景颜色
     */
    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View view = get(viewId);
        view.setBackgroundColor(color);
        return this;
    }

    /**
     * Takes a drawable resource id, whereas setBackgroundColor takes a color value.
     */
    public BaseViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = get(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     *
     * 设置View显示或者隐藏
     */
    public BaseViewHolder setVisible(int viewId, int visibility) {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE.
        View v = get(viewId);
        v.setVisibility(visibility);
        return this;
    }

    /**
     * False maps to GONE, which also removes the view's space from the layout; use the int
     * overload to get INVISIBLE instead.
     */
    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View v = get(viewId);
        v.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }
}
