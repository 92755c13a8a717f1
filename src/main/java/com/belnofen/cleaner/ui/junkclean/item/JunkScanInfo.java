package com.belnofen.cleaner.ui.junkclean.item;

import com.belnofen.cleaner.data.junk.base.JunkType;

public class JunkScanInfo {
    //false is running,true is done.
    public boolean done;
    //the junk type
    public final JunkType type;
    //the icon resource id
    public final int iconRes;
    //the title resource id
    public final int titleRes;

    /**
     * @param type     JunkType
     * @param titleRes the resource id of title
     * @param iconRes  the resource id of icon
     */
    public JunkScanInfo(JunkType type, int titleRes, int iconRes) {
        this.type = type;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.done = false;
    }
}
