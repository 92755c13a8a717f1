package com.simple.mpsdk.listener;

import android.content.Context;

import com.simple.mpsdk.AdInfoBase;
import com.simple.mpsdk.GmsAdInfo;
import com.simple.mpsdk.MicrosAdInfo;
import com.simple.mpsdk.RawAdInfo;

import java.util.Map;

public interface AdRequestListener {

    void loadBanner(Context context, String placementId, RawAdInfo adInfo);

    void loadAd(Context context, String placementId, AdInfoBase adInfo);

    void loadVideoAd(Context context, String placementId, MicrosAdInfo adInfo);

    void loadNativeAd(Context context, String placementId, GmsAdInfo adInfo);

    void reportImpression(Context context, String placementId, String sessionId, String adUnitId, Map<String, String> clickInfo);

    void reportClick(Context context, String placementId, String sessionId, String adUnitId, Map<String, String> clickInfo);

    void reportReward(Context context, String placementId, String extra, String sessionId, String adUnitId, String adSource, Map<String, String> clickInfo, String gid);

    void reportPlay(Context context, String placementId, String extra, String sessionId, String adUnitId, String adSource, Map<String, String> parameters, String gid);

    void reportClose(Context context, String placementId, String sessionId, String adUnitId, Map<String, String> parametersMap);

    void reportError(Context context, String placementId, String extra, String sessionId, String apiCode, Map<String, String> parametersMap);

}
