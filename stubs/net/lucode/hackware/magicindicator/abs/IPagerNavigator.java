/*
 * Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served by a registry): small working
 * views that show the ViewPager's tab titles and an indicator line that follows the pages.
 */
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator drives: it is attached once and then follows the pager. */
public interface IPagerNavigator {
    void onAttachToMagicIndicator();

    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
