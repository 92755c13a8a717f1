package com.belnofen.cleaner.utils;

import androidx.lifecycle.MutableLiveData;

/** Set to true once the install attribution (InstallTracker) is known, so that its filter can be checked. */
public class ATDataViewModel {
    private static final MutableLiveData<Boolean> atDataModel = new MutableLiveData<>();

    public static MutableLiveData<Boolean> getAtDataModel() {
        return atDataModel;
    }
}
