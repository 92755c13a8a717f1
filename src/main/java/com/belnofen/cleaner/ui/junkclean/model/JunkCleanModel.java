package com.belnofen.cleaner.ui.junkclean.model;

import androidx.lifecycle.MutableLiveData;

/** Tells the junk clean screen that its scan fragment was created (and may now ask for file access). */
public class JunkCleanModel {
    private static final MutableLiveData<Boolean> junkCleanCreateModel = new MutableLiveData<>();

    public static MutableLiveData<Boolean> getJunkCleanCreateModel() {
        return junkCleanCreateModel;
    }
}
