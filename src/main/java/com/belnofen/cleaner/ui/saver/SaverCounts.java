/*
 * Holds three public integer fields, level, plugged and scale, with no behavior.
 */
package com.belnofen.cleaner.ui.saver;

public class SaverCounts {
    public int level;
    public int plugged;
    public int scale;
}
