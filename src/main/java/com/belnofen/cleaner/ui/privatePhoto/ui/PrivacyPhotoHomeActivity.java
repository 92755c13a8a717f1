package com.belnofen.cleaner.ui.privatePhoto.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.ui.privatePhoto.PrivateMediaManager;
import com.belnofen.cleaner.utils.StatusBarUtils;

/**
 * The private media vault: a photo tab and a video tab, each a {@link SafePhotoHomeFragment}.
 */
public class PrivacyPhotoHomeActivity extends ToolBarActivity {

    ViewPager mViewPager;
    TextView mPhotoTv;
    View mPhotoLine;
    TextView mVideoTv;
    View mVideoLine;

    private final SafePhotoHomeFragment[] mFragments = new SafePhotoHomeFragment[2];
    private boolean mSelecting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        PrivateMediaManager.init(getApplicationContext());
        setContentView(R.layout.activity_privacy_photo_home);
        ButterKnife.bind(this);
        initActionBar(findViewById(R.id.toolbar), getString(R.string.private_photo_title));
        findViewById(R.id.toolbar_section).setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        mFragments[0] = SafePhotoHomeFragment.newInstance(CleanerStringDecoder.decode(""));
        mFragments[1] = SafePhotoHomeFragment.newInstance(CleanerStringDecoder.decode(""));
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return mFragments[position];
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // after a recreation the pager shows the fragments it restored, not the ones made above
                mFragments[position] = (SafePhotoHomeFragment) super.instantiateItem(container, position);
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchSelecting(false);
                showTab(position);
            }
        });
        showTab(0);
    }

    private void showTab(int position) {
        mPhotoTv.setSelected(position == 0);
        mPhotoLine.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        mVideoTv.setSelected(position == 1);
        mVideoLine.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public void onClick(View view) {
        mViewPager.setCurrentItem(view.getId() == R.id.video_tab ? 1 : 0);
    }

    /** Starts or ends the selection mode of the shown tab. */
    public void switchSelecting(boolean isSelecting) {
        mSelecting = isSelecting;
        SafePhotoHomeFragment current = mFragments[mViewPager.getCurrentItem()];
        if (current.getView() != null) {
            current.switchSelecting(isSelecting);
        }
    }

    @Override
    public void onBackPressed() {
        if (mSelecting) {
            switchSelecting(false);
        } else {
            super.onBackPressed();
        }
    }
}
