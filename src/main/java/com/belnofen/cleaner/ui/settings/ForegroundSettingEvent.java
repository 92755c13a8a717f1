/*
 * Empty class with no fields or methods beyond the default constructor.
 */
package com.belnofen.cleaner.ui.settings;

public class ForegroundSettingEvent {
}
