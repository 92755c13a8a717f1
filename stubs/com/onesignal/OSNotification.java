/*
 * Stand-in for a OneSignal notification (see OneSignal): the launch URL it carries.
 */
package com.onesignal;

public class OSNotification {
    private final String launchURL;

    public OSNotification(String launchURL) {
        this.launchURL = launchURL;
    }

    public String getLaunchURL() {
        return launchURL;
    }
}
