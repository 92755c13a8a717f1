/*
 * Common base for the app's activities. It requests portrait orientation on every API level except
 * 26. It can make the status bar transparent and, on each create, reports daily usage, sets a
 * preference flag and starts install tracking. For a fixed list of activity classes, pressing back
 * while scanning shows a remind dialog first; that dialog may show an ad, which onCreate preloads.
 * isStopped is kept by onStart and onStop and blocks back and menu handling once stopped.
 * Reflection helpers can call a method on a fragment-manager field looked up by a decoded name.
 */
package com.belnofen.cleaner.ui.base;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.noober.background.BackgroundLibrary;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ad.AdLoader2;
import com.belnofen.cleaner.ad.AdResourceResolver;
import com.belnofen.cleaner.ad.AdShowPolicy;
import com.belnofen.cleaner.ui.genscan.GenScanActivity;
import com.belnofen.cleaner.ui.junkclean.JunkCleanActivity;
import com.belnofen.cleaner.ui.largefile.LargeFileAct;
import com.belnofen.cleaner.ui.largefile.ScanningRemindDialog;
import com.belnofen.cleaner.utils.InstallTracker;
import com.belnofen.cleaner.utils.PrefsHelper;
import com.belnofen.cleaner.vip.applicationclear.activity.ApplicationClearActivity;
import com.belnofen.cleaner.vip.autosecurity.activity.SecurityResultActivity;
import com.belnofen.cleaner.vip.similarphoto.SimilarActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    private final String TAG = getClass().getSimpleName();
    /**
     * Two decoded class simple names that mark where the superclass walk in
     * invokeFragmentManagerNoteStateNotSaved stops.
     */
    private String[] activityClassName = {CleanerStringDecoder.decode(""), CleanerStringDecoder.decode("")};
    /**
     * Reflection target and method are cached after the first successful lookup.
     */
    private Object fragmentMgr;
    protected boolean isStopped = false;
    private Method noteStateNotSavedMethod;
    /**
     * Defaults to true, so listed activities show the remind dialog on back until a subclass calls
     * setIsScanning(false).
     */
    private boolean mIsScanning = true;
    protected boolean mImmersiveStatusBar;
    /**
     * Matched against getClass().getName(), so only these exact classes qualify, not their
     * subclasses.
     */
    private List<String> ScanningRemindDialogActList = Arrays.asList(new String[]{GenScanActivity.class.getName(), JunkCleanActivity.class.getName(), LargeFileAct.class.getName(), SecurityResultActivity.class.getName(), ApplicationClearActivity.class.getCanonicalName(), SimilarActivity.class.getCanonicalName()});

    private Method getDeclaredMethod(Object target, String name, Class<?>... parameterTypes) {
        // Walks from the object's class up to, but not including, Object. It returns the first
        // class's declared match, or null if none declares it.
        for (Class<?> cls = target.getClass(); cls != Object.class; cls = cls.getSuperclass()) {
            try {
                return cls.getDeclaredMethod(name, parameterTypes);
            } catch (Exception e) {
                // not declared here, try the superclass
            }
        }
        return null;
    }

    private boolean isImmersiveStatusBar() {
        return this.mImmersiveStatusBar;
    }

    private void invokeFragmentManagerNoteStateNotSaved() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                if (this.noteStateNotSavedMethod == null || this.fragmentMgr == null) {
                    Class<?> cls = getClass();
                    // Climbs from the direct superclass until a simple name matches. If neither
                    // name is found, cls becomes null and the resulting exception is swallowed by
                    // the catch below.
                    do {
                        cls = cls.getSuperclass();
                    } while (!this.activityClassName[0].equals(cls.getSimpleName()) && !this.activityClassName[1].equals(cls.getSimpleName()));
                    Field prepareField = prepareField(cls, CleanerStringDecoder.decode(""));
                    if (prepareField != null) {
                        this.fragmentMgr = prepareField.get(this);
                        this.noteStateNotSavedMethod = getDeclaredMethod(this.fragmentMgr, CleanerStringDecoder.decode(""), new Class[0]);
                        Method method = this.noteStateNotSavedMethod;
                        if (method != null) {
                            method.invoke(this.fragmentMgr, new Object[0]);
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Later calls reuse the cached field value and method without reflection lookups.
                this.noteStateNotSavedMethod.invoke(this.fragmentMgr, new Object[0]);
            } catch (Exception e) {
            }
        }
    }

    private Field prepareField(Class<?> cls, String fieldName) throws NoSuchFieldException {
        // Looks only at this exact class's declared fields and makes the match accessible. A null
        // class throws NoSuchFieldException. The getSuperclass result in finally is discarded.
        if (cls != null) {
            try {
                Field declaredField = cls.getDeclaredField(fieldName);
                declaredField.setAccessible(true);
                return declaredField;
            } finally {
                cls.getSuperclass();
            }
        } else {
            throw new NoSuchFieldException();
        }
    }

    private void setImmersiveStatusBar() {
        // Only acts when mImmersiveStatusBar is true, so subclasses must call
        // setImmersiveStatusBar(true) before this onCreate runs.
        if (isImmersiveStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0);
                return;
            }
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Clearing and then setting the flag leaves it set; the other flags are kept.
            attributes.flags = (~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS & attributes.flags) | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(attributes);
        }
    }

    private boolean canShowScanningRemindDialog() {
        return this.ScanningRemindDialogActList.contains(getClass().getName());
    }

    private void showScanningRemindDialog() {
        ScanningRemindDialog dialog = ScanningRemindDialog.Companion.newInstance();
        dialog.setScanningRemindListener(() -> {
            if (AdResourceResolver.isFeatureEnabled(CleanerStringDecoder.decode(""))) {
                AdLoader2.INSTANCE.showAd(BaseActivity.this, CleanerStringDecoder.decode(""));
            }
            // Calls the superclass's back handling directly, skipping this class's check, so the
            // remind dialog does not reappear.
            super.onBackPressed();
        });
        dialog.show(getSupportFragmentManager(), CleanerStringDecoder.decode(""));
    }

    public boolean getIsScanning() {
        return this.mIsScanning;
    }

    @Override
    public void onBackPressed() {
        // Back presses are ignored once the activity is stopped or finishing.
        if (!this.isStopped && !isFinishing()) {
            if (canShowScanningRemindDialog() && this.mIsScanning) {
                showScanningRemindDialog();
            } else {
                super.onBackPressed();
            }
        }
    }

    protected void onCreate(Bundle bundle) {
        BackgroundLibrary.inject(this);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(bundle);
        setImmersiveStatusBar();
        AdShowPolicy.reportDailyUsage(getApplicationContext());
        // The ad is preloaded only for listed activities and only when the feature is enabled,
        // matching where the remind dialog can show it.
        if (canShowScanningRemindDialog() && AdResourceResolver.isFeatureEnabled(CleanerStringDecoder.decode(""))) {
            AdLoader2.INSTANCE.loadAd(this, CleanerStringDecoder.decode(""));
        }
        PrefsHelper.getInstance().putBoolean(CleanerStringDecoder.decode(""), true);
        InstallTracker.observeAndStart(this, this);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the one fixed item id finishes the activity, and only while started and not
        // finishing. Every other case goes to the superclass.
        if (menuItem.getItemId() != 16908332 || isFinishing() || this.isStopped) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    protected void onStart() {
        super.onStart();
        // Cleared after super.onStart and set before super.onStop, so the flag is true for the
        // whole stopped period.
        this.isStopped = false;
    }

    protected void onStop() {
        this.isStopped = true;
        super.onStop();
    }

    public void setIsScanning(boolean isScanning) {
        this.mIsScanning = isScanning;
    }

    private Toast mToast;

    /**
     * One Toast is reused, so quick repeats replace the text instead of queueing new toasts.
     */
    protected void showToast(int resId) {
        if (this.mToast == null) {
            this.mToast = Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_SHORT);
        } else {
            this.mToast.setText(resId);
        }
        this.mToast.show();
    }

    protected void setImmersiveStatusBar(boolean immersive) {
        this.mImmersiveStatusBar = immersive;
    }
}
