/*
 * Runs a Wi-Fi speed test screen. onCreate starts a looping animation and posts initViews, which
 * shows the ad, fills the network name and security labels, and sends the message that starts
 * SpeedTester. SpeedTester answers through the SpeedListener callbacks; each one only posts a
 * message to mHandler, and the handler does the view work on the main looper. Progress and final
 * values become the speed text, and a final result or an error swaps the animation for a
 * signal-strength status. When the launch intent carries the security-position extra, the status
 * is forced to safe and that entry is removed from the shared scan list.
 */
package com.belnofen.cleaner.ui.wifispeed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.belnofen.cleaner.CleanerStringDecoder;
import com.belnofen.cleaner.R;
import com.belnofen.cleaner.ad.AdDisplayHelper;
import com.belnofen.cleaner.data.prefs.AppPreferences;
import com.belnofen.cleaner.ui.base.ToolBarActivity;
import com.belnofen.cleaner.ui.wifispeed.utils.SpeedTester;
import com.belnofen.cleaner.utils.StatusBarUtils;
import com.belnofen.cleaner.utils.statistics.StatisticsReporter;
import com.belnofen.cleaner.vip.autosecurity.bean.ScanBatch;
import com.belnofen.cleaner.vip.autosecurity.bean.VirusAppViewModel;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * Wifi SPEED TEST Activity
 */
public class WSTActivity extends ToolBarActivity implements SpeedTester.SpeedListener {

  /**
   * Message codes for mHandler; the two speed messages carry their value as a Long in msg.obj.
   */
  private static final int MSG_DOWNLOAD_TEST = 1;
  private static final int MSG_DOWNLOAD_ERROR = 2;
  private static final int MSG_DOWNLOAD_SPEED_UPDATE = 3;
  private static final int MSG_ALL_RES = 4;

  /**
   * Ordered by strength so getWifiSecurity can classify with >= comparisons.
   */
  static final int SECURITY_NONE = 0;
  static final int SECURITY_WEP = 1;
  static final int SECURITY_PSK = 2;
  static final int SECURITY_EAP = 3;

  // Pass in whether come from security activity
  public static final String EXTRA_CLICK_SECURITY_POSITION = CleanerStringDecoder.decode("");

  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.adContainer)
  LinearLayout adContainer;
  @BindView(R.id.iv_wifi_status)
  ImageView ivWifiStatus;
  @BindView(R.id.la_wifi_status)
  LottieAnimationView laWifiStatus;
  @BindView(R.id.tv_wifi_status)
  TextView tvWifiStatus;
  @BindView(R.id.tv_net_name)
  TextView tvNetName;
  @BindView(R.id.tv_net_type)
  TextView tvNetType;
  @BindView(R.id.tv_net_speed)
  TextView tvNetSpeed;

  /**
   * True when the launching intent has EXTRA_CLICK_SECURITY_POSITION; mClickPos then holds the
   * list index that updateWifiSafe removes.
   */
  private boolean mFromSecurity;
  private int mClickPos = 0;
  /**
   * Assigned in initWifiData; getWifiSecurity and getWifiState dereference it, so they depend on
   * initWifiData having run first.
   */
  private WifiManager wifiManager;

  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      // 默认情况下，当前Activity已经销毁时
      if (WSTActivity.this.isFinishing()) {
        return;
      }

      switch (msg.what) {
        case MSG_DOWNLOAD_TEST:
          // SpeedTester later reports back through onDownloadSpeedUpdate, onDownloadResult or
          // onDownloadError, because this activity is passed as the listener.
          SpeedTester.measureAsync(WSTActivity.this);
          break;

        case MSG_DOWNLOAD_ERROR:
          // Shows the retry text, then rebuilds the status so the testing animation is replaced by
          // the static icon.
          setNetSpeed(R.string.wst_result_retry);
          runOnUiThread(() -> {
            initWifiStatus();
          });
          break;

        case MSG_DOWNLOAD_SPEED_UPDATE:
          onSpeedUpdate((Long)msg.obj);
          break;

        case MSG_ALL_RES:
          onShowAllResult((Long)msg.obj);
          break;

      }
    }

  };


  /**
   * Shows the start text before posting, so the label changes before the measurement begins.
   */
  private void beginTest() {
    setNetSpeed(R.string.wst_result_start);
    mHandler.sendEmptyMessage(MSG_DOWNLOAD_TEST);
  }

  /**
   * Checks run in the order PSK, then EAP or 802.1X, then presence of a WEP key. A config with
   * both WPA_PSK and WPA_EAP set counts as PSK (2); one with only IEEE8021X gives EAP (3).
   */
  private int getSecurity(WifiConfiguration config) {
    if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
      return SECURITY_PSK;
    }
    if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP) ||
        config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
      return SECURITY_EAP;
    }
    return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
  }

  /**
   * Walks the saved networks and picks the one whose stripped SSID and network id both match the
   * current connection. It returns the unknown label for a null or empty list, for null connection
   * info, or when nothing matches.
   */
  private String getWifiSecurity() {
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

    List<WifiConfiguration> wifiConfigurationList = wifiManager.getConfiguredNetworks();

    if (wifiConfigurationList != null && wifiConfigurationList.size() > 0) {
      for (WifiConfiguration wifiConfig : wifiConfigurationList) {
        String ssid = wifiConfig.SSID;
        // The same decoded substring is removed from both this SSID and the connection's SSID, so
        // the two are compared on equal terms.
        ssid = ssid.replace(CleanerStringDecoder.decode(""), "");

        if (wifiInfo == null) {
          return getString(R.string.settings_network_unknown);
        }
        if (wifiInfo.getSSID().replace(CleanerStringDecoder.decode(""), "").equals(ssid)
            && wifiInfo.getNetworkId() == wifiConfig.networkId) {
          // Opened from the security list, the infrastructure label is returned without looking at
          // the config.
          if (mFromSecurity) {
            return getString(R.string.wifi_infrastructure_mode);
          }
          int security = getSecurity(wifiConfig);
          // PSK (2) and EAP (3) give the infrastructure label, WEP (1) gives the ad-hoc label, and
          // NONE (0) gives the open label.
          if (security >= SECURITY_PSK) {
            return getString(R.string.wifi_infrastructure_mode);
          }

          if (security >= SECURITY_WEP) {
            return getString(R.string.wifi_ad_hoc_mode);
          }
          return getString(R.string.wifi_ad_open);
        }
      }
    }
    return getString(R.string.settings_network_unknown);

  }

  /**
   * initWifiData must run before beginTest, because the result path calls getWifiState, which uses
   * wifiManager.
   */
  private void initViews() {
    showAdsUseFeedList();
    initWifiData();
    beginTest();
  }

  // Get Wifi info
  private void initWifiData() {
    wifiManager = (WifiManager)getApplicationContext().getSystemService(CleanerStringDecoder.decode(""));
    // Without the Wi-Fi service the activity closes before any label is filled or a test starts.
    if (wifiManager == null) {
      finish();
      return;
    }
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

    String wifiName;
    if (wifiInfo == null) {
      wifiName = getString(R.string.settings_network_unknown);
    } else {
      wifiName = wifiInfo.getSSID().replace(CleanerStringDecoder.decode(""), "");
    }

    tvNetName.setText(wifiName);
    tvNetType.setText(getWifiSecurity());
  }

  /**
   * Reached from the result and error paths. It refreshes the labels, hides the animation, then
   * picks the icon, text and colour from getWifiState: 2 safe, 1 middle, 0 low, anything else
   * unsafe in white. From the security list it skips the signal check and the statistics event and
   * marks the Wi-Fi as safe instead.
   */
  private void initWifiStatus() {
    initWifiData();

    ivWifiStatus.setVisibility(View.VISIBLE);
    laWifiStatus.setVisibility(View.GONE);
    // from wifi list security item
    if (mFromSecurity) {
      ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_security));
      tvWifiStatus.setText(R.string.wst_status_safe);
      tvWifiStatus.setTextColor(getResources().getColor(R.color.wst_wifi_safe));
      updateWifiSafe();
      return;
    }
    int wifiState = getWifiState();
    switch (wifiState) {
      case 0:
        ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_slow));
        tvWifiStatus.setText(R.string.wst_status_low);
        tvWifiStatus.setTextColor(getResources().getColor(R.color.wst_wifi_unsafe));
        break;
      case 1:
        ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_well));
        tvWifiStatus.setText(R.string.wst_status_middle);
        tvWifiStatus.setTextColor(getResources().getColor(R.color.wst_wifi_slow));
        break;
      case 2:
        ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_security));
        tvWifiStatus.setText(R.string.wst_status_safe);
        tvWifiStatus.setTextColor(getResources().getColor(R.color.wst_wifi_safe));
        break;
      default:
        ivWifiStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_wifi_unsafe));
        tvWifiStatus.setText(R.string.wst_status_unsafe);
        tvWifiStatus.setTextColor(getResources().getColor(R.color.white));
        break;
    }
    StatisticsReporter.onNamedEvent(getBaseContext(), CleanerStringDecoder.decode(""));
  }

  // Get Wifi network report
  private void onShowAllResult(long speed) {
    // The final value is written first, then the status view replaces the animation.
    setReport(speed);

    runOnUiThread(this::initWifiStatus);
  }

  private void onSpeedUpdate(long speed) {
    // Intermediate readings only update the speed text; the animation keeps running.
    setReport(speed);
  }

  private void setNetSpeed(int stringRid) {
    tvNetSpeed.setText(stringRid);
  }

  private void setNetSpeed(String result) {
    tvNetSpeed.setText(result);
  }

  private void setReport(long speed) {
    // Built from the decimal string form, so every long value converts exactly.
    BigDecimal speedValue = new BigDecimal("" + speed);
    BigDecimal change = new BigDecimal(CleanerStringDecoder.decode(""));
    // Two decimals, rounded half up; doubleValue then drops trailing zeros, so a quotient of 1.50
    // shows as 1.5.
    speedValue = speedValue.divide(change, 2, RoundingMode.HALF_UP);
    setNetSpeed(speedValue.doubleValue() + CleanerStringDecoder.decode(""));
  }

  /**
   * Shows the feed ad unless opened from the security list.
   */
  private void showAdsUseFeedList() {
    // from security
    if (mFromSecurity) {
      return;
    }
    // Also called from onNewIntent, so the ad is requested again when the activity is reused.
    AdDisplayHelper.showWithConfig(this, adContainer, CleanerStringDecoder.decode(""),
        4, new AdDisplayHelper.AdCallback() {
          @Override
          public void onClicked() {
            StatisticsReporter.onNamedEvent(getBaseContext(), CleanerStringDecoder.decode(""));
          }
        });
  }



  /**
   * Loads the Lottie asset synchronously on the main thread and loops it until initWifiStatus
   * hides it or onDestroy cancels it.
   */
  private void showTestingAnimation() {
    ivWifiStatus.setVisibility(View.GONE);
    laWifiStatus.setVisibility(View.VISIBLE);

    LottieComposition composition = LottieComposition.Factory.fromFileSync(this, CleanerStringDecoder.decode(""));
    laWifiStatus.setComposition(composition);
    laWifiStatus.setRepeatCount(LottieDrawable.INFINITE);
    laWifiStatus.playAnimation();
    tvWifiStatus.setText(R.string.wst_status_head);
    tvWifiStatus.setTextColor(getResources().getColor(R.color.wst_wifi_safe));
  }

  // 从wifi安全页跳转过来，并且用户进行了再次检测；在返回安全页面时需要标记wifi安全
  private void updateWifiSafe() {
    List<ScanBatch> virusAppInfos = VirusAppViewModel.getVirusAppInfoListData().getValue();
    // mClickPos is an int, so remove treats it as an index rather than as an element; the list is
    // then republished through the same LiveData.
    virusAppInfos.remove(mClickPos);
    VirusAppViewModel.getVirusAppInfoListData().setValue(virusAppInfos);
    AppPreferences.getInstance().putBooleanApply(CleanerStringDecoder.decode(""), true);
    // RESULT_OK tells the launching screen that the entry was marked safe.
    setResult(Activity.RESULT_OK);
  }


  /**
   * @return 2 strong signal, 1 medium signal, 0 weak signal, -1 not connected or signal out of
   * range
   */
  public int getWifiState() { // wifi强度
    // The tiers are upper-bound inclusive. For example, RSSI -65 gives 2, -70 and -80 give 1, -90
    // gives 0, and -100, 0 or any positive reading give -1.
    if (!isWifiConnect()) {
      return -1;
    } else {
      WifiInfo info = wifiManager.getConnectionInfo();
      if (info == null) {
        return -1;
      }
      int signalLevel = info.getRssi();
      if (signalLevel < 0 && signalLevel >= -65) {
        signalLevel = 2;
      } else if (signalLevel < -65 && signalLevel >= -80) {
        signalLevel = 1;
      } else if (signalLevel < -80 && signalLevel > -100) {
        signalLevel = 0;
      } else {
        signalLevel = -1;
      }
      return signalLevel;
    }
  }

  /**
   * Returns false when the connectivity service is missing, when there is no Wi-Fi network info,
   * or when Wi-Fi is not connected.
   */
  public boolean isWifiConnect() {
    Context context = getApplicationContext();
    ConnectivityManager cm = (ConnectivityManager)context.getSystemService(CleanerStringDecoder.decode(""));
    if (cm == null) {
      return false;
    }

    NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    return wifiInfo != null && wifiInfo.isConnected();
  }

  @OnClick({R.id.btn_close})
  public void onClick(View view) {
    if (view.getId() == R.id.btn_close) {
      // Prevents a second statistics event and finish call when clicks arrive while the activity
      // is already closing.
      if (isFinishing()) {
        return;
      }
      StatisticsReporter.onNamedEvent(this, CleanerStringDecoder.decode(""));
      finish();
    }
  }


  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    setImmersiveStatusBar(true);
    super.onCreate(savedInstanceState);
    // Set Content view
    setContentView(R.layout.activity_wst);
    ButterKnife.bind(this);
    initActionBar(mToolbar, getString(R.string.fun_assist_wifi));

    View view = findViewById(R.id.cl_root);
    // Pushes the content below the status bar, which the immersive mode leaves uncovered.
    view.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
    if (getIntent() != null) {
      // The presence of the extra decides the mode; its value defaults to index 0.
      mFromSecurity = getIntent().hasExtra(EXTRA_CLICK_SECURITY_POSITION);
      mClickPos = getIntent().getIntExtra(EXTRA_CLICK_SECURITY_POSITION, 0);
    }
    // The animation starts at once, while initViews is posted to run on a later pass of the main
    // loop, after onCreate returns.
    showTestingAnimation();
    StatisticsReporter.onNamedEvent(this, CleanerStringDecoder.decode(""));

    //init view
    tvWifiStatus.postDelayed(this::initViews, 0);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (laWifiStatus != null) {
      // Stops the infinite animation loop.
      laWifiStatus.cancelAnimation();
    }
  }

  @Override
  public void onDownloadError() {
    // The listener callbacks only post messages; because the handler checks isFinishing, messages
    // arriving after the activity finishes are dropped.
    mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
  }

  @Override
  public void onDownloadResult(long value) {
    mHandler.sendMessage(mHandler.obtainMessage(MSG_ALL_RES, Long.valueOf(value)));
  }

  @Override
  public void onDownloadSpeedUpdate(long value) {
    mHandler.sendMessage(mHandler.obtainMessage(MSG_DOWNLOAD_SPEED_UPDATE, Long.valueOf(value)));
  }


  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Only the ad is refreshed here; mFromSecurity and mClickPos keep the values read in onCreate.
    setIntent(intent);
    showAdsUseFeedList();
  }


}
