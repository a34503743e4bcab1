// Small replacement for net.lucode.hackware.magicindicator (IPagerIndicator), not the library itself.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A mark under the titles of a CommonNavigator (a View) that follows the pager. */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
