/*
 * Reporting hooks for ad traffic. One group delivers impression data keyed by ad unit id, with a
 * separate method for each info type: RawAdInfo, AdInfoBase, MicrosAdInfo and GmsAdInfo. The other
 * group reports request, load, load failure, show, impression and click events by unit name, type
 * and category, each with an extra key/value map.
 */
package com.simple.mpsdk.listener;

import android.content.Context;

import com.simple.mpsdk.AdInfoBase;
import com.simple.mpsdk.GmsAdInfo;
import com.simple.mpsdk.MicrosAdInfo;
import com.simple.mpsdk.RawAdInfo;

import java.util.Map;

public interface AdRequestListener {

    void onAdImpDataApplovin(Context context, String adUnitId, RawAdInfo adInfo);

    void onAdImpData(Context context, String adUnitId, AdInfoBase adInfo);

    void onAdImpDataTradPlus(Context context, String adUnitId, MicrosAdInfo adInfo);

    void onAdImpDataAdmob(Context context, String adUnitId, GmsAdInfo adInfo);

    void onAdShow(Context context, String adUnitName, String adType, String adCategory, Map<String, String> additionalData);

    void onAdLoaded(Context context, String adUnitName, String adType, String adCategory, Map<String, String> additionalData);

    /**
     * Impression and click events carry both the unit name and the unit id, plus the network name
     * and an extra string.
     */
    void onAdImp(Context context, String adUnitName, String adType, String adCategory, String adUnitId, String networkName, Map<String, String> additionalData, String adExtra);

    void onAdClick(Context context, String adUnitName, String adType, String adCategory, String adUnitId, String networkName, Map<String, String> additionalData, String adExtra);

    void onAdRequest(Context context, String adUnitName, String adType, String adCategory, Map<String, String> additionalData);

    void onAdLoadFailed(Context context, String adUnitName, String adType, String adCategory, String reason, Map<String, String> additionalData);

}
