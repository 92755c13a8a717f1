package com.belnofen.cleaner.utils;

import com.belnofen.cleaner.ui.saver.BatteryUsageEntry;

import java.util.List;

/** The battery saver's score: how many of the chosen apps it stops. */
public class ScoreCalculator {

    public static int calculateScore(List<BatteryUsageEntry> entries) {
        int score = 0;
        if (entries != null) {
            for (BatteryUsageEntry entry : entries) {
                if (entry != null && entry.getPackageName() != null) {
                    score++;
                }
            }
        }
        return score;
    }
}
