package com.simple.mpsdk.internallistener;

import android.content.Context;
import android.view.ViewGroup;

import com.simple.mpsdk.config.ConfigItem;
import com.simple.mpsdk.framework.AdResult;

public interface AdSlot {

    void init(Context context, ConfigItem config);

    void load();

    void show(ViewGroup container, AdResult result);

    void destroy();

    boolean canAttach(ViewGroup container);

    void removeFrom(ViewGroup container);

    void setProvider(AdListenerFactory provider);

    void setTimeout(int timeoutMs);

    void setDisplayParams(AdResult adResult);

    double getPrice();

    String getName();

    String getUnitId();

    String getAdType();

    ConfigItem getConfig();

    boolean isValid();

    boolean isRequesting();

    boolean isLoaded();

    boolean isShowing();

    boolean isFailed();

    boolean isExpired();

    boolean isBidding();

    boolean isReady();

    boolean isEnabled();

    boolean isVideo();

    boolean isPlacementAllowed(String placement);
}
