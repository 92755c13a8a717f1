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
    void trackStandardEvent(Context context, String object, String action, String label,
                   Map<String, String> additionalData);
    /**
     * 上报带金额的统计事件
     */
    void trackRevenueEvent(Context context, String object, String action, String label, String extra, String extraInfo,
                           double purchaseAmount, Map<String, String> additionalData, String utmSource, String utmCampaign);

    /**
     * 上报统计事件
     */
    void trackEvent(Context context, String object, String action, String label,
                      Map<String, String> additionalData);
    /**
     * 记录广告信息
     */
    void trackMicrosAdInfo(Context context, String object, MicrosAdInfo adInfo);

    /**
     * 记录广告信息
     */
    void trackRawAdInfo(Context context, String object, RawAdInfo adInfo);

    /**
     * 上报统计事件，并按间隔刷新渠道开关配置
     */
    void trackEventAndRefreshConfig(Context context, String object, String action, String label,
                          Map<String, String> additionalData);

    /**
     * 上报金额为 0 的统计事件
     */
    void trackEventWithoutRevenue(Context context, String object, String action, String label, String extra, String extraInfo,
                     Map<String, String> additionalData, String utmSource, String utmCampaign);

    /**
     * 上报带订单号的统计事件
     */
    void trackOrderEvent(Context context, String object, String action, String label, String extra, String extraInfo,
                                    Map<String, String> additionalData, String af_order_id);

    /**
     * 记录广告信息
     */
    void trackGmsAdInfo(Context context, String object, GmsAdInfo adInfo);

    /**
     * 上报附带网络信息的事件
     */
    void trackNetworkEvent(Context context, String object, String action, String label, String extra,
                  Map<String, String> additionalData);


}
