package com.belnofen.cleaner.ui.expandablecheckrecyclerview.listeners;

/** Told when the check state of children changed, so that their rows can be redrawn. */
public interface CheckChangeListener {
    void updateChildrenCheckState(int firstChildFlatIndex, int count);
}
