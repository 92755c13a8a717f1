/*
 * Holds no state; its static initializer only runs one decode call when the class is first loaded.
 */
package com.belnofen.cleaner.ui.main.model;

import com.belnofen.cleaner.CleanerStringDecoder;

public class MainModel {
    static {
        CleanerStringDecoder.decode("");
    }
}
