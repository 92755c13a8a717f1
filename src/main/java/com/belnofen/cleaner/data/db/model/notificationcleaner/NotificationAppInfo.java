/*
 * Holds one app's record for the notification cleaner: its package, display label, a whitelist
 * flag, a system-app flag, its ApplicationInfo and a title string. Extending LitePal's DataSupport
 * lets instances be saved and queried as table rows. Implementing Parcelable lets the same object
 * be passed between Android components. writeToParcel and the Parcel constructor must use the same
 * field order, so a new field has to go at the same position in both.
 */
package com.belnofen.cleaner.data.db.model.notificationcleaner;

import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

public class NotificationAppInfo extends DataSupport implements Parcelable {
    /**
     * Rebuilds instances through the Parcel constructor. newArray only allocates, leaving every
     * slot null.
     */
    public static final Parcelable.Creator<NotificationAppInfo> CREATOR = new Parcelable.Creator<NotificationAppInfo>() {
        @Override
        public NotificationAppInfo createFromParcel(Parcel source) {
            return new NotificationAppInfo(source);
        }

        @Override
        public NotificationAppInfo[] newArray(int size) {
            return new NotificationAppInfo[size];
        }
    };
    private boolean isSysApp;
    private ApplicationInfo appInfo;
    private long id;
    private String packageName;
    private String appName;
    private boolean isWhite;
    private String topTitle;

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public String getAppName() {
        return appName;
    }

    public long getId() {
        return id;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTopTitle() {
        return topTitle;
    }

    public boolean isSysApp() {
        return isSysApp;
    }

    public boolean isWhite() {
        return isWhite;
    }

    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsWhite(boolean isWhite) {
        this.isWhite = isWhite;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSysApp(boolean sysApp) {
        isSysApp = sysApp;
    }

    public void setTopTitle(String topTitle) {
        this.topTitle = topTitle;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.packageName);
        dest.writeString(this.appName);
        // Booleans are written as one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isWhite ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.appInfo, flags);
        dest.writeByte(this.isSysApp ? (byte) 1 : (byte) 0);
        dest.writeString(this.topTitle);
    }

    public NotificationAppInfo() {
    }

    /**
     * The repository uses this when building rows from resolved activities. The label is set later
     * by a setter, and isSysApp stays false.
     */
    public NotificationAppInfo(String packageName, boolean isWhite) {
        this.packageName = packageName;
        this.isWhite = isWhite;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: id, package, name, white flag,
     * ApplicationInfo, system flag, title. Changing either order shifts every later value.
     */
    public NotificationAppInfo(Parcel in) {
        this.id = in.readLong();
        this.packageName = in.readString();
        this.appName = in.readString();
        this.isWhite = in.readByte() != 0;
        this.appInfo = in.readParcelable(ApplicationInfo.class.getClassLoader());
        this.isSysApp = in.readByte() != 0;
        this.topTitle = in.readString();
    }
}
