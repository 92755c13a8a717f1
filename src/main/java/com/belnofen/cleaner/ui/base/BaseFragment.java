package com.belnofen.cleaner.ui.base;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.bytedance.applog.tracker.Tracker;

public abstract class BaseFragment extends Fragment {
    private Unbinder mUnbinder;

    public void onDestroy() {
        if (this.mUnbinder != null) {
            this.mUnbinder.unbind();
        }
        super.onDestroy();
    }

    public void setUnbinder(Unbinder unbinder) {
        this.mUnbinder = unbinder;
    }

    public void onHiddenChanged(boolean z) {
        Tracker.onHiddenChanged(this, z);
        super.onHiddenChanged(z);
    }

    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }

    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    public void setUserVisibleHint(boolean z) {
        Tracker.setUserVisibleHint(this, z);
        super.setUserVisibleHint(z);
    }
}
