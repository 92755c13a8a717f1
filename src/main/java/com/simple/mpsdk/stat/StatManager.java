/*
 * Routes ad lifecycle events from the host to analytics back-ends and to the listener registered
 * on AdManager. Most tracking methods validate their arguments, build an event name from a fixed
 * prefix plus category and type, and pass it with their parameters to dispatchToChannels, which
 * calls one StatReporter method per enabled channel switch. Revenue and order events also send a
 * summary event to six reporters whenever statsReportEnabled is set, regardless of the channel
 * switches. The switches live on the single shared instance and are assigned only in
 * setReportFlags, which is called directly or by applyRemoteConfig after reading DataManager
 * values; trackEventAndRefreshConfig re-reads them at most once per interval, measured against a
 * timestamp kept in PrefsUtils.
 */
package com.simple.mpsdk.stat;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.mp.md.simple.MpStringDecoder;
import com.simple.mpsdk.AdManager;
import com.simple.mpsdk.GmsAdInfo;
import com.simple.mpsdk.MicrosAdInfo;
import com.simple.mpsdk.RawAdInfo;
import com.simple.mpsdk.constant.Constant;
import com.simple.mpsdk.data.DataManager;
import com.simple.mpsdk.framework.CacheManager;
import com.simple.mpsdk.framework.EventDispatcher;
import com.simple.mpsdk.framework.SessionTimer;
import com.simple.mpsdk.log.DebugLog;
import com.simple.mpsdk.utils.PrefsUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 统计分析管理类。
 *
 * <p>将事件分发到已启用的统计渠道，渠道开关可从配置中按间隔重新读取。</p>
 */
public class StatManager implements StatReporter2 {
    /**
     * 带金额事件的汇总事件名
     */
    private final static String pageEventName = MpStringDecoder.decode("");
    /**
     * 带订单号事件的汇总事件名
     */
    private final static String sessionEventName = MpStringDecoder.decode("");

    /**
     * Lazily created by getInstance under the class lock and shared by every caller, so all switch
     * values are process-wide.
     */
    private static StatManager instance;

    /**
     * 重新读取渠道开关配置的最小间隔（毫秒）
     */
    private long heartbeatIntervalMs = parseInterval(MpStringDecoder.decode(""));
    /**
     * 渠道开关
     */
    private boolean channelYEnabled;
    /**
     * 渠道开关
     */
    private boolean channelOEnabled;
    /**
     * 渠道开关
     */
    private boolean channelSEnabled;
    /**
     * 渠道开关
     */
    private boolean channelUEnabled;
    /**
     * 渠道开关
     */
    private boolean channelQEnabled;
    /**
     * 渠道开关
     */
    private boolean channelWEnabled;
    /**
     * 是否上报汇总统计事件
     */
    private boolean statsReportEnabled = true;
    /**
     * 是否分发附带网络信息的事件
     */
    private boolean localCacheEnabled;

    /**
     * Fields start at their declared defaults: every channel switch is false, statsReportEnabled
     * is true and localCacheEnabled is false. Until setReportFlags runs, dispatchToChannels
     * reaches no reporter and trackNetworkEvent returns before dispatching, yet revenue and order
     * summary events are still sent.
     */
    private StatManager() {

    }

    /**
     * The hidden interval stays hidden (it reads as no number): then the switches are re-read on every event.
     */
    private static long parseInterval(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            // A parsed negative value such as -5 also makes the due check in refreshConfigIfDue
            // pass, even for a call in the same millisecond as the stored stamp; with 0, a call in
            // that same millisecond does not refresh.
            return 0;
        }
    }

    /**
     * 如果距上次读取配置超过间隔时间，则重新应用渠道开关配置。
     */
    private void refreshConfigIfDue(Context context) {
        try {
            // The last refresh time is persisted rather than held in a field, so the interval
            // carries over between process starts.
            long lastUpdate = PrefsUtils.getLong(context, MpStringDecoder.decode(""));
            long now = System.currentTimeMillis();
            // Strict comparison: with an interval of 60000, a stamp of 1000 and now at 61500, the
            // difference 60500 exceeds it and the switches are re-read; at exactly 61000 they are
            // not.
            if (now - lastUpdate > heartbeatIntervalMs) {
                applyRemoteConfig(context);
                // The stamp is written even when the read failed, because applyRemoteConfig
                // swallows its own exceptions; a failed attempt therefore still waits a full
                // interval before retrying.
                PrefsUtils.putLong(context, MpStringDecoder.decode(""), now);
            }
        } catch (Exception e) {
            // Any failure is only logged; the caller goes on to dispatch with the switches it
            // already had.
            DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + e);
        }
    }

    /**
     * 在原始 Map 上添加网络信息字段。
     */
    private Map<String, String> addNetworkInfo(Context context, Map<String, String> paramsMap) {
        // Defaults describe a device with no active network, giving a value that holds only the
        // availability marker.
        boolean networkAvailable = false;
        String networkType = null;
        String subtypeName = null;
        try {
            // If the service lookup yields null, the next call throws, and the catch below returns
            // the map untouched.
            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(
                    MpStringDecoder.decode(""));
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

            // A null NetworkInfo means no active network, so the defaults above are kept.
            if (networkInfo != null) {
                networkAvailable = networkInfo.isAvailable();
                networkType = networkInfo.getTypeName();
                subtypeName = networkInfo.getSubtypeName();
            }
            StringBuilder stringBuilder = new StringBuilder();
            // The availability marker always comes first, followed by an optional type section.
            stringBuilder.append(networkAvailable ? MpStringDecoder.decode("") : MpStringDecoder.decode(""));
            // The subtype is appended only inside a non-empty type section, so the value has one
            // of three shapes: marker; marker, type and closing text; or marker, type, separator,
            // subtype and closing text.
            if (!TextUtils.isEmpty(networkType)) {
                stringBuilder.append(MpStringDecoder.decode(""));
                stringBuilder.append(networkType);
                if (!TextUtils.isEmpty(subtypeName)) {
                    stringBuilder.append(MpStringDecoder.decode(""));
                    stringBuilder.append(subtypeName);
                }
                stringBuilder.append(MpStringDecoder.decode(""));
            }

            // A null map is replaced by a new one; otherwise the caller's own map is modified in
            // place, so the network field stays in the additionalData the caller passed in.
            if (paramsMap == null) {
                paramsMap = new HashMap<>();
            }
            paramsMap.put(MpStringDecoder.decode(""), stringBuilder.toString());
            return paramsMap;
        } catch (Exception | Error ignored) {
        }
        return paramsMap;
    }

    /**
     * Requires a context and non-empty unit name, type and category. trackEvent,
     * trackRevenueEvent, trackOrderEvent, trackStandardEvent and trackEventAndRefreshConfig use
     * it; trackNetworkEvent and the three ad-info methods do not.
     */
    private boolean checkArgs(Context context, String adUnitName, String adType,
                              String adCategory) {
        if (context == null || TextUtils.isEmpty(adUnitName) || TextUtils.isEmpty(adType)
                || TextUtils.isEmpty(adCategory)) {
            DebugLog.error(MpStringDecoder.decode(""), MpStringDecoder.decode(""));
            return false;
        }
        return true;
    }

    /**
     * Re-checks under the same class monitor that getInstance already holds; Java monitors are
     * reentrant, so the nested lock does not block.
     */
    private static void createInstance() {
        synchronized (StatManager.class) {
            if (instance == null) {
                instance = new StatManager();
            }
        }
    }

    /**
     * The context is unused. Category is placed before type, the reverse of the parameter order,
     * so the key is channel, separator, category, separator, type.
     */
    private String buildEventKey(Context context, String channel, String adType, String adCategory) {
        return channel + MpStringDecoder.decode("") + adCategory + MpStringDecoder.decode("") + adType;
    }

    /**
     * All access goes through this method; the first caller creates the instance.
     */
    public static StatManager getInstance() {
        synchronized (StatManager.class) {
            if (instance == null) {
                createInstance();
            }
        }
        return instance;
    }

    /**
     * 获取 DataManager 记录时间的日期。
     */
    public static String getLastActiveDate(Context context) {
        // Formats the time recorded by DataManager with the date-only pattern; any failure returns
        // a fixed fallback string instead of throwing.
        try {
            DataManager dm = DataManager.getInstance(context);
            long installMs = dm.getInstallTimeMillis();
            return Constant.DATE_FORMAT.format(new Date(installMs));
        } catch (Exception e) {
            return MpStringDecoder.decode("");
        }
    }

    /**
     * 获取格式化的"已使用天数"字符串，超过 720 天时返回固定文本。
     */
    public static String getDaysUsedText(Context context) {
        // Counts above 720 collapse to one fixed text: 721 gives that text, while 720 and 30 give
        // the number followed by a suffix.
        int days = getDaysSinceLastActive(context);
        if (days > 720) {
            return MpStringDecoder.decode("");
        }
        return days + MpStringDecoder.decode("");
    }

    /**
     * 获取"已使用天数"（按自然日计算）。
     *
     * @return 已使用天数，出错或为负时返回 0
     */
    public static int getDaysSinceLastActive(Context context) {
        // Both ends are cut back to local midnight, so the result counts calendar days crossed
        // rather than full 24-hour spans: a time recorded at 23:50 yesterday gives 1 at 00:10
        // today.
        int days = 0;
        try {
            DataManager dm = DataManager.getInstance(context);
            long installMs = dm.getInstallTimeMillis();

            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(installMs);
            startCal.set(Calendar.HOUR_OF_DAY, 0);
            startCal.set(Calendar.MINUTE, 0);
            startCal.set(Calendar.SECOND, 0);
            startCal.set(Calendar.MILLISECOND, 0);
            long startMs = startCal.getTimeInMillis();

            Calendar endCal = Calendar.getInstance();
            endCal.set(Calendar.HOUR_OF_DAY, 0);
            endCal.set(Calendar.MINUTE, 0);
            endCal.set(Calendar.SECOND, 0);
            endCal.set(Calendar.MILLISECOND, 0);
            long endMs = endCal.getTimeInMillis();

            // Integer division truncates. Ten midnights that span a 23-hour daylight-saving day
            // are 239 hours apart, which gives 9.
            days = Long.valueOf((endMs - startMs) / (1000L * 60 * 60 * 24)).intValue();
        } catch (Exception e) {
            // 发生异常，返回默认值 0
        }
        // A recorded time later than today, for example after a clock change, would give a
        // negative count and is clamped to 0, as is any exception.
        return days >= 0 ? days : 0;
    }

    /**
     * 获取 DataManager 记录时间的日期时间。
     */
    public static String getLastActiveDateTime(Context context) {
        // Same DataManager source as getLastActiveDate, formatted with the date-time pattern.
        try {
            DataManager dm = DataManager.getInstance(context);
            long installMs = dm.getInstallTimeMillis();
            return Constant.DATE_TIME_FORMAT.format(new Date(installMs));
        } catch (Exception e) {
            return MpStringDecoder.decode("");
        }
    }

    /**
     * 获取应用安装日期.
     */
    public static String getInstallDate(Context context) {
        try {
            // Uses the platform's first-install time of this package, which is separate from the
            // DataManager time used by the methods above; a lookup failure returns the fallback
            // string.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long timeMs = pi.firstInstallTime;
            return Constant.DATE_FORMAT.format(new Date(timeMs));
        } catch (Exception e) {
            return MpStringDecoder.decode("");
        }
    }

    /**
     * 获取应用安装日期时间.
     */
    public static String getInstallDateTime(Context context) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long timeMs = pi.firstInstallTime;
            return Constant.DATE_TIME_FORMAT.format(new Date(timeMs));
        } catch (Exception e) {
            return MpStringDecoder.decode("");
        }
    }

    /**
     * Only a null or empty value falls back to the default. Boolean.parseBoolean gives true only
     * for "true" in any case, so a non-empty value such as "yes" or "1" yields false rather than
     * the current switch.
     */
    private boolean parseBoolean(String value, boolean defaultValue) {
        try {
            if (!TextUtils.isEmpty(value)) {
                return Boolean.parseBoolean(value);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * 将事件分发到各个已启用渠道。
     *
     * @param context     Context
     * @param action      事件标签
     * @param eventName   拼接后的事件名
     * @param paramsMap   事件参数，可为 null
     */
    private void dispatchToChannels(Context context, String action, String eventName,
                                   Map<String, String> paramsMap) {
        // Null or empty parameters leave the bundle null, so reporters receive null rather than an
        // empty map; otherwise entries are copied into a map typed for Object values.
        Map<String, Object> bundle = null;
        if (paramsMap != null && !paramsMap.isEmpty()) {
            bundle = new HashMap<>();
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                bundle.put(entry.getKey(), entry.getValue());
            }
        }

        // Each channel is checked on its own in a fixed order: S, Y, O, U, Q, W. All enabled
        // channels receive the same event name, action and bundle instance.
        if (channelSEnabled) {
            StatReporter.reportBundleAltDefault(context, eventName, action, bundle);
        }
        if (channelYEnabled) {
            StatReporter.reportStringsDefault(context, eventName, action, bundle);
        }
        if (channelOEnabled) {
            StatReporter.reportMapDefault(context, eventName, action, bundle);
        }
        if (channelUEnabled) {
            StatReporter.reportDeclaredDefault(context, eventName, action, bundle);
        }
        if (channelQEnabled) {
            StatReporter.reportBundleDefault(context, eventName, action, bundle);
        }
        if (channelWEnabled) {
            StatReporter.reportJsonDefault(context, eventName, action, bundle);
        }
    }

    /**
     * 从 DataManager 读取所有渠道开关，值为空或无法解析时保留当前值。
     */
    private void applyRemoteConfig(Context context) {
        try {
            // Each switch reads its own DataManager key and uses its current value as the default.
            boolean y = parseBoolean(DataManager.getInstance(context).resolveValue(MpStringDecoder.decode("")), channelYEnabled);
            boolean o = parseBoolean(DataManager.getInstance(context).resolveValue(MpStringDecoder.decode("")), channelOEnabled);
            boolean s = parseBoolean(DataManager.getInstance(context).resolveValue(MpStringDecoder.decode("")), channelSEnabled);
            boolean u = parseBoolean(DataManager.getInstance(context).resolveValue(MpStringDecoder.decode("")), channelUEnabled);
            boolean q = parseBoolean(DataManager.getInstance(context).resolveValue(MpStringDecoder.decode("")), channelQEnabled);
            boolean w = parseBoolean(DataManager.getInstance(context).resolveValue(MpStringDecoder.decode("")), channelWEnabled);
            boolean stats = parseBoolean(DataManager.getInstance(context).resolveValue(MpStringDecoder.decode("")), statsReportEnabled);
            boolean cache = parseBoolean(DataManager.getInstance(context).resolveValue(MpStringDecoder.decode("")), localCacheEnabled);
            // The new values are applied together; if any read throws first, none are applied and
            // the old switches stay.
            setReportFlags(y, o, s, u, q, w, stats, cache);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void trackNetworkEvent(Context context, String adUnitName, String adType, String adCategory, String reason,
                  Map<String, String> additionalData) {
        // Only the context is checked, so empty names and types still reach the listener and the
        // event key.
        if (context == null) {
            return;
        }
        // The listener hears about the failure before the localCacheEnabled gate, so it is
        // notified even when nothing is dispatched.
        if (AdManager.getInstance(context).getLoadListener() != null) {
            AdManager.getInstance(context).getLoadListener().onAdLoadFailed(context, adUnitName, adType, adCategory, reason, additionalData);
        }
        String eventName = buildEventKey(context, MpStringDecoder.decode(""), adType, adCategory);
        DebugLog.verboseIfEnabled(MpStringDecoder.decode(""), MpStringDecoder.decode("") + eventName + MpStringDecoder.decode("") + adUnitName + MpStringDecoder.decode("") + reason);

        // localCacheEnabled gates dispatch for this event type only.
        if (!localCacheEnabled) {
            return;
        }

        // Adds the network field to the caller's additionalData in place, or to a new map when it
        // is null.
        Map<String, String> map = addNetworkInfo(context, additionalData);
        // The failure reason is used as the action label, where other events pass the unit name.
        dispatchToChannels(context, reason, eventName, map);
    }

    @Override
    public void trackMicrosAdInfo(Context context, String adUnitId, MicrosAdInfo adInfo) {
        // No argument checks: the info object is stored through EventDispatcher before the
        // listener is notified.
        EventDispatcher.getInstance(context).saveRecord(adInfo);

        // The listener receives two calls: the variant for this info type, then the generic
        // onAdImpData.
        if (AdManager.getInstance(context).getLoadListener() != null) {
            AdManager.getInstance(context).getLoadListener().onAdImpDataTradPlus(context, adUnitId, adInfo);
            AdManager.getInstance(context).getLoadListener().onAdImpData(context, adUnitId, adInfo);
        }
    }
    @Override
    public void trackEvent(Context context, String adUnitName, String adType, String adCategory,
                                     Map<String, String> additionalData) {
        // Invalid arguments stop both dispatch and the listener call.
        if (!checkArgs(context, adUnitName, adType, adCategory)) {
            return;
        }
        String eventName = buildEventKey(context, MpStringDecoder.decode(""), adType, adCategory);
        DebugLog.verboseIfEnabled(MpStringDecoder.decode(""), MpStringDecoder.decode("") + eventName + MpStringDecoder.decode("") + adUnitName);
        dispatchToChannels(context, adUnitName, eventName, additionalData);


        // The listener is notified after the channel dispatch.
        if (AdManager.getInstance(context).getLoadListener() != null) {
            AdManager.getInstance(context).getLoadListener().onAdLoaded(context, adUnitName, adType, adCategory, additionalData);
        }

    }
    @Override
    public void trackEventWithoutRevenue(Context context, String adUnitName, String adType, String adCategory, String adUnitId, String networkName,
                                        Map<String, String> additionalData, String adExtra, String placement) {
        // The zero revenue goes through the full revenue path, so the summary event is sent with
        // 0.0 and the per-unit counter is incremented as well.
        trackRevenueEvent(context, adUnitName, adType, adCategory, adUnitId, networkName, 0.00, additionalData, adExtra, placement);
    }

    @Override
    public void trackGmsAdInfo(Context context, String adUnitId, GmsAdInfo adInfo) {
        // Same store-then-notify pattern as trackMicrosAdInfo, with the variant for this info
        // type.
        EventDispatcher.getInstance(context).saveRecord(adInfo);

        if (AdManager.getInstance(context).getLoadListener() != null) {
            AdManager.getInstance(context).getLoadListener().onAdImpDataAdmob(context, adUnitId, adInfo);
            AdManager.getInstance(context).getLoadListener().onAdImpData(context, adUnitId, adInfo);
        }
    }

    @Override
    public void trackRevenueEvent(Context context, String adUnitName, String adType, String adCategory, String adUnitId, String networkName,
                                        double revenue, Map<String, String> additionalData, String adExtra, String placement) {
        if (!checkArgs(context, adUnitName, adType, adCategory)) {
            return;
        }
        String eventName = buildEventKey(context, MpStringDecoder.decode(""), adType, adCategory);

        DebugLog.verboseIfEnabled(MpStringDecoder.decode(""), MpStringDecoder.decode("") + eventName + MpStringDecoder.decode("") + adUnitName + MpStringDecoder.decode("") + adExtra);

        // Per-channel dispatch uses additionalData only; revenue, network name and placement
        // appear only in the summary map below.
        dispatchToChannels(context, adUnitName, eventName, additionalData);

        // 汇总事件：附带使用天数与安装时间
        if (statsReportEnabled) {
            // Values are typed as Object, so revenue stays a double in the summary map.
            Map<String, Object> data = new HashMap<>();
            data.put(MpStringDecoder.decode(""), adUnitName);
            data.put(MpStringDecoder.decode(""), adType);
            data.put(MpStringDecoder.decode(""), adCategory);
            data.put(MpStringDecoder.decode(""), networkName);
            data.put(MpStringDecoder.decode(""), revenue);
            data.put(MpStringDecoder.decode(""), placement);
            // The date helpers catch their own errors, so the guard mainly covers the tracking
            // check; if it throws, the fields already added stay and the tracking field is left
            // out.
            try {
                data.put(MpStringDecoder.decode(""), getDaysUsedText(context));
                data.put(MpStringDecoder.decode(""), getLastActiveDate(context));
                data.put(MpStringDecoder.decode(""), getLastActiveDateTime(context));
                data.put(MpStringDecoder.decode(""), getInstallDate(context));
                data.put(MpStringDecoder.decode(""), getInstallDateTime(context));
                // The tracking-limited state picks between two encoded literals, and the chosen
                // one is decoded.
                data.put(MpStringDecoder.decode(""), MpStringDecoder.decode(PrefsUtils.isAdTrackingLimited(context) ? "" : ""));
            } catch (Exception ignored) {
            }
            DebugLog.verboseIfEnabled(MpStringDecoder.decode(""), MpStringDecoder.decode("") + data);

            // The summary event ignores the channel switches and always goes to these six
            // reporters; two use reportMap and reportJson with an explicit false argument instead
            // of the default variants.
            StatReporter.reportStringsDefault(context, pageEventName, null, data);
            StatReporter.reportMap(context, pageEventName, null, data, false);
            StatReporter.reportBundleAltDefault(context, pageEventName, null, data);
            StatReporter.reportDeclaredDefault(context, pageEventName, null, data);
            StatReporter.reportBundleDefault(context, pageEventName, null, data);
            StatReporter.reportJson(context, pageEventName, null, data, false);
        }

        // The listener is notified after both the dispatch and the summary event.
        if (AdManager.getInstance(context).getLoadListener() != null) {
            AdManager.getInstance(context).getLoadListener().onAdImp(context, adUnitName, adType, adCategory, adUnitId, networkName, additionalData, adExtra);
        }

        // The per-unit counter is incremented even when statsReportEnabled is off, but only after
        // checkArgs has passed.
        CacheManager.getInstance(context).incrementCount(adUnitName);

    }

    @Override
    public void trackOrderEvent(Context context, String adUnitName, String adType, String adCategory, String adUnitId, String networkName,
                                         Map<String, String> additionalData, String adExtra) {
        if (!checkArgs(context, adUnitName, adType, adCategory)) {
            return;
        }
        // The record keyed by adExtra is deleted before any dispatch, whatever the switches.
        EventDispatcher.getInstance(context).deleteRecord(adExtra);
        String eventName = buildEventKey(context, MpStringDecoder.decode(""), adType, adCategory);

        DebugLog.verboseIfEnabled(MpStringDecoder.decode(""), MpStringDecoder.decode("") + eventName + MpStringDecoder.decode("") + adUnitName + MpStringDecoder.decode("") + adExtra);

        dispatchToChannels(context, adUnitName, eventName, additionalData);

        // 汇总事件
        if (statsReportEnabled) {
            // This summary carries the unit id and network but no revenue, placement or dates.
            Map<String, Object> data = new HashMap<>();
            data.put(MpStringDecoder.decode(""), adUnitName);
            data.put(MpStringDecoder.decode(""), adType);
            data.put(MpStringDecoder.decode(""), adCategory);
            data.put(MpStringDecoder.decode(""), adUnitId);
            data.put(MpStringDecoder.decode(""), networkName);
            try {
                // A failure here only leaves the tracking field out of the summary.
                data.put(MpStringDecoder.decode(""), MpStringDecoder.decode(PrefsUtils.isAdTrackingLimited(context) ? "" : ""));
            } catch (Exception ignored) {
            }
            DebugLog.verboseIfEnabled(MpStringDecoder.decode(""), MpStringDecoder.decode("") + data);

            StatReporter.reportStringsDefault(context, sessionEventName, null, data);
            StatReporter.reportMap(context, sessionEventName, null, data, false);
            StatReporter.reportBundleAltDefault(context, sessionEventName, null, data);
            StatReporter.reportDeclaredDefault(context, sessionEventName, null, data);
            StatReporter.reportBundleDefault(context, sessionEventName, null, data);
            StatReporter.reportJson(context, sessionEventName, null, data, false);
            // The session timer receives the same summary map, and starts only when summary
            // reporting is enabled.
            SessionTimer.getInstance(context).startSession(data);
        }

        if (AdManager.getInstance(context).getLoadListener() != null) {
            // onAdClick follows dispatch and the optional summary.
            AdManager.getInstance(context).getLoadListener().onAdClick(context, adUnitName, adType, adCategory, adUnitId, networkName, additionalData, adExtra);
        }

    }

    /**
     * 统计事件上报
     *
     * @param adUnitName 广告位名称
     * @param adType 广告平台类型
     * @param adCategory 广告格式
     * @param additionalData 事件附加数据
     */
    @Override
    public void trackStandardEvent(Context context, String adUnitName, String adType, String adCategory,
                                Map<String, String> additionalData) {
        // Same flow as trackEvent, ending with onAdShow.
        if (!checkArgs(context, adUnitName, adType, adCategory)) {
            return;
        }
        String eventName = buildEventKey(context, MpStringDecoder.decode(""), adType, adCategory);
        DebugLog.verboseIfEnabled(MpStringDecoder.decode(""), MpStringDecoder.decode("") + eventName + MpStringDecoder.decode("") + adUnitName);

        dispatchToChannels(context, adUnitName, eventName, additionalData);

        if (AdManager.getInstance(context).getLoadListener() != null) {
            AdManager.getInstance(context).getLoadListener().onAdShow(context, adUnitName, adType, adCategory, additionalData);
        }

    }

    /**
     * 统计事件上报，并按间隔刷新渠道开关配置
     *
     * @param context 上下文
     * @param adUnitName 广告位名称
     * @param adType 广告平台类型
     * @param adCategory 广告格式
     * @param additionalData 事件附加数据
     */
    @Override
    public void trackEventAndRefreshConfig(Context context, String adUnitName, String adType, String adCategory,
                                    Map<String, String> additionalData) {
        if (!checkArgs(context, adUnitName, adType, adCategory)) {
            return;
        }
        // The refresh runs before dispatch, so this event already uses any newly read switches. No
        // other entry point triggers the interval refresh.
        refreshConfigIfDue(context);

        String eventName = buildEventKey(context, MpStringDecoder.decode(""), adType, adCategory);
        DebugLog.verboseIfEnabled(MpStringDecoder.decode(""), MpStringDecoder.decode("") + eventName + MpStringDecoder.decode("") + adUnitName);
        dispatchToChannels(context, adUnitName, eventName, additionalData);

        if (AdManager.getInstance(context).getLoadListener() != null) {
            // onAdRequest follows the channel dispatch.
            AdManager.getInstance(context).getLoadListener().onAdRequest(context, adUnitName, adType, adCategory, additionalData);
        }

    }

    @Override
    public void trackRawAdInfo(Context context, String adUnitId, RawAdInfo adInfo) {
        // Same store-then-notify pattern, with the variant for this info type.
        EventDispatcher.getInstance(context).saveRecord(adInfo);

        if (AdManager.getInstance(context).getLoadListener() != null) {
            AdManager.getInstance(context).getLoadListener().onAdImpDataApplovin(context, adUnitId, adInfo);
            AdManager.getInstance(context).getLoadListener().onAdImpData(context, adUnitId, adInfo);
        }
    }

    /**
     * 重新读取各渠道开关配置并应用。
     *
     * @param context 上下文
     */
    public void reloadConfig(Context context) {
        // Bypasses the interval and leaves the stored timestamp unchanged, so the next due check
        // still measures from the previous stamp.
        applyRemoteConfig(context);
    }

    /**
     * 设置各统计渠道的开关及汇总上报开关。
     *
     * @param y 渠道开关
     * @param o 渠道开关
     * @param s 渠道开关
     * @param u 渠道开关
     * @param q 渠道开关
     * @param w 渠道开关
     * @param statsReport 是否上报汇总统计事件
     * @param localCache 是否分发附带网络信息的事件
     */
    public void setReportFlags(boolean y, boolean o, boolean s, boolean u,
                               boolean q, boolean w, boolean statsReport, boolean localCache) {
        // All eight values are replaced together; a host can call this directly without going
        // through DataManager.
        this.channelYEnabled = y;
        this.channelOEnabled = o;
        this.channelSEnabled = s;
        this.channelUEnabled = u;
        this.channelQEnabled = q;
        this.channelWEnabled = w;
        this.localCacheEnabled = localCache;
        this.statsReportEnabled = statsReport;
        // Logs the applied values, with localCache printed before statsReport.
        DebugLog.verbose(MpStringDecoder.decode(""), MpStringDecoder.decode("") + y + MpStringDecoder.decode("") + o + MpStringDecoder.decode("") + s + MpStringDecoder.decode("") + u + MpStringDecoder.decode("") + q + MpStringDecoder.decode("") + w + MpStringDecoder.decode("") + localCache + MpStringDecoder.decode("") + statsReport);

    }
}
