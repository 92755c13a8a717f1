package com.belnofen.cleaner.ui.main.bean;

/** What the home screen offers next, picked by HomeStatusUpdater from today's feature flags. */
public enum HomeStatus {
    SECURITY_NOT_SCAN,
    SECURITY_SCANNED,
    JUNK_NOT_SCAN,
    JUNK_SCANNED,
    BOOST_NOT_SCAN,
    SWITCH_BOOST,
    SWITCH_CLEAN
}
