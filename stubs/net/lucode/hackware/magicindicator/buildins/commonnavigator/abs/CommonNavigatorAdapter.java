/*
 * Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served by a registry): small working
 * views that show the ViewPager's tab titles and an indicator line that follows the pages.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies a CommonNavigator with its tab titles and its indicator. */
public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);
}
