package com.simple.mpsdk.listener;

public interface UrlInterceptor {

    boolean shouldHandleUrl(String referrer, String userAgent, String source);

}
