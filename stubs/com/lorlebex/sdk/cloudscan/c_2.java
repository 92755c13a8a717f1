/*
 * Stand-in for the cloud virus-scan SDK's scan listener (the SDK's server cannot be had): the callbacks
 * that b_2's local scan reports through.
 */
package com.lorlebex.sdk.cloudscan;

import com.lorlebex.sdk.data.AppInfo;

import java.util.List;

public abstract class c_2 {
    /** The scan started. */
    public abstract void a();

    /** The scan failed: an error code and its message. */
    public abstract void b(int code, String message);

    /** The scan finished: every scanned app with its verdict. */
    public abstract void c(List<AppInfo> results);

    /** One more app scanned: how many so far, of how many, and that app. */
    public abstract void d(int progress, int total, AppInfo appInfo);

    /** The scan was cancelled. */
    public abstract void e();
}
