/*
 * Stand-in for the cloud virus-scan SDK's app record (the SDK's server cannot be had): one installed app
 * and the local check's verdict on it.
 */
package com.lorlebex.sdk.data;

public class AppInfo {
    /** 0 for a clean app; {@code com.lorlebex.sdk.cloudscan.b_2.RISK_SCORE} when its APK digest is listed. */
    public int score;
    public String appName;
    public String packageName;
    /** The listed name of the threat, or null for a clean app. */
    public String virusName;
}
