/*
 * Decides whether an ad type may appear at a placement, and creates per-slot event listeners and
 * the public callback.
 */
package com.simple.mpsdk.internallistener;

import com.simple.mpsdk.listener.AdCallback;

public interface AdListenerFactory {

    boolean isAllowed(String adType, String placement);

    AdEventListener createAdListener(AdSlot slot);

    AdCallback getCallback();
}
