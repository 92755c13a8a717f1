package com.belnofen.cleaner.ui.saver;

public class SaverCounts {
    public int firstValue;
    public int secondValue;
    public int thirdValue;
}
