/*
 * Empty class with no fields or methods; only its type can carry meaning.
 */
package com.belnofen.cleaner.ui.base;

public class AppListChangedEvent {
}
