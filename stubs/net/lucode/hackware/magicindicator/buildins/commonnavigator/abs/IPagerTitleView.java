/*
 * Stand-in for MagicIndicator (com.github.hackware1993:MagicIndicator, not served by a registry): small working
 * views that show the ViewPager's tab titles and an indicator line that follows the pages.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title that shows whether its page is the selected one. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
