package com.belnofen.cleaner.ui.main.model;

import androidx.lifecycle.MutableLiveData;

import com.belnofen.cleaner.ui.main.bean.HomeStatusBean;

/** Holds the home screen's current status for whoever observes it. */
public class HomeStatusModel {
    private static final MutableLiveData<HomeStatusBean> homeStatusInfo = new MutableLiveData<>();

    public static MutableLiveData<HomeStatusBean> getHomeStatusInfo() {
        return homeStatusInfo;
    }
}
