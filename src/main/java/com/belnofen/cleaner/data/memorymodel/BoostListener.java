package com.belnofen.cleaner.data.memorymodel;

/**
 * Callbacks for a boost run: start, two kinds of progress with a boosted count and a total, and
 * finish.
 */
public interface BoostListener {

    void onBoostStart();

    void onBoostInProgress(int boostSize, int size);

    void onBoostProgress(int boostSize, int size);

    void onBoostFinished();
}
