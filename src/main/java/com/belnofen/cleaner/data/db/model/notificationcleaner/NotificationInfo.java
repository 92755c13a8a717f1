/*
 * Describes one captured notification as a LitePal row: its source package, tag, title, text and
 * post time. The PendingIntent is marked with @Column(ignore = true), so it exists only in memory
 * and is never written to or read from the table.
 */
package com.belnofen.cleaner.data.db.model.notificationcleaner;

import android.app.PendingIntent;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class NotificationInfo extends DataSupport {
    private String contentText;
    private long id;
    private String notificationTag;
    private long postTime;
    private String notificationTitle;
    private String targetPackage;

    /**
     * This field is null on any row loaded from the database, because it is never persisted.
     */
    @Column(ignore = true)
    public PendingIntent pendingIntent;

    public NotificationInfo() {
    }

    /**
     * The int id widens into the long field. pendingIntent stays null and has to be assigned
     * separately.
     */
    public NotificationInfo(int id, String targetPackage, String notificationTag, long postTime, String notificationTitle, String contentText) {
        this.id = id;
        this.targetPackage = targetPackage;
        this.notificationTag = notificationTag;
        this.postTime = postTime;
        this.notificationTitle = notificationTitle;
        this.contentText = contentText;
    }

    public String getContentText() {
        return contentText;
    }

    public long getId() {
        return id;
    }

    public String getNotificationTag() {
        return notificationTag;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public long getPostTime() {
        return postTime;
    }

    public String getTargetPackage() {
        return targetPackage;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNotificationTag(String notificationTag) {
        this.notificationTag = notificationTag;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public void setTargetPackage(String targetPackage) {
        this.targetPackage = targetPackage;
    }
}
