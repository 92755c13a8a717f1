/*
 * Shows one photo, taken from a file path in the launching intent, in a zoomable PhotoView under a
 * toolbar. Tapping the photo hides or shows the toolbar, and one options item with a fixed id
 * closes the screen.
 */
package com.belnofen.cleaner.vip.similarphoto;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.ui.privatePhoto.photoview.PhotoView;
import com.belnofen.cleaner.utils.StatusBarUtils;

import java.io.File;

public class SimilarPhotoDetailActivity extends ToolBarActivity {
    /**
     * Intent extra key under which callers pass the path of the photo to show.
     */
    public static final String PHOTO_PATH = CleanerStringDecoder.decode("");
    /**
     * True while the toolbar is hidden. It flips on each tap.
     */
    private boolean mIsFullMode;
    private Toolbar mToolbar;

    private void initView() {
        this.mToolbar = this.findViewById(R.id.toolbar);
        ViewGroup appBar = this.findViewById(R.id.appbar);
        // Top padding equal to the status bar height keeps the toolbar clear of the status bar in
        // immersive mode.
        appBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        this.initActionBar(this.mToolbar, this.getString(2131886774));
        this.showImage();
    }

    private void showImage() {
        RelativeLayout holder = this.findViewById(R.id.rlHolder);
        String photoPath = "";
        if(this.getIntent() != null) {
            // A missing extra gives null, which TextUtils.isEmpty treats as empty, so no image is
            // loaded.
            photoPath = this.getIntent().getStringExtra(PHOTO_PATH);
        }

        PhotoView photoView = new PhotoView(this);
        if(!TextUtils.isEmpty(photoPath)) {
            // Glide loads the file at high priority without animation, so the photo appears as
            // soon as it is decoded.
            RequestBuilder request = Glide.with(this).load(new File(photoPath)).priority(Priority.HIGH).dontAnimate();
            request.into(photoView);
        }

        // Tapping the photo toggles the toolbar (full-screen mode)
        photoView.setOnPhotoTapListener((view, x, y) -> {
            this.mIsFullMode = !this.mIsFullMode;
            if(this.mIsFullMode) {
                this.mToolbar.setVisibility(View.GONE);
            } else {
                this.mToolbar.setVisibility(View.VISIBLE);
            }

        });
        // The view is built in code and added to the holder layout after its tap listener is set.
        holder.addView(photoView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        this.setContentView(2131558763);
        this.initView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == 16908332) {
            this.finish();
            return true;
        } else {
            // Any other item falls back to the base activity's handling.
            return super.onOptionsItemSelected(item);
        }
    }
}
