package com.simple.mpsdk.listener;

import android.content.Context;

import com.simple.mpsdk.AdInfoBase;
import com.simple.mpsdk.GmsAdInfo;
import com.simple.mpsdk.MicrosAdInfo;
import com.simple.mpsdk.RawAdInfo;

import java.util.Map;

public interface AdRequestListener {

    void loadBanner(Context context, String adUnitId, RawAdInfo adInfo);

    void loadAd(Context context, String adUnitId, AdInfoBase adInfo);

    void loadVideoAd(Context context, String adUnitId, MicrosAdInfo adInfo);

    void loadNativeAd(Context context, String adUnitId, GmsAdInfo adInfo);

    void reportImpression(Context context, String adUnitName, String adType, String adCategory, Map<String, String> additionalData);

    void reportClick(Context context, String adUnitName, String adType, String adCategory, Map<String, String> additionalData);

    void reportReward(Context context, String adUnitName, String adType, String adCategory, String adUnitId, String networkName, Map<String, String> additionalData, String adExtra);

    void reportPlay(Context context, String adUnitName, String adType, String adCategory, String adUnitId, String networkName, Map<String, String> additionalData, String adExtra);

    void reportClose(Context context, String adUnitName, String adType, String adCategory, Map<String, String> additionalData);

    void reportError(Context context, String adUnitName, String adType, String adCategory, String reason, Map<String, String> additionalData);

}
