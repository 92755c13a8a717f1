/*
 * Forwards the fragment's pause, resume, hidden and user-visible-hint changes to Tracker before
 * the superclass handles them. It also releases an optional ButterKnife Unbinder when the fragment
 * is destroyed.
 */
package com.belnofen.cleaner.ui.base;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

import com.bytedance.applog.tracker.Tracker;

public abstract class BaseFragment extends Fragment {
    private Unbinder mUnbinder;

    public void onDestroy() {
        // Unbinds only if setUnbinder was called. The bindings stay in place until the fragment
        // itself is destroyed.
        if (this.mUnbinder != null) {
            this.mUnbinder.unbind();
        }
        super.onDestroy();
    }

    public void setUnbinder(Unbinder unbinder) {
        this.mUnbinder = unbinder;
    }

    public void onHiddenChanged(boolean hidden) {
        Tracker.onHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    public void onPause() {
        Tracker.onPause(this);
        super.onPause();
    }

    public void onResume() {
        Tracker.onResume(this);
        super.onResume();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        Tracker.setUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
