/*
 * Shows the details of one installed app: its icon, name, version, size, install date and package
 * name, all taken from the fragment arguments. onCreate runs initData, which copies the argument
 * strings into fields and looks up the icon through the PackageManager. When that lookup yields
 * nothing, initData uses a bundled drawable instead. onCreateView then inflates the layout, and
 * initView binds the views and writes those fields into them. initData calls getArguments()
 * directly, so arguments must be set before the fragment reaches onCreate.
 */
package com.belnofen.cleaner.ui.appmanager;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ui.base.BaseFragment;
import com.belnofen.cleaner.utils.log.DebugLog;

public class AppDetailFragment extends BaseFragment {

    public static final String TAG = CleanerStringDecoder.decode("");

    public static final String KEY_APP_NAME = CleanerStringDecoder.decode("");

    public static final String KEY_APP_VERSION = CleanerStringDecoder.decode("");

    public static final String KEY_APP_PACKAGENAME = CleanerStringDecoder.decode("");

    public static final String KEY_APP_DATE = CleanerStringDecoder.decode("");

    public static final String KEY_APP_SIZE = CleanerStringDecoder.decode("");

    public static final String KEY_APP_ICON = CleanerStringDecoder.decode("");

    /**
     * Fields from iconDrawable to appInstallTime are filled by initData in onCreate and read by
     * initView in onCreateView, which runs later.
     */
    Drawable iconDrawable;

    String versionName;

    String appName;

    String appPackageName;

    String appSize;

    String appInstallTime;

    @BindView(2131361972)
    ImageView iconImage;

    @BindView(2131361977)
    TextView appNameView;

    @BindView(2131361986)
    TextView versionView;

    @BindView(2131361984)
    TextView sizeView;

    @BindView(2131361981)
    TextView packageView;

    @BindView(2131361971)
    TextView dateView;

    @BindView(2131363435)
    LinearLayout versionContainer;


    private void initData() {

        // The version is read only when its key exists. Otherwise versionName stays null and
        // initView hides the version row.
        if (getArguments().containsKey(KEY_APP_VERSION)) {
            versionName = getArguments().getString(KEY_APP_VERSION);
        }

        appName = getArguments().getString(KEY_APP_NAME);

        appPackageName = getArguments().getString(KEY_APP_PACKAGENAME);

        // The icon lookup runs only when the package-name key is present. A missing key or a
        // package that is not installed leaves iconDrawable null, and the fallback below replaces
        // it.
        if (getArguments().containsKey(KEY_APP_PACKAGENAME)) {
            iconDrawable = getIconDrawable(appPackageName);
        }
        if (iconDrawable == null) {
            iconDrawable = getResources().getDrawable(2131689522);
        }
        appSize = getArguments().getString(KEY_APP_SIZE);

        appInstallTime = getArguments().getString(KEY_APP_DATE);

        DebugLog.debug(TAG, CleanerStringDecoder.decode("") + appName);
    }

    private void initView(View view) {

        DebugLog.debug(TAG, CleanerStringDecoder.decode(""));
        //Binding Fragment与View绑定
        setUnbinder(ButterKnife.bind(this, view));

        iconImage.setImageDrawable(iconDrawable);
        appNameView.setText(appName);


        if (versionName != null) {
            versionView.setText(versionName);
        } else {
            // INVISIBLE rather than GONE keeps the version row's space in the layout.
            versionContainer.setVisibility(View.INVISIBLE);
        }

        // Each detail line is a label resource followed by the raw argument. A missing argument
        // appends the word "null", because Java string concatenation turns a null reference into
        // that text.
        String size = getResources().getString(2131886226) + appSize;
        sizeView.setText(size);

        String date = getResources().getString(2131886224) + appInstallTime;
        dateView.setText(date);

        String pack = getResources().getString(2131886225) + appPackageName;
        packageView.setText(pack);

    }

    /**
     * 获取手机上指定app的icon
     *
     * @param packageName 应用包名
     * @return Drawable
     */
    public Drawable getIconDrawable(String packageName) {
        // Returns null instead of throwing when the package is not installed. In that case
        // NameNotFoundException is caught with ai still null, so the check below fails.
        PackageManager pm = null;
        ApplicationInfo ai = null;
        try {
            pm = getContext().getApplicationContext().getPackageManager();
            ai = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {

        }
        if (pm != null && ai != null) {
            return pm.getApplicationIcon(ai);
        }
        return null;
    }


    //生命周期
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so the fields are set by the time initView reads
        // them.
        initData();//初始化数据
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(2131558583, container, false);
        initView(rootView);
        return rootView;
    }
}
