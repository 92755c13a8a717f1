/*
 * Fills MainActivity's pager and navigation bar fields by looking up required views by id under a
 * root view, which by default is the window's decor view. unbind sets both fields back to null and
 * can run only once per binding.
 */
package com.belnofen.cleaner.ui.main;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ui.main.view.BottomNavigationBar;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the decor view as the root, so the layout must already be set; initViews calls
        // setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view is of another type; the
        // decoded string is its description argument.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, CleanerStringDecoder.decode(""), ViewPager.class);
        target.bottomNavigationBar = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_bar, CleanerStringDecoder.decode(""), BottomNavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because target is set to null after the first one.
        if (target == null) throw new IllegalStateException(CleanerStringDecoder.decode(""));
        this.target = null;

        target.viewPager = null;
        target.bottomNavigationBar = null;
    }
}
