/*
 * Event type built from a boost progress count and a total.
 */
package com.belnofen.cleaner.ui.boost.event;

public class BoostProgressEvent {

    public BoostProgressEvent(int progress, int total) {
    }
}
