/*
 * Abstract Parcelable base for memory-model entries. Selection, content flags and parceling do
 * nothing here, so nothing is written to a Parcel unless a subclass overrides writeToParcel.
 */
package com.belnofen.cleaner.data.memorymodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.belnofen.cleaner.data.junk.base.JunkType;

public abstract class BaseJunkInfo implements Parcelable {

    public BaseJunkInfo() {
        super();
        JunkType type = JunkType.APP_CACHE;
    }

    public void setSelected(boolean selected) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
