/*
 * Asks the user to grant the permission checked by PermissionUtils.isAppOpAllowed before opening
 * the junk clean screen. The allow button opens the system settings screen, launches a guide
 * window shortly after, and polls every 200 ms until the grant arrives. Once it is granted, the
 * poller relaunches this activity. onResume and onNewIntent then check the permission, forward to
 * JunkCleanActivity and finish. onResume and onDestroy dispose both timers, so neither outlives
 * the visit to settings.
 */
package com.belnofen.cleaner.ui.appusage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bytedance.applog.tracker.Tracker;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.functionReport.AppStatReporter;
import com.belnofen.cleaner.ui.base.BaseActivity;
import com.belnofen.cleaner.ui.junkclean.JunkCleanActivity;
import com.belnofen.cleaner.ui.permissionguide.AppUsgGuideWindowActivity;
import com.belnofen.cleaner.utils.PackageUtils;
import com.belnofen.cleaner.utils.PermissionUtils;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;
import com.safedk.android.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class JunkGuideActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code passed when the settings screen is opened.
	 */
	private static final int REQUEST_USAGE_ACCESS_SETTINGS = 1;
	private static final String TAG = JunkGuideActivity.class.getSimpleName();
	@BindView(R.id.item_allow_btn)
	TextView allowBtn;
	/**
	 * Permission poller. It disposes itself on success and is also disposed in onResume and
	 * onDestroy.
	 */
	private Disposable mDis;
	/**
	 * One-shot delay before the guide window opens. It is disposed after it fires, and also in
	 * onResume and onDestroy.
	 */
	private Disposable mGuideWinDis;

	private void gotoPermission() {
		StatisticsReporter.onEventI(this);
		Intent intent = new Intent(CleanerStringDecoder.decode(""));
		// The package URI is attached only on API levels above P (29 and up), so the settings
		// screen can target this app.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			intent.setData(Uri.parse(CleanerStringDecoder.decode("") + getPackageName()));
		}
		// If no exported activity resolves the intent with data, the data is dropped and the plain
		// action is tried below.
		if (!PermissionUtils.hasExportedActivity(this, intent)) {
			intent.setData(null);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// Checks the final intent again; if even the plain action has no exported handler, a
		// dialog explains this instead.
		if (PermissionUtils.hasExportedActivity(this, intent)) {
			startActivityForResultSafely(this, intent, REQUEST_USAGE_ACCESS_SETTINGS);
			String msg = getString(R.string.permission_window_msg_txt, getString(org.litepal.R.string.app_name));
			Intent guideIntent = new Intent(this, AppUsgGuideWindowActivity.class);
			guideIntent.putExtra(CleanerStringDecoder.decode(""), msg);

			// Waits 500 ms after the settings screen is launched, then opens the guide window on
			// the main thread, unless this activity is already gone by then.
			mGuideWinDis= Observable.timer(500, TimeUnit.MILLISECONDS)
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(aLong -> {
						if (!PackageUtils.isActivityGone(JunkGuideActivity.this)) {
							startActivitySafely(JunkGuideActivity.this, guideIntent);
							overridePendingTransition(R.anim.anim_guide_win, 0);
						}
						// Disposes itself after its single emission.
						mGuideWinDis.dispose();
					});
			// poll until the permission is granted, then bring this screen back
			mDis= Observable.interval(200, TimeUnit.MILLISECONDS)
					.subscribe(aLong -> {
						Log.d(TAG, CleanerStringDecoder.decode(""));
						// No observeOn is applied, so ticks arrive on RxJava's default computation
						// scheduler, and each tick queries the permission.
						if (isPermissionGranted()){
							Log.d(TAG, CleanerStringDecoder.decode(""));
							if (!PackageUtils.isActivityGone(JunkGuideActivity.this)) {
								Log.d(TAG, CleanerStringDecoder.decode(""));
								// The relaunch brings the user back here, where onResume or
								// onNewIntent forward to the clean screen.
								startActivitySafely(JunkGuideActivity.this, new Intent(JunkGuideActivity.this,JunkGuideActivity.class));
							}
							// Stops polling after the first grant, so the relaunch happens only
							// once.
							mDis.dispose();
						}

					});

		} else {
			// No activity can open the settings screen: this records the event and shows a dialog
			// with a single OK button.
			StatisticsReporter.onEventJ(this);
			new AlertDialog.Builder(this)
					.setMessage(R.string.no_activity_match_permission_open_msg)
					.setPositiveButton(com.tapjoy.sdk.R.string.ok,
							(dialog, which) -> {
								Tracker.onClick(dialog, which);
								dialog.dismiss();
							}).create().show();
		}
	}

	private void initView() {
		// The theme is set before setContentView so the layout inflates with it.
		setTheme(com.tapjoy.sdk.R.style.AppTheme);
		setContentView(R.layout.junk_guide_activity);
		ButterKnife.bind(this);
		allowBtn.setOnClickListener(this);
		AppStatReporter.initAndReport(AppStatReporter.reportAppId, CleanerStringDecoder.decode(""),CleanerStringDecoder.decode(""));
	}
	/**
	 * Returns false without querying the permission once the activity is gone.
	 */
	private boolean isPermissionGranted(){
		if (!PackageUtils.isActivityGone(this)) {
			return PermissionUtils.isAppOpAllowed(getBaseContext());
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back reports RESULT_CANCELED to the caller.
		setResult(Activity.RESULT_CANCELED);
		super.onBackPressed();
	}


	@Override
	public void onClick(View v) {
		Tracker.onClick(v);
		if (v == allowBtn) {
			StatisticsReporter.onEventG(this);
			gotoPermission();
		}
	}

	@OnClick(R.id.close_image)
	public void onCloseClick(View view) {
		// Closes without setting a result here.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		AppUsageHelper.reportGuideEvent(this, CleanerStringDecoder.decode(""));

	}
	@Override
	public void onDestroy() {
		// Disposing both timers keeps the poller and the delayed guide launch from acting on this
		// activity after it is destroyed.
		if (mDis!=null && !mDis.isDisposed()) {
			mDis.dispose();
		}
		if (mGuideWinDis!=null && !mGuideWinDis.isDisposed()) {
			mGuideWinDis.dispose();
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// RESULT_OK is set even when the permission is still missing, and the activity finishes
		// either way.
		setResult(Activity.RESULT_OK);
		// 如果已经有了权限，则直接进入清理页面
		if (PermissionUtils.isAppOpAllowed(this)){
			StatisticsReporter.onEventH(this);
			StatisticsReporter.putJsonField(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
			// The delivered intent is reused with its class changed, so its extras and flags go
			// along to JunkCleanActivity.
			startActivitySafely(this, intent.setClass(this,JunkCleanActivity.class));
			AppUsageHelper.reportShownOnce(JunkGuideActivity.this,CleanerStringDecoder.decode(""));
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Coming back here, for instance from settings, stops polling and any pending guide window
		// before the permission is checked directly.
		if (mDis!=null && !mDis.isDisposed()) {
			mDis.dispose();
		}
		if (mGuideWinDis!=null && !mGuideWinDis.isDisposed()) {
			mGuideWinDis.dispose();
		}
		// If the permission is granted, this opens the clean screen, records the event and closes
		// with RESULT_OK.
		if (isPermissionGranted()) {
			if (!PackageUtils.isActivityGone(this)){
				StatisticsReporter.onEventH(this);
				StatisticsReporter.putJsonField(CleanerStringDecoder.decode(""), CleanerStringDecoder.decode(""));
				startActivitySafely(this, new Intent(JunkGuideActivity.this,JunkCleanActivity.class));
				AppUsageHelper.reportShownOnce(JunkGuideActivity.this,CleanerStringDecoder.decode(""));
				setResult(Activity.RESULT_OK);
				finish();
			}

		}
	}

	/**
	 * Logs the call, then starts the activity; a null intent is ignored without error.
	 */
	public static void startActivitySafely(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}

	/**
	 * Same as startActivitySafely, but starts the activity for a result with the given request
	 * code.
	 */
	public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
		if (intent == null) {
			return;
		}
		activity.startActivityForResult(intent, requestCode);
	}

}
