package com.belnofen.cleaner.functionReport;

import android.app.Application;

import com.belnofen.cleaner.utils.statistics.StatisticsReporter;

/** Starts the statistics channels that AppStatReporter's events go through. */
public class ReportInitializer {

    public static void initialize(Application application) {
        StatisticsReporter.setContext(application);
        StatisticsReporter.initCustomStats(application);
        StatisticsReporter.initAppLog(application);
    }
}
