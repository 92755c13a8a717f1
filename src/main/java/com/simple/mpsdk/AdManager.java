/*
 * Lazily created singleton that maps unit id strings to BannerController instances and forwards
 * load, show and readiness calls to them. Load methods go through resolveAdUnit with recreation:
 * CacheManager gives the effective id, DataManager gives the ConfigItem, and a controller is built
 * or rebuilt when none exists or its config changed. Show, listener and query methods only look up
 * an existing controller and do nothing, or return false, when none is there. The map can hold one
 * controller under both the requested id and the resolved id.
 */
package com.simple.mpsdk;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.mp.md.simple.StringDecoder;
import com.simple.mpsdk.config.ConfigItem;
import com.simple.mpsdk.config.SdkConfig;
import com.simple.mpsdk.data.DataManager;
import com.simple.mpsdk.framework.ActivityTracker;
import com.simple.mpsdk.framework.BannerController;
import com.simple.mpsdk.framework.CacheManager;
import com.simple.mpsdk.framework.SessionTimer;
import com.simple.mpsdk.listener.AdCallback;
import com.simple.mpsdk.listener.AdRequestListener;
import com.simple.mpsdk.listener.UrlInterceptor;
import com.simple.mpsdk.log.DebugLog;
import com.simple.mpsdk.stat.StatManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class AdManager {

    public static final String TYPE_APP_OPEN = StringDecoder.decode("");
    public static final String TYPE_REWARDED = StringDecoder.decode("");
    public static final String TYPE_NATIVE = StringDecoder.decode("");
    public static final String TYPE_BANNER = StringDecoder.decode("");

    private static AdManager instance;
    private Context context;
    /**
     * Keys are unit ids, both those callers pass in and those CacheManager resolves to, so several
     * keys may point to the same controller.
     */
    private Map<String, BannerController> adUnits = new HashMap<>();
    private UrlInterceptor eventListener;
    /**
     * Held weakly so a finished Activity can still be collected; the load methods use it as a
     * fallback when called with a null Activity.
     */
    private WeakReference<Activity> activityRef;
    private AdRequestListener loadListener;

    static {
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
        StringDecoder.decode("");
    }

    /**
     * Checks again under the class lock, so two threads that both saw null in getInstance still
     * create only one instance.
     */
    private static void initialize(Context context) {
        synchronized (AdManager.class) {
            if (instance == null) {
                instance = new AdManager(context);
            }
        }
    }

    /**
     * A ConfigItem passed in is used as is and the flag stays true; with null and an SdkConfig
     * present, the item is looked up by key and the flag becomes false. With no item found, this
     * returns null, which callers treat as an unknown unit. setConfig must run before init.
     */
    private BannerController createAdUnit(String key, ConfigItem configItem) {
        boolean isGlobalConfig = true;
        SdkConfig config = DataManager.getInstance(context).getConfig();
        if (config != null && configItem == null) {
            configItem = config.findItem(key);
            isGlobalConfig = false;
        }
        DebugLog.verboseAlways(StringDecoder.decode(""),
                StringDecoder.decode("") + key + StringDecoder.decode("") + configItem);
        BannerController adUnit = null;
        if (configItem != null) {
            adUnit = new BannerController(context);
            adUnit.setConfig(configItem);
            adUnit.init();
        }
        DebugLog.verboseAlways(StringDecoder.decode(""),
                StringDecoder.decode("") + key + StringDecoder.decode("") + isGlobalConfig);
        return adUnit;
    }

    private AdManager(Context context) {
        // Keeps the application context, so the singleton never holds an Activity through this
        // field.
        this.context = context.getApplicationContext();
    }

    /**
     * Any Context works, but passing an Activity also replaces the remembered fallback Activity,
     * so the most recent one wins.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            AdManager.initialize(context);
        }
        if (instance != null && context instanceof Activity) {
            instance.rememberActivity((Activity) context);
        }
        return instance;
    }

    private BannerController getAdUnit(String unitId) {
        return resolveAdUnit(unitId, false);
    }

    /**
     * Example: "A" is requested and CacheManager answers "B". If the map has A but not B, B first
     * gets A's controller. Without recreation, the controller under B is returned, possibly null.
     * With recreation, a missing controller or a changed config builds a new one, stored under B
     * and under A if A has no entry. If that build returns null, null is returned and the old map
     * entries stay.
     */
    private BannerController resolveAdUnit(String unitId, boolean needRecreate) {
        DebugLog.debug(StringDecoder.decode(""), StringDecoder.decode("") + needRecreate);
        String oldId = unitId;
        String newId = CacheManager.getInstance(context).resolve(unitId, needRecreate);
        boolean useSelf = !TextUtils.equals(oldId, newId);
        if (useSelf && adUnits.containsKey(oldId) && !adUnits.containsKey(newId)) {
            adUnits.put(newId, adUnits.get(oldId));
        }
        BannerController adUnit = adUnits.get(newId);
        if (!needRecreate) {
            return adUnit;
        }
        // A null item here is allowed: createAdUnit then falls back to looking the id up in the
        // global SdkConfig.
        ConfigItem configItem = DataManager.getInstance(context).getConfigItem(newId);
        // 广告单元不存在 || 配置有变化
        if (adUnit == null || adUnit.isConfigChanged(configItem)) {
            adUnit = createAdUnit(newId, configItem);
            if (adUnit != null) {
                adUnits.put(newId, adUnit);
                if (useSelf) {
                    if (!adUnits.containsKey(oldId)) {
                        adUnits.put(oldId, adUnit);
                    }
                }
            }
        }
        return adUnit;
    }

    /**
     * Scans every entry, and each controller that is ready for the given type contributes its
     * default value. The strict comparison against the starting -1 means units that are not ready,
     * or whose value is -1 or lower, never win, so the result is null when none qualify. On ties
     * the first entry in HashMap order wins, and that order is unspecified; a controller stored
     * under two keys may be reported under either.
     */
    private String findBestUnitKey(String adType) {
        String bestUnitId = null;
        double maxValue = -1;
        if (adUnits != null && !adUnits.isEmpty()) {
            for (Map.Entry<String, BannerController> entry : adUnits.entrySet()) {
                String key = entry.getKey();
                BannerController adUnit = entry.getValue();
                if (!TextUtils.isEmpty(key) && adUnit != null) {
                    double value = -1;
                    if (TextUtils.equals(adType, StringDecoder.decode("")) && adUnit.isFullScreenReady()) {
                        value = adUnit.getDefaultValue();
                    } else if (TextUtils.equals(adType, TYPE_REWARDED) && adUnit.isInterstitialReady()) {
                        value = adUnit.getDefaultValue();
                    } else if (TextUtils.equals(adType, TYPE_BANNER) && adUnit.isRewardedReady()) {
                        value = adUnit.getDefaultValue();
                    } else if (TextUtils.equals(adType, TYPE_NATIVE) && adUnit.isRenderReady()) {
                        value = adUnit.getDefaultValue();
                    } else if (TextUtils.equals(adType, TYPE_APP_OPEN) && adUnit.isBannerReady()) {
                        value = adUnit.getDefaultValue();
                    }
                    if (value > maxValue) {
                        maxValue = value;
                        bestUnitId = key;
                    }
                }
            }
        }
        DebugLog.verbose(StringDecoder.decode(""),
                StringDecoder.decode("") + bestUnitId + StringDecoder.decode("") + maxValue);
        return bestUnitId;
    }

    private void rememberActivity(Activity activity) {
        if (activity != null) {
            activityRef = new WeakReference<>(activity);
        }
    }

    /******************************* 以下为对外方法 *******************************/

    public void setEventListener(UrlInterceptor eventListener) {
        this.eventListener = eventListener;
    }

    public UrlInterceptor getEventListener() {
        return eventListener;
    }

    public void setLoadListener(AdRequestListener loadListener) {
        this.loadListener = loadListener;
    }

    public AdRequestListener getLoadListener() {
        return loadListener;
    }

    /**
     * Only looks up an existing controller, so calling this before any load for that id has no
     * effect.
     */
    public void setListener(String unitId, AdCallback loadListener) {
        BannerController adUnit = getAdUnit(unitId);
        if (adUnit != null) {
            adUnit.setListener(loadListener);
        }
    }

    public void showInterstitial(String unitId, String placement) {
        BannerController adUnit = getAdUnit(unitId);
        if (adUnit != null) {
            adUnit.showInterstitial(placement);
        }
    }

    /**
     * Any exception from the scan is swallowed and gives null, the same result as no ready unit.
     */
    public String getBestAdUnitId(String adType) {
        try {
            return findBestUnitKey(adType);
        } catch (Exception ignored) {
        }
        return null;
    }

    public String getVersion() {
        return StringDecoder.decode("");
    }

    public String getStoredString(String key) {
        return DataManager.getInstance(context).resolveValue(key);
    }

    /**
     * These three checks use lookup only, so an id never loaded reports false rather than creating
     * a controller.
     */
    public boolean isLoaded(String unitId) {
        BannerController adUnit = getAdUnit(unitId);
        return adUnit != null && adUnit.canShowAd();
    }

    public boolean isReady(String unitId) {
        BannerController adUnit = getAdUnit(unitId);
        return adUnit != null && adUnit.isInterstitialReady();
    }

    public boolean isAvailable(String unitId) {
        BannerController adUnit = getAdUnit(unitId);
        return adUnit != null && adUnit.isFullScreenReady();
    }

    /**
     * Starts activity tracking and the session timer, initialises DataManager, reloads
     * StatManager's config and then calls release on CacheManager, in that order.
     */
    public void start() {
        DebugLog.verboseAlways(StringDecoder.decode(""), StringDecoder.decode("") + getVersion());
        ActivityTracker.getInstance(context).registerCallbacks();
        SessionTimer.getInstance(context).registerListener();
        DataManager.getInstance(context).init();
        StatManager.getInstance().reloadConfig(context);
        CacheManager.getInstance(context).release();
    }

    /**
     * The listener is set before loading so callbacks from this load reach it. When no controller
     * can be made, the listener gets onError at once with a null second argument.
     */
    public void loadAdWithOptions(String unitId, AdRequestOptions configOptions, AdCallback loadListener) {
        BannerController adUnit = resolveAdUnit(unitId, true);
        if (adUnit != null) {
            adUnit.setListener(loadListener);
            adUnit.loadBanner(configOptions);
        } else if (loadListener != null) {
            loadListener.onError(unitId, null);
        }
    }

    public void loadInterstitial(Activity activity, String unitId) {
        loadInterstitialWithListener(activity, unitId, null);
    }

    /**
     * The remembered Activity is used only when none was passed and it is still alive and not
     * finishing; otherwise a null Activity is passed on. A null listener is also passed to
     * setListener.
     */
    public void loadInterstitialWithListener(Activity activity, String unitId, AdCallback loadListener) {
        BannerController adUnit = resolveAdUnit(unitId, true);
        if (adUnit != null) {
            adUnit.setListener(loadListener);
            if (activity == null && activityRef != null &&
                    activityRef.get() != null) {
                if (!activityRef.get().isFinishing()) {
                    activity = activityRef.get();
                }
            }
            adUnit.startInterstitial(activity);
        } else if (loadListener != null) {
            loadListener.onError(unitId, null);
        }
    }

    public void loadInterstitial(String unitId) {
        loadInterstitial(null, unitId);
    }

    public void loadInterstitialWithListener(String unitId, AdCallback loadListener) {
        loadInterstitialWithListener(null, unitId, loadListener);
    }


    public void loadAppOpenAd(Activity activity, String unitId) {
        loadAppOpenAdWithListener(activity, unitId, null);
    }

    /**
     * Follows the same resolution, listener and Activity fallback as the interstitial load, but
     * starts the app-open flow.
     */
    public void loadAppOpenAdWithListener(Activity activity, String unitId, AdCallback loadListener) {
        BannerController adUnit = resolveAdUnit(unitId, true);
        if (adUnit != null) {
            adUnit.setListener(loadListener);
            if (activity == null && activityRef != null &&
                    activityRef.get() != null) {
                if (!activityRef.get().isFinishing()) {
                    activity = activityRef.get();
                }
            }
            adUnit.startSplash(activity);
        } else if (loadListener != null) {
            loadListener.onError(unitId, null);
        }
    }

    public void loadAppOpenAd(String unitId) {
        loadAppOpenAd(null, unitId);
    }

    public void loadAppOpenAdWithListener(String unitId, AdCallback loadListener) {
        loadAppOpenAdWithListener(null, unitId, loadListener);
    }

    public void showBanner(String unitId, ViewGroup container) {
        showBannerWithOptions(unitId, null, container);
    }

    /**
     * The options may be null, which is how showBanner calls this; an id with no controller is
     * ignored.
     */
    public void showBannerWithOptions(String unitId, AdRequestOptions configOptions, ViewGroup container) {
        BannerController adUnit = getAdUnit(unitId);
        if (adUnit != null) {
            adUnit.attachBanner(container, configOptions);
        }
    }

    public void showAppOpenAd(String unitId, ViewGroup container) {
        BannerController adUnit = getAdUnit(unitId);
        if (adUnit != null) {
            adUnit.showAppOpenAd(container);
        }
    }

    /**
     * Stores both names under fixed keys in the default SharedPreferences. apply writes in the
     * background, and any failure is ignored.
     */
    public void saveSettings(String reporterClassName, String reporterMethodName) {
        try {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString(StringDecoder.decode(""), reporterClassName)
                    .putString(StringDecoder.decode(""), reporterMethodName).apply();
        } catch (Exception ignored) {
        }
    }
}
