/*
 * Lets the host decide whether an ad, given its extra data, unit id and category, is restricted.
 */
package com.simple.mpsdk.listener;

public interface UrlInterceptor {

    boolean isAdRestricted(String adExtra, String adUnitId, String adCategory);

}
