/*
 * Shows a screen with a toolbar under an immersive status bar. After inflating its layout it binds
 * the toolbar and root layout through Butter Knife, sets the toolbar title, and pads the root
 * layout down by the status bar height. onDestroy releases the binding.
 */
package com.belnofen.cleaner.ui.widget;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.applovin.mediation.adapters.facebook.R;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.utils.StatusBarUtils;

public class WidgetActivity2 extends ToolBarActivity {
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(2131362747) ViewGroup rootLayout;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setImmersiveStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(2131558463);
        // Binding must follow setContentView, because the required lookups search the views that
        // call inflated.
        unbinder = ButterKnife.bind(this);
        initActionBar(toolbar, getString(2131887138));
        int h = StatusBarUtils.getStatusBarHeight(this);
        rootLayout.setPadding(0, h, 0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
