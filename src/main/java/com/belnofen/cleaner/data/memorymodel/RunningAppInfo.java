/*
 * Holds one running app's process ids, uid, names, memory size, icon and ApplicationInfo, and
 * starts out checked. Instances sort by memory size, largest first, through compareTo. The icon is
 * drawn with Glide only when the target view can still show it. The Parcel constructor reads
 * nothing, so an instance rebuilt from a Parcel keeps Java defaults.
 */
package com.belnofen.cleaner.data.memorymodel;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belnofen.cleaner.CleanerStringDecoder;

import java.util.Arrays;

public class RunningAppInfo extends BaseJunkInfo implements Comparable<RunningAppInfo> {

    public int[] pids;
    public int uid;
    public String processName;
    public String appName;
    public int memorySize;
    public Drawable icon;
    public boolean checked;
    public ApplicationInfo appInfo;

    public RunningAppInfo(int[] pids, int uid, String processName, String appName, int memorySize,
                          Drawable icon, ApplicationInfo applicationInfo) {
        super();
        this.pids = pids;
        this.uid = uid;
        this.processName = processName;
        this.appName = appName;
        this.memorySize = memorySize;
        this.icon = icon;
        // setSelected is empty in BaseJunkInfo, so checked is the only field here that records
        // selection.
        this.checked = true;
        this.appInfo = applicationInfo;
        this.setSelected(true);
    }

    /**
     * Parcelable needs this to rebuild instances; it hands each Parcel to the private constructor.
     */
    public static final Creator<RunningAppInfo> CREATOR = new Creator<RunningAppInfo>() {
        @Override
        public RunningAppInfo createFromParcel(Parcel source) {
            return new RunningAppInfo(source);
        }

        @Override
        public RunningAppInfo[] newArray(int size) {
            return new RunningAppInfo[size];
        }
    };


    /**
     * Nothing is read: pids and the strings stay null, memorySize is 0 and checked is false.
     */
    private RunningAppInfo(Parcel in) {
        super();
    }

    @Override
    public int compareTo(RunningAppInfo rhs) {
        if (this.memorySize < rhs.memorySize) {
            return 1;

        } else if (this.memorySize == rhs.memorySize) {
            return 0;

        } else {
            return -1;
        }
    }

    public ApplicationInfo getAppInfo() {
        return appInfo;
    }

    public void loadIcon(ImageView imageView) {

        if (imageView == null) {
            return;
        }

        // Returns without loading when appInfo is null, even though only the icon field is drawn.
        if (appInfo == null) {
            return;
        }

        if (imageView.getContext() == null) {
            return;
        }

        // Activity.isDestroyed exists only from API 17. Glide rejects loads for a destroyed
        // Activity, so the method returns here instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (imageView.getContext() instanceof Activity) {
                if (((Activity) imageView.getContext()).isDestroyed()) {
                    return;
                }
            }
        }

        // The source is an in-memory Drawable, and disk caching is turned off for it.
        Glide.with(imageView.getContext())
                .as(Drawable.class)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .load(icon)
                .into(imageView);
    }

    @Override
    public String toString() {
        // Dumps the fields in order with decoded separators between them. Each of the two names is
        // followed by a quote, and the text ends with '}'.
        final StringBuilder sb = new StringBuilder(CleanerStringDecoder.decode(""));
        sb.append(Arrays.toString(pids));
        sb.append(CleanerStringDecoder.decode(""));
        sb.append(uid);
        sb.append(CleanerStringDecoder.decode(""));
        sb.append(processName).append('\'');
        sb.append(CleanerStringDecoder.decode(""));
        sb.append(appName).append('\'');
        sb.append(CleanerStringDecoder.decode(""));
        sb.append(memorySize);
        sb.append(CleanerStringDecoder.decode(""));
        sb.append(checked);
        sb.append(CleanerStringDecoder.decode(""));
        sb.append(appInfo);
        sb.append('}');
        return sb.toString();
    }
}
