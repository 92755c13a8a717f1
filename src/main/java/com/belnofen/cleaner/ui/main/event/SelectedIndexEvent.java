/*
 * Event that carries one int index, fixed by the constructor and not changeable afterwards.
 */
package com.belnofen.cleaner.ui.main.event;

public class SelectedIndexEvent {
    public final int index;
    public SelectedIndexEvent(int index) {
        this.index = index;
    }
}
