/*
 * Shared state for scanners: the context, the caller's list that found items are appended to, and
 * a finished flag that the completion callbacks check.
 */
package com.belnofen.cleaner.data.junk.base;

import android.content.Context;

import java.util.List;

public abstract class JunkScanner {

    protected boolean finished;
    protected Context context;
    protected List<JunkItem> items;

    public JunkScanner(Context context, List<JunkItem> list) {
        this.context = context;
        items = list;
        finished = false;
    }

    public boolean isFinished() {
        return finished;
    }

    public void reset() {
        finished = false;
    }

}
