/*
 * Carries out the Mine screen's two actions: showing the RateUs dialog and opening a share
 * chooser. attachView must run before showRateUs, because it creates the main-thread Handler that
 * showRateUs posts through; detachView has nothing to release. shareApp passes its chooser to
 * startActivitySafely, which writes to the SafeDK Logger before starting the activity.
 */
package com.belnofen.cleaner.ui.main.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.ui.main.contract.MinePresenter;
import com.belnofen.cleaner.ui.main.contract.MineView;
import com.belnofen.cleaner.ui.widgets.RateUs;
import com.safedk.android.utils.Logger;

public class MinePresenterImpl implements MinePresenter {

    private Handler handler;

    @Override
    public void attachView(MineView view) {
        // The Handler is bound to the main Looper, so posted work runs on the UI thread whichever
        // thread calls showRateUs.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void detachView() {

    }

    @Override
    public void showRateUs(FragmentActivity activity) {
        // Posting defers the dialog to a later pass of the main loop instead of showing it inside
        // the caller's frame; the null check on activity runs only when the Runnable fires.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    FragmentManager fm = activity.getSupportFragmentManager();
                    RateUs cardTips = RateUs.newInstance();
                    cardTips.show(fm, CleanerStringDecoder.decode(""));
                }
            }
        });
    }

    @Override
    public void shareApp(Context context) {
        // The chooser wraps an intent built from a decoded action and a Uri made from a scheme, a
        // scheme-specific part and no fragment; its title comes from a string resource of the
        // given context.
        startActivitySafely(context,
                Intent.createChooser(new Intent(CleanerStringDecoder.decode(""),
                        Uri.fromParts(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""), null)),
                        context.getString(2131886409)));
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
