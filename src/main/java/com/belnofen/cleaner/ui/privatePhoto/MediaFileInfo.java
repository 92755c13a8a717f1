/*
 * Describes one media file by path, type and modification time, and lets instances travel through
 * an Android Parcel. The constructor derives the parent folder from the path, and that folder is
 * what files are later grouped by. Equality and hashing look only at path (and type for equality),
 * so the same file found twice compares equal.
 */
package com.belnofen.cleaner.ui.privatePhoto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;

/**
 * Represents a single media file (image or video) with its metadata.
 */
public class MediaFileInfo implements Parcelable {
    public String path;
    public String parentPath;
    public String type;
    public long modified;

    public MediaFileInfo(String path, String type, long modified) {
        this.path = path;
        // A null or empty path leaves parentPath null; otherwise it is the path's parent, e.g.
        // "/a/b/c.jpg" gives "/a/b".
        this.parentPath = TextUtils.isEmpty(path) ? null : new File(path).getParent();
        this.type = type;
        this.modified = modified;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || MediaFileInfo.class != obj.getClass()) return false;
        MediaFileInfo other = (MediaFileInfo) obj;
        // parentPath and modified are ignored, so two entries for the same path and type are equal
        // whatever their timestamps.
        return path.equals(other.path) && type.equals(other.type);
    }

    @Override
    public int hashCode() {
        // Hashing on path alone stays consistent with equals, since equal objects always share a
        // path.
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The field order here must match the reads in the Parcel constructor exactly.
        out.writeString(path);
        out.writeString(type);
        out.writeString(parentPath);
        out.writeLong(modified);
    }

    protected MediaFileInfo(Parcel in) {
        path = in.readString();
        type = in.readString();
        // parentPath is read back as written rather than recomputed from path.
        parentPath = in.readString();
        modified = in.readLong();
    }

    public static final Creator<MediaFileInfo> CREATOR = new Creator<MediaFileInfo>() {
        @Override
        public MediaFileInfo createFromParcel(Parcel source) {
            return new MediaFileInfo(source);
        }

        @Override
        public MediaFileInfo[] newArray(int size) {
            return new MediaFileInfo[size];
        }
    };
}
