/*
 * Stand-in for Google Mobile Ads' MediaView (play-services-ads: its API is not served): the frame a native ad's
 * main image or video goes into.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
