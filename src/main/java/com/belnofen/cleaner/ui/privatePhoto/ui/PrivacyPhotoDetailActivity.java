package com.belnofen.cleaner.ui.privatePhoto.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.ui.privatePhoto.MediaFileInfo;
import com.belnofen.cleaner.ui.privatePhoto.photoview.PhotoView;
import com.belnofen.cleaner.ui.privatePhoto.util.FileUtils;
import com.belnofen.cleaner.utils.StatusBarUtils;

import java.io.File;
import java.util.List;

/**
 * Shows the vault's files one at a time, starting at the one tapped; a swipe goes to the next, a tap on the
 * photo hides or shows the toolbar.
 */
public class PrivacyPhotoDetailActivity extends ToolBarActivity {

    private List<MediaFileInfo> mFiles;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        mFiles = getIntent().getParcelableArrayListExtra(CleanerStringDecoder.decode(""));
        int index = getIntent().getIntExtra(CleanerStringDecoder.decode(""), 0);
        if (mFiles == null || mFiles.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_privacy_photo_detail);
        mToolbar = findViewById(R.id.toolbar);
        initActionBar(mToolbar, "");
        findViewById(R.id.toolbar_section).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        ViewPager pager = findViewById(R.id.detail_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mFiles.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(PrivacyPhotoDetailActivity.this);
                Glide.with(PrivacyPhotoDetailActivity.this).load(new File(mFiles.get(position).path)).into(photoView);
                photoView.setOnPhotoTapListener((view, x, y) ->
                        mToolbar.setVisibility(mToolbar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTitle(FileUtils.getDisplayName(mFiles.get(position).path));
            }
        });
        int start = Math.max(0, Math.min(index, mFiles.size() - 1));
        pager.setCurrentItem(start);
        setTitle(FileUtils.getDisplayName(mFiles.get(start).path));
    }
}
