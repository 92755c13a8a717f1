package com.simple.mpsdk.stat;

import android.content.Context;

import com.simple.mpsdk.GmsAdInfo;
import com.simple.mpsdk.MicrosAdInfo;
import com.simple.mpsdk.RawAdInfo;

import java.util.Map;

/**
 * 统计事件上报接口。
 */
public interface StatReporter2 {

    /**
     * 上报普通统计事件
     */
    void trackStandardEvent(Context context, String adUnitName, String adType, String adCategory,
                   Map<String, String> additionalData);
    /**
     * 上报带金额的统计事件
     */
    void trackRevenueEvent(Context context, String adUnitName, String adType, String adCategory, String adUnitId, String networkName,
                           double revenue, Map<String, String> additionalData, String adExtra, String placement);

    /**
     * 上报统计事件
     */
    void trackEvent(Context context, String adUnitName, String adType, String adCategory,
                      Map<String, String> additionalData);
    /**
     * 记录广告信息
     */
    void trackMicrosAdInfo(Context context, String adUnitId, MicrosAdInfo adInfo);

    /**
     * 记录广告信息
     */
    void trackRawAdInfo(Context context, String adUnitId, RawAdInfo adInfo);

    /**
     * 上报统计事件，并按间隔刷新渠道开关配置
     */
    void trackEventAndRefreshConfig(Context context, String adUnitName, String adType, String adCategory,
                          Map<String, String> additionalData);

    /**
     * 上报金额为 0 的统计事件
     */
    void trackEventWithoutRevenue(Context context, String adUnitName, String adType, String adCategory, String adUnitId, String networkName,
                     Map<String, String> additionalData, String adExtra, String placement);

    /**
     * 上报带订单号的统计事件
     */
    void trackOrderEvent(Context context, String adUnitName, String adType, String adCategory, String adUnitId, String networkName,
                                    Map<String, String> additionalData, String adExtra);

    /**
     * 记录广告信息
     */
    void trackGmsAdInfo(Context context, String adUnitId, GmsAdInfo adInfo);

    /**
     * 上报附带网络信息的事件
     */
    void trackNetworkEvent(Context context, String adUnitName, String adType, String adCategory, String reason,
                  Map<String, String> additionalData);


}
