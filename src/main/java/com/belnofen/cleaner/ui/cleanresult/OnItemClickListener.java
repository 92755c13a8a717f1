/*
 * The adapter calls this with a feature row's action id when that row's action text is tapped.
 */
package com.belnofen.cleaner.ui.cleanresult;

public interface OnItemClickListener {
    void onItemClicked(int actionId);
}
