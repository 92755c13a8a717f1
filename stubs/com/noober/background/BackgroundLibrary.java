/*
 * Stand-in for BackgroundLibrary (com.noober.background), which no registry serves. The library builds view
 * backgrounds from bl_* layout attributes through an inflater factory; the app's layouts use plain backgrounds,
 * so inject() installs no factory and hands back the activity's inflater.
 */
package com.noober.background;

import android.content.Context;
import android.view.LayoutInflater;

public class BackgroundLibrary {

    public static LayoutInflater inject(Context context) {
        return LayoutInflater.from(context);
    }
}
